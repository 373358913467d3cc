/*
 * Holds the dialog's data for one issue identifier: the stored issue, the single-issue price text
 * and whether the user is logged in. Construction injects the dependencies, sets the issue state
 * to loading and subscribes to three sources. Each subscription is registered with addDisposable.
 * The issue is read from the Room DAO, the price from the purchase manager's subject and the login
 * flag from the auth manager.
 */
package pinch.telegraafreader.ui.auth

import androidx.lifecycle.MutableLiveData

import app.billing.AuthManager
import app.billing.PurchaseManager
import app.log.toMainThread
import app.state.navigation.BaseViewModel
import app.state.view.Progress
import app.state.view.Resource

import io.reactivex.functions.Consumer

import javax.inject.Inject

import pinch.telegraafreader.core.REPApp
import pinch.telegraafreader.storage.room.REPRoomDatabase
import pinch.telegraafreader.storage.room.entity.REPIssueEntity

class REPAuthorizationDialogViewModel(private val issueIdentifier: String) : BaseViewModel() {
    @Inject
    lateinit var purchaseManager: PurchaseManager
    @Inject
    lateinit var userManager: AuthManager
    @Inject
    lateinit var database: REPRoomDatabase

    /**
     * The stream starts as Loading and later becomes Success with the found entity, or Error with
     * the throwable's message.
     */
    val issueState: MutableLiveData<Resource<REPIssueEntity>> = MutableLiveData()
    val priceText: MutableLiveData<String> = MutableLiveData()
    val loggedIn: MutableLiveData<Boolean> = MutableLiveData()

    init {
        REPApp.component.inject(this)

        // Setting Loading before subscribing means observers see a state even when the database
        // has not emitted yet.
        issueState.value = Resource.Loading(Progress.Undetermined())
        observeSources()
    }

    private fun observeSources() {
        addDisposable(
            database.issueDao().findByIssueId(issueIdentifier).toMainThread().subscribe(Consumer {
                issueState.value = Resource.Success(it)
            }, Consumer {
                issueState.value = Resource.Error(it.message)
            })
        )

        addDisposable(
            purchaseManager.issueDateSubject.subscribe { priceText.value = it }
        )

        val preparedLoggedIn = userManager.isLoggedIn().toMainThread()
        addDisposable(
            preparedLoggedIn.subscribe { loggedIn.postValue(it) }
        )
    }
}
