/*
 * Builds the authorization dialog's view model for one issue identifier; an empty identifier
 * throws, and the requested model class is never checked.
 */
package pinch.telegraafreader.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AuthViewModelFactory(private val issueIdentifier: String) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (issueIdentifier.isEmpty()) {
            throw RuntimeException("Developer error; issue identifier can't be empty.")
        }
        return REPAuthorizationDialogViewModel(issueIdentifier) as T
    }
}
