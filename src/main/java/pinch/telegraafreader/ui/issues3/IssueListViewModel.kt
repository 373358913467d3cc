/*
 * Holds the issue list screen's state. Repository issues are combined with the latest set of
 * selected ids, narrowed to downloaded ones, marked selected or not, and published through
 * issuesState as Loading, Success or Error. Selection calls mutate one shared HashSet and re-emit
 * it, so every change rebuilds the list through that pipeline. applyFilter then narrows the stored
 * list by the shared FilterState date range and notifies the navigator. selectAll and
 * removeSelectedIssues act on whatever issuesState currently holds, so they see the filtered list.
 */
package pinch.telegraafreader.ui.issues3

import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsTracker
import app.issues.IssueRepository
import app.log.StackTraceLogger.logStackTrace
import app.log.toMainThread
import app.issues.model.REPIssue
import app.state.navigation.BaseViewModel
import app.state.view.Progress
import app.state.view.Resource
import io.reactivex.BackpressureStrategy
import io.reactivex.rxkotlin.Flowables
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject
import pinch.telegraafreader.core.REPApp
import pinch.telegraafreader.ui.issues.items.REPSelectableIssue
import app.article.DownloadStatus

class IssueListViewModel : BaseViewModel() {

    @Inject
    lateinit var issueRepository: IssueRepository

    @Inject
    lateinit var tracker: AnalyticsTracker

    // UI State
    val issuesState = MutableLiveData<Resource<List<REPSelectableIssue>>>()

    // Issue Data
    private var issues = ArrayList<REPSelectableIssue>()
    /**
     * Emits the set of selected ids (issue.issue.issueId values). Being combined with the
     * repository data, every emission rebuilds the listed items.
     */
    private val selectedIssueSubject = BehaviorSubject.create<HashSet<String>>()
    /**
     * The same set instance is emitted every time, so earlier emissions reflect later changes to
     * it.
     */
    private val selectedIssueIds = HashSet<String>()

    // Filter State
    val issueFilter: FilterState = FilterState

    /**
     * Loading is published and the selection subject is seeded before subscribing, since
     * combineLatest emits nothing until both sources have a value.
     */
    init {
        REPApp.component.inject(this)
        publishInitialState()
        loadIssues()
    }

    private fun loadIssues() {
        val source = issueRepository.retrieveData(false)
        val selectionSource = selectedIssueSubject.toFlowable(BackpressureStrategy.LATEST)

        addDisposable(
            Flowables.combineLatest(source, selectionSource) { issues, selected ->
                Pair(issues, selected)
            }.map { (allIssues, selected) ->
                // Only downloaded issues are listed, each marked with its selection state
                allIssues.map { issue ->
                    REPSelectableIssue(issue, selected.contains(issue.issue.issueId))
                }.filterTo(ArrayList()) { it.issue.state?.type == DownloadStatus.DOWNLOADED }
            }.toMainThread()
                .subscribe({ downloaded ->
                    if (!downloaded.isEmpty()) {
                        issuesState.value = Resource.Success(downloaded)
                        // Stored unfiltered so applyFilter can narrow it again. The Success just
                        // set is replaced right away when a filter is enabled.
                        issues = downloaded
                        applyFilter()
                    } else {
                        // An empty downloaded list is reported as an Error with a user message,
                        // and issues keeps its previous contents.
                        issuesState.value = Resource.Error("U heeft nog geen edities gedownload")
                    }

                }, { error ->
                    logStackTrace(error.stackTrace)
                    issuesState.value = Resource.Error(error.message)
                })
        )
    }

    private fun publishInitialState() {
        issuesState.value = Resource.Loading(Progress.Undetermined())
        selectedIssueSubject.onNext(selectedIssueIds)
    }

    fun selectIssue(issueId: String) {
        selectedIssueIds.add(issueId)
        selectedIssueSubject.onNext(selectedIssueIds)
    }

    fun deselectIssue(issueId: String) {
        selectedIssueIds.remove(issueId)
        selectedIssueSubject.onNext(selectedIssueIds)
    }

    fun isSelected(issueId: String): Boolean =
        selectedIssueIds.contains(issueId)

    fun trackScreen(screenName: String) {
        tracker.trackScreen(screenName)
    }

    fun clearSelection() {
        selectedIssueIds.clear()
        selectedIssueSubject.onNext(selectedIssueIds)
    }

    fun applyFilter() {
        // enabled is derived from active. With both dates set, start must be strictly before end,
        // so equal dates disable filtering. With either date missing, filtering stays enabled and
        // that bound is open.
        if (issueFilter.active) {
            if (issueFilter.startDate != null && issueFilter.endDate != null) {
                val start = issueFilter.startDate
                val end = issueFilter.endDate
                issueFilter.enabled = start!!.time < end!!.time
            } else {
                issueFilter.enabled = true
            }
        } else {
            issueFilter.enabled = false
        }

        if (issueFilter.enabled) {
            val filtered = issues.filter { isWithinDateRange(it.issue) }
            if (!filtered.isEmpty()) {
                issuesState.value = Resource.Success(filtered)
            } else {
                issuesState.value = Resource.Error("Geen kranten gevonden binnen de geselecteerde datums")
            }
        } else {
            issuesState.value = Resource.Success(issues)
        }
        // Runs on every repository result as well, not only when the filter settings change.
        getNavigator<IssuesListener>()?.onFilterChanged(issueFilter)
    }

    private fun isWithinDateRange(repIssue: REPIssue): Boolean {
        val startDate = issueFilter.startDate
        val endDate = issueFilter.endDate
        // Both bounds are exclusive, so an issue stamped exactly at the start or end time is left
        // out.
        val isAfterStart = if (startDate == null) true else repIssue.issue.timestamp.time > startDate.time
        val isBeforeEndDate = if (endDate == null) true else repIssue.issue.timestamp.time < endDate.time

        return isAfterStart && isBeforeEndDate
    }

    val selectionCount: Int
        get() = selectedIssueIds.size

    val hasSelection: Boolean
        get() = selectionCount > 0

    fun selectAll() {
        val data = issuesState.value
        // Each selectIssue re-emits the set, so selecting n issues rebuilds the list n times.
        data?.data?.forEach {
            selectIssue(it.issue.issue.issueId)
        }
    }

    fun removeSelectedIssues() {
        val data = issuesState.value
        // The matching issues are taken from one snapshot, and each deletion is followed by a
        // deselection that re-emits the set.
        data?.data?.filter { selectedIssueIds.contains(it.issue.issue.issueId) }?.forEach {
            issueRepository.deleteIssue(it.issue)
            deselectIssue(it.issue.issue.issueId)
        }
    }

    fun resetFilter() {
        issueFilter.reset()
        applyFilter()
    }

    fun findIssue(issue: REPIssue) =
        issueRepository.issueStateManager.findIssue(issue)
}
