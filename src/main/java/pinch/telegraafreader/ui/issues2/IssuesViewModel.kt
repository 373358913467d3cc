/*
 * Loads the issue list into issuesLiveData and handles download requests after checking the user's
 * authorization status. Construction injects the dependencies, publishes a Loading state, then
 * subscribes to retrieveData for the list and to refreshIssues for errors only. Each non-empty
 * list is published, may open a previously selected issue once it is downloaded, and shows a
 * failure snackbar at most once per issue id until a new attempt clears that record. downloadIssue
 * marks the issue DOWNLOADING and then, on the first auth status, either emits an issueActions
 * event or starts the download. Screen navigation and snackbars go through the IssuesView
 * navigator.
 */
package pinch.telegraafreader.ui.issues2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import javax.inject.Inject

import app.analytics.AnalyticsTracker
import app.lifecycle.SingleLiveEvent
import app.issues.model.IssueErrorState
import app.issues.model.REPIssue
import app.issues.model.REPIssueState
import app.state.navigation.BaseViewModel
import app.state.view.Progress
import app.state.view.Resource
import app.issues.IssueRepository
import app.billing.AuthManager
import app.billing.REPAuthStatus
import app.billing.AuthorizationManager
import app.log.Logger
import app.log.StackTraceLogger
import app.log.toMainThread

import pinch.telegraafreader.core.REPApp

import app.article.DownloadStatus
import app.article.Issue

class IssuesViewModel: BaseViewModel() {

    @Inject lateinit var issueRepository: IssueRepository
    @Inject lateinit var authManager: AuthorizationManager
    @Inject lateinit var tracker: AnalyticsTracker
    @Inject lateinit var authSessionManager: AuthManager

    /**
     * Set by downloadIssue. Each later non-empty list checks it, and it is cleared only after the
     * matching issue has been opened as downloaded.
     */
    private var selectedIssue: REPIssue? = null
    private var issueDisposable: Disposable? = null
    val issuesLiveData: MutableLiveData<Resource<List<REPIssue>>> = MutableLiveData()
    /**
     * Keyed by issueId. An entry records whether the failure snackbar for that issue was already
     * shown. Entries are removed when a new download attempt starts or when the issue is marked
     * failed, so a later failure is reported again.
     */
    private val issueStates = HashMap<String, IssueErrorState>()
    private val issueActionEvent = SingleLiveEvent<Pair<REPIssue, REPAuthStatus>>()
    val issueActions: LiveData<Pair<REPIssue, REPAuthStatus>>
        get() = issueActionEvent

    init {
        // Injection must come before initialize(), which reads the lateinit repository fields.
        REPApp.component.inject(this)
        initialize()
    }

    private fun rememberSelectedIssue(issue: REPIssue) {
        selectedIssue = issue
    }
    private fun clearSelectedIssue() {
        selectedIssue = null
    }
    private fun loadIssues() {
        addDisposable(issueRepository.retrieveData()
                .toMainThread()
                .subscribe({ issues: List<REPIssue> ->
                    if (issues.isNotEmpty()) {
                        // Runs before the list is published, so a selected issue that is now
                        // downloaded opens right away.
                        selectedIssue?.let { openDownloadedIssue(issues, it) }
                        issuesLiveData.setValue(Resource.Success(issues))
                        markFailedIssues(issues)
                    }
                }, { error: Throwable ->
                    StackTraceLogger.logStackTrace(error.stackTrace)
                    // An error replaces any list already shown, because the fragment switches to
                    // its error text.
                    issuesLiveData.setValue(Resource.Error(error.message))
                }))
    }

    private fun showLoading() {
        issuesLiveData.setValue(Resource.Loading(Progress.Undetermined()))
    }

    private fun initialize() {
        showLoading()
        loadIssues()
        // Its completion is ignored through NoOpAction, so this subscription only turns refresh
        // failures into an Error state.
        observeRepositoryErrors()
    }

    fun getDownloadedIssue(issue: REPIssue) : Issue? = issueRepository.issueStateManager.findIssue(issue)

    fun downloadIssue(issue: REPIssue) {
        val downloadStatus = issue.state?.type
        // Repeated taps on an issue that is already downloading do nothing.
        if (downloadStatus == DownloadStatus.DOWNLOADING) return

        rememberSelectedIssue(issue)
        // Clears the consumed flag so that a failure of this new attempt shows a snackbar again.
        issueStates.remove(issue.issue.issueId)
        // Marks the issue DOWNLOADING before the auth status is known. postAuthRequired resets it
        // when authorization is missing.
        issueRepository.saveIssueState(REPIssueState(issue.issue.platformInfo.cciObjects, DownloadStatus.DOWNLOADING))
        // first check if it is actually possible to download this issue
        issueDisposable?.dispose()
        // firstOrError ends the subscription after one status, so each call makes exactly one
        // decision.
        issueDisposable = authManager.statusSubject.firstOrError()
                .subscribe { status ->
                    when (status) {
                        REPAuthStatus.NOT_LOGGED_IN -> { postAuthRequired(issue, status) }
                        REPAuthStatus.UNAUTHORIZED -> { postAuthRequired(issue, status) }
                        REPAuthStatus.AUTHORIZED -> {
                            issueRepository.issueStateManager.startDownload(issue.issue.platformInfo.cciObjects)
                        }
                        else -> {}
                    }
                }
        addDisposable(issueDisposable)
        // request current status
        authManager.authorizeIssue(issue.issue)
    }

    fun observeRepositoryErrors() {
        addDisposable(
                issueRepository.refreshIssues()
                        .toMainThread()
                        .subscribe(NoOpAction, Consumer<Throwable> {
                            Logger.logError(it.message)
                            issuesLiveData.setValue(Resource.Error(it.message))
                        }))
    }

    fun trackHomeScreen() {
        tracker.trackScreen("home")
    }

    fun trackScreen(screenName: String) {
        tracker.trackReplicaPage(screenName)
    }

    /**
     * Saves FAILED directly. Because the issueStates entry is removed, markFailedIssues shows a
     * snackbar for this issue the next time a list containing it arrives.
     */
    fun markIssueFailed(issue: REPIssue) {
        issueStates.remove(issue.issue.issueId)
        issueRepository.saveIssueState(REPIssueState(issue.issue.platformInfo.cciObjects, DownloadStatus.FAILED))
    }

    /**
     * Matches by issueId against the fresh list, because the remembered instance may hold an
     * outdated state. If the issue is not yet downloaded or findIssue returns null, selectedIssue
     * is kept for the next emission.
     */
    private fun openDownloadedIssue(list: List<REPIssue>, issue: REPIssue) =
        list.firstOrNull { issue.issue.issueId == it.issue.issueId}?.let {
            if (issueRepository.issueStateManager.isDownloaded(it.state)) {
                val downloadedIssue = getDownloadedIssue(it)
                if (downloadedIssue != null) {
                    getNavigator<IssuesView>()?.openIssue(downloadedIssue)
                    clearSelectedIssue()
                }
            }
        }

    private fun postAuthRequired(issue: REPIssue, status: REPAuthStatus) {
        //unmark as downloading
        issueRepository.resetIssueState(issue.issue.platformInfo.cciObjects)
        issueActionEvent.setValue(issue to status)
    }

    /**
     * Example: the first list has A and B both FAILED, which gives two snackbars. The next list
     * with the same states gives none, since both are consumed. If downloadIssue(A) runs and A
     * fails again, one snackbar appears for A.
     */
    private fun markFailedIssues(list: List<REPIssue>) {
        list.filter { it.state?.type == DownloadStatus.FAILED }
                .forEach begin@{ issue ->
                    var errorState = issueStates[issue.issue.issueId]
                    if (errorState == null) {
                        errorState = IssueErrorState()
                        issueStates[issue.issue.issueId] = errorState
                    }
                    // Acts like continue: this issue's failure was already reported.
                    if (errorState.isConsumed) return@begin
                    val status = issue.state
                    errorState.message = issueRepository.issueStateManager.getErrorMessage(status?.path)
                    getNavigator<IssuesView>()?.showSnackbar(errorState.message)
                    errorState.isConsumed = true
                    issueStates[issue.issue.issueId] = errorState
                }
    }

    private object NoOpAction: Action {
        override fun run() {}
    }
}
