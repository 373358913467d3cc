package pinch.telegraafreader.ui.issues2

import androidx.lifecycle.LiveData
import androidx.lifecycle.p_2

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import javax.inject.Inject

import app.analytics.AnalyticsTracker
import app.lifecycle.SingleLiveEvent
import app.issues.model.IssueErrorState
import app.issues.model.RepIssue
import app.issues.model.RepIssueState
import app.state.navigation.BaseViewModel
import app.state.view.Progress
import app.state.view.Resource
import app.issues.IssueRepository
import app.billing.AuthManager
import app.billing.AuthStatus
import app.billing.AuthorizationManager
import app.log.Logger
import app.log.StackTraceLogger
import app.common.util.toMainThread

import pinch.telegraafreader.core.REPApp

import app.article.DownloadStatus
import app.article.Issue

class IssuesViewModel: BaseViewModel() {

    @Inject lateinit var issueRepository: IssueRepository
    @Inject lateinit var authManager: AuthorizationManager
    @Inject lateinit var tracker: AnalyticsTracker
    @Inject lateinit var authSessionManager: AuthManager

    private var selectedIssue: RepIssue? = null
    private var issueDisposable: Disposable? = null
    val issuesLiveData: p_2<Resource<List<RepIssue>>> = p_2()
    private val issueStates = HashMap<String, IssueErrorState>()
    private val issueActionEvent = SingleLiveEvent<Pair<RepIssue, AuthStatus>>()
    val issueActions: LiveData<Pair<RepIssue, AuthStatus>>
        get() = issueActionEvent

    init {
        REPApp.component.inject(this)
        initialize()
    }

    private fun rememberSelectedIssue(issue: RepIssue) {
        if (selectedIssue == null) selectedIssue = issue
    }
    private fun clearSelectedIssue() {
        selectedIssue = null
    }
    private fun loadIssues() {
        addDisposable(issueRepository.retrieveData()
                .toMainThread()
                .subscribe({ issues: List<RepIssue> ->
                    if (issues.isNotEmpty()) {
                        selectedIssue?.let { openDownloadedIssue(issues, it) }
                        issuesLiveData.b(Resource.Success(issues))
                        markFailedIssues(issues)
                    }
                }, { error: Throwable ->
                    StackTraceLogger.logStackTrace(error.stackTrace)
                    issuesLiveData.b(Resource.Error(error.message))
                }))
    }

    private fun showLoading() {
        issuesLiveData.b(Resource.Loading(Progress.Undetermined()))
    }

    private fun initialize() {
        showLoading()
        loadIssues()
        observeRepositoryErrors()
    }

    fun getDownloadedIssue(issue: RepIssue) : Issue? = issueRepository.issueStateManager.findIssue(issue)

    fun downloadIssue(issue: RepIssue) {
        val downloadStatus = issue.state?.type
        if (downloadStatus == DownloadStatus.DOWNLOADING) return

        rememberSelectedIssue(issue)
        issueRepository.saveIssueState(RepIssueState(issue.issue.issueStore.id, DownloadStatus.DOWNLOADING))
        // first check if it is actually possible to download this issue
        issueDisposable?.dispose()
        issueDisposable = authManager.statusSubject.firstOrError()
                .subscribe { status ->
                    when (status) {
                        AuthStatus.NOT_LOGGED_IN -> { postAuthRequired(issue, status) }
                        AuthStatus.UNAUTHORIZED -> { postAuthRequired(issue, status) }
                        AuthStatus.AUTHORIZED -> {
                            issueRepository.issueStateManager.startDownload(issue.issue.issueStore.id)
                        }
                        else -> {}
                    }
                }
        addDisposable(issueDisposable)
        // request current status
        authManager.setSettings(issue.issue)
    }

    fun observeRepositoryErrors() {
        addDisposable(
                issueRepository.refreshIssues()
                        .toMainThread()
                        .subscribe(NoOpAction, Consumer<Throwable> {
                            Logger.logError(it.message)
                            issuesLiveData.b(Resource.Error(it.message))
                        }))
    }

    fun trackHomeScreen() {
        tracker.trackScreen("home")
    }

    fun trackScreen(screenName: String) {
        tracker.trackReplicaPage(screenName)
    }

    fun markIssueFailed(issue: RepIssue) {
        issueRepository.saveIssueState(RepIssueState(issue.issue.issueStore.id, DownloadStatus.FAILED))
    }

    private fun openDownloadedIssue(list: List<RepIssue>, issue: RepIssue) =
        list.firstOrNull { issue.issue.settings == it.issue.settings}?.let {
            if (issueRepository.issueStateManager.isDownloaded(it.state)) {
                val downloadedIssue = getDownloadedIssue(it)
                if (downloadedIssue != null) {
                    (navigator as IssuesView?)?.openIssue(downloadedIssue)
                    clearSelectedIssue()
                }
            }
        }

    private fun postAuthRequired(issue: RepIssue, status: AuthStatus) {
        //unmark as downloading
        issueRepository.resetIssueState(issue.issue.issueStore.id)
        issueActionEvent.b(issue to status)
    }

    private fun markFailedIssues(list: List<RepIssue>) {
        list.filter { it.state?.type == DownloadStatus.FAILED }
                .forEach begin@{ issue ->
                    var errorState = issueStates[issue.issue.settings]
                    if (errorState == null) {
                        errorState = IssueErrorState()
                        issueStates[issue.issue.settings] = errorState
                    }
                    if (errorState.isConsumed) return@begin
                    val status = issue.state
                    errorState.message = issueRepository.issueStateManager.getErrorMessage(status?.path)
                    (navigator as IssuesView?)?.showSnackbar(errorState.message)
                    errorState.isConsumed = true
                    issueStates[issue.issue.settings] = errorState
                }
    }

    private object NoOpAction: Action {
        override fun run() {}
    }
}
