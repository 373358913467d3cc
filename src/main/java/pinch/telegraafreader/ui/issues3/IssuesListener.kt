/*
 * Adds long-press and filter-change callbacks to the issue list view callbacks.
 */
package pinch.telegraafreader.ui.issues3

import pinch.telegraafreader.ui.issues2.IssuesView

interface IssuesListener : IssuesView {
    fun onIssueLongPressed(identifier: String)
    fun onFilterChanged(state: FilterState)
}
