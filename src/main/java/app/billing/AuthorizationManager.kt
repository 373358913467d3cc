/*
 * Decides whether the user may open an issue and publishes the outcome on statusSubject.
 * authorizeIssue first cancels any pending receipt check. It waits for getAuthentication to finish
 * either way, then checkAccess reads the current auth state. A matching authentication sets
 * AUTHORIZED through the delegated property, whose change hook emits it; otherwise a receipt check
 * emits AUTHORIZED or UNAUTHORIZED straight onto the subject. Because statusSubject is a
 * PublishSubject, subscribers see only statuses emitted after they subscribe.
 */
package app.billing

import android.annotation.SuppressLint
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty
import pinch.telegraafreader.core.REPApp
import app.log.toMainThread
import pinch.telegraafreader.network.REPDigitalPublishingApi
import pinch.telegraafreader.storage.room.entity.REPIssueEntity

/**
 * Manager for checking the user's authorization for an issue.
 */
class AuthorizationManager {

    @Inject
    lateinit var userManager: AuthManager

    private var authCheckDisposable: Disposable? = null

    /**
     * AuthStatusDelegate forwards every assignment to statusSubject, even one that repeats the
     * current value; the initial DEFAULT is never emitted.
     */
    private var authorizationStatus: REPAuthStatus by AuthStatusDelegate(REPAuthStatus.DEFAULT, this)

    val statusSubject: PublishSubject<REPAuthStatus> = PublishSubject.create()

    init {
        // Must run before authorizeIssue, since userManager is lateinit and is filled here.
        REPApp.component.injectAuthorizationManager(this)
    }

    private class AuthStatusDelegate(initialValue: REPAuthStatus, owner: AuthorizationManager) :
        ObservableProperty<REPAuthStatus>(initialValue) {
        private val owner = owner
        override fun afterChange(property: KProperty<*>, oldValue: REPAuthStatus, newValue: REPAuthStatus) {
            owner.statusSubject.onNext(newValue)
        }
    }

    private fun checkAccess(issue: REPIssueEntity) {
        // Blocks the calling thread until the auth state stream emits once.
        val authentication = userManager.authStateStream().blockingFirst().authentication
        if (authentication?.matchesIssue(issue) == true) {
            setAuthStatus(REPAuthStatus.AUTHORIZED)
        } else {
            // A receipt check that fails (no answer from the server) counts as no receipt, as a
            // non-2xx answer does, so the caller always gets a status.
            authCheckDisposable = userManager.checkReceipt(issue.issue)
                .onErrorReturnItem(false)
                .toMainThread()
                .subscribe { hasAccess ->
                    if (hasAccess) {
                        statusSubject.onNext(REPAuthStatus.AUTHORIZED)
                    } else {
                        statusSubject.onNext(REPAuthStatus.UNAUTHORIZED)
                    }
                }
        }
    }

    @SuppressLint("CheckResult")
    fun authorizeIssue(issue: REPIssueEntity) {
        cancelAccessCheck()

        // The value and any error are ignored; checkAccess runs after either one.
        userManager.getAuthentication()
            .subscribe { _, _ ->
                checkAccess(issue)
            }
    }

    fun cancelAccessCheck() = authCheckDisposable?.dispose()

    private fun setAuthStatus(status: REPAuthStatus) {
        authorizationStatus = status
    }

    @Inject
    fun setPublishingApi(api: REPDigitalPublishingApi) { }
}
