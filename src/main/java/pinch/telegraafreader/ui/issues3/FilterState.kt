/*
 * Process-wide singleton holding the issue date filter; reset() restores the unfiltered defaults.
 */
package pinch.telegraafreader.ui.issues3

import java.util.Date

object FilterState {
    var active = false
    var enabled = true
    var startDate: Date? = null
    var endDate: Date? = null

    fun reset() {
        active = false
        enabled = true
        startDate = null
        endDate = null
    }
}
