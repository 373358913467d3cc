/*
 * Pairs an issue with its selection flag; equality covers both.
 */
package pinch.telegraafreader.ui.issues.items

import app.issues.model.REPIssue

data class REPSelectableIssue(val issue: REPIssue, val selected: Boolean)
