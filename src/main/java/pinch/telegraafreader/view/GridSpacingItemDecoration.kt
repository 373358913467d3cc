/*
 * Sets each item's offsets so that a grid gets equal gaps, splitting the gap between neighbouring
 * cells by column; with includeEdge the outer borders get the full spacing too.
 */
package pinch.telegraafreader.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing between the cells of a grid of spanCount columns. The first headerCount items span
 * the whole row and get only the outer spacing.
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean,
    private val headerCount: Int = 0
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A negative position means the view has no adapter position, so its offsets stay as
        // passed in.
        if (position < 0) return
        if (position < headerCount) {
            if (includeEdge) outRect.set(spacing, spacing, spacing, 0)
            return
        }
        val index = position - headerCount
        val column = index % spanCount
        if (includeEdge) {
            // E.g. 3 columns and spacing 30 give left/right 30/10, 20/20 and 10/30, so every gap
            // and both edges are 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (index < spanCount) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            // The same case without edges gives 0/20, 10/10 and 20/0: gaps of 30, edges of 0.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (index >= spanCount) outRect.top = spacing
        }
    }
}
