/*
 * Declares the callbacks a view model can invoke to open issues, handle clicks and show snackbars.
 */
package pinch.telegraafreader.ui.issues2

import app.state.navigation.Navigator
import app.article.Issue

interface IssuesView: Navigator {
    fun openIssue(issue: Issue)
    fun onIssueClicked(identifier: String)
    fun showSnackbar(message: String?)
}
