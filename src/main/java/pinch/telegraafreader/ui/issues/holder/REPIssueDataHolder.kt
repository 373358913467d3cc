/*
 * Wraps the issues shown in one list row and offers comparisons on them, either by whole values or
 * by ids alone.
 */
package pinch.telegraafreader.ui.issues.holder

import app.issues.model.REPIssue

data class REPIssueDataHolder constructor(val issues: List<REPIssue>) {
    /**
     * Ids are joined with no separator, e.g. ids 12 and 34 give "1234".
     */
    val issueNames = issues.map { it.issue.issueId }.joinToString("")

    constructor(issue: REPIssue) : this(listOf(issue))

    /**
     * This compares whole REPIssue values. hasSameTitles compares only the issueIds, in order.
     */
    fun hasSameIssues(other: REPIssueDataHolder): Boolean {
        return issues == other.issues
    }

    fun hasSameTitles(other: REPIssueDataHolder): Boolean {
        val thisTitles = issues.map { it.issue.issueId }
        val otherTitles = other.issues.map { it.issue.issueId }
        return thisTitles == otherTitles
    }
}
