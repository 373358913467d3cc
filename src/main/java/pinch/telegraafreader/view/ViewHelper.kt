package pinch.telegraafreader.view

import android.view.ViewGroup

object ViewHelper {
    /** Lays the group out and draws it again, after a child's text changed its size. */
    fun refresh(viewGroup: ViewGroup) {
        viewGroup.requestLayout()
        viewGroup.invalidate()
    }
}
