package pinch.telegraafreader.view

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Changes, moves, additions and removals show at once, without animation, so a cover whose
 * progress changes does not flicker.
 */
class ImmediateItemAnimator : DefaultItemAnimator() {
    init {
        supportsChangeAnimations = false
        addDuration = 0
        removeDuration = 0
        moveDuration = 0
        changeDuration = 0
    }
}
