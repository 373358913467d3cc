package pinch.telegraafreader.ui.issues.items

import app.issues.model.RepIssue

/**
 * Equality includes selected, which the adapter's diff relies on.
 */
data class REPSelectableIssue(val issue: RepIssue, val selected: Boolean)
