/*
 * Keeps a map from issue name to download state and republishes that same map object through a
 * serialized replaying subject after every change. On construction the dependencies are injected,
 * then the issues the repository lists are loaded into the map on an IO thread, and six listeners
 * are registered with the notification source. Their events are looked up in the repository,
 * marked with the repository's downloaded flag and written into the map on a computation thread.
 * startDownload runs one download at a time, building headers from the device uuid and user token.
 * Map writes in putAndEmit, clear, removeDownloadedState and the initial load lock on the map
 * itself, but subscribers receive the live mutable instance.
 */
package app.billing

import app.article.DownloadStatus
import app.article.Issue
import app.core.EventListener
import app.core.IssueInfo
import app.core.IssueRepository
import app.data.AppError
import app.issues.model.REPIssue
import app.issues.model.REPIssueState
import app.log.Logger
import app.notify.ArticleDownloadListener
import app.notify.DownloadFailureListener
import app.notify.DownloadRequestListener
import app.notify.IssueFinishListener
import app.notify.IssueRequestListener
import app.notify.PageDownloadListener
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import pinch.telegraafreader.core.REPApp
import pinch.telegraafreader.core.di.DeviceUuid
import java.util.HashMap
import javax.inject.Inject

/**
 * Tracks download state per issue, keyed by its name, and publishes the whole map on
 * every change.
 */
class IssueStateManager {

    /**
     * A BehaviorSubject replays the latest map to each new subscriber, and toSerialized lets the
     * IO, computation and caller threads call onNext without overlapping; each emission is the
     * same stateMap instance.
     */
    val stateSubject: Subject<IssueStateMap> = BehaviorSubject.create<IssueStateMap>().toSerialized()

    private val stateMap = IssueStateMap()

    /**
     * Issues a running download reported as requested, dropped again when that download reports
     * completion.
     */
    private val pendingIssues = mutableSetOf<Issue>()
    private val issueItems = mutableSetOf<REPIssue>()
    private val errorMessages = HashMap<String, String>()

    /**
     * Ids of downloads in progress; startDownload treats any entry as a busy slot.
     */
    private val downloadingIds = mutableSetOf<String>()

    /**
     * Injection has to come before subscribeToStates, whose callbacks use issueManager and
     * issueNotificationManager; the property initializers above run earlier, so stateMap already
     * exists here.
     */
    init {
        REPApp.component.inject(this)
        subscribeToStates()
    }

    @Inject
    lateinit var issueNotificationManager: EventListener

    @Inject
    lateinit var issueManager: IssueRepository

    @Inject
    lateinit var userManager: AuthManager

    @Inject
    lateinit var uuid: DeviceUuid

    /**
     * Blocks until the user token is fetched, because buildHeaders waits on it.
     */
    fun refresh() {
        val headers = buildHeaders()
        issueManager.syncBookmarks(headers, null)
    }

    private fun buildHeaders() : Map<String, String> {
        val headers = mutableMapOf<String, String>()
        headers["X-DIGIPUB-UUID"] = uuid.value
        headers["X-AUTH-TOKEN"] = "YOUR_AUTH_TOKEN"
        // With nobody signed in the token source fails; that becomes "", so the user header is
        // then left out. blockingGet blocks the calling thread.
        val userToken = userManager.getToken().onErrorReturnItem("").blockingGet()
        if (userToken.isNullOrEmpty().not()) {
            headers["X-USER-AUTH-TOKEN"] = userToken
        }
        return headers
    }

    private fun subscribeToStates() {
        // Load the initial states known to the issue manager
        Observable.fromCallable {
            synchronized(stateMap) {
                issueManager.listIssues().forEach {
                    stateMap[it.name] = REPIssueState(it.name, it.type, it.path, it.ratio)
                }
            }
            this.stateMap
        }.subscribeOn(Schedulers.io()).subscribe {
            this.stateSubject.onNext(it)
        }

        // Forward issue notifications as state updates
        Observable.create<IssueInfo> { source ->
            // The download workers and the main thread push at once; the emitter takes one at a time.
            val emitter = source.serialize()
            val downloadRequestListener = object: DownloadRequestListener {
                override fun onDownloadRequested(cciObjects: String) {
                    // Uses the repository's listed issue with that name, or a new DOWNLOADING
                    // state when none is listed.
                    val issue = findOrCreateState(cciObjects, DownloadStatus.DOWNLOADING)
                    emitter.onNext(issue)
                }
            }
            val issueRequestListener = object: IssueRequestListener {
                override fun onIssueRequested(issue: Issue) {
                    val issue = getIssueDataStateById(issue.basePath)
                    emitter.onNext(issue)
                }
            }
            val articleDownloadListener = object: ArticleDownloadListener {
                override fun onArticleDownloaded(id: String, byteSize: Int) {
                    val issue = getIssueDataStateById(id)
                    emitter.onNext(issue)
                }
            }
            val pageDownloadListener = object : PageDownloadListener {
                override fun onPageDownloaded(id: String, byteSize: Int) {
                    val issue = getIssueDataStateById(id)
                    emitter.onNext(issue)
                }
            }
            val issueDownloadFailureListener = object: DownloadFailureListener {
                // Stores the message for getErrorMessage under issueId, then removes the local
                // copy only if the repository lists the issue as DOWNLOADED.
                override fun onDownloadFailedLegacy(issueId: String, message: String) {
                    val issue = getIssueDataStateById(issueId)
                    errorMessages[issueId] = message
                    val state = getIssueDataStateById(issueId)
                    removeDownloadedState(state.name)
                    emitter.onNext(issue)
                }

                override fun onDownloadFailed(issueId: String, error: AppError) {
                    val issue = getIssueDataStateById(issueId)
                    errorMessages[issueId] = error.description
                    val state = getIssueDataStateById(issueId)
                    removeDownloadedState(state.name)
                    emitter.onNext(issue)
                }

            }
            val issueFinishListener = object :IssueFinishListener {
                override fun onDownloadFinished(issue: Issue) {
                    val issue = getIssueDataStateById(issue.basePath)
                    emitter.onNext(issue)
                }
            }

            issueNotificationManager.addDownloadRequestListener(downloadRequestListener)
            issueNotificationManager.addIssueRequestListener(issueRequestListener)
            issueNotificationManager.addArticleDownloadListener(articleDownloadListener)
            issueNotificationManager.addPageDownloadListener(pageDownloadListener)
            issueNotificationManager.addDownloadFailureListener(issueDownloadFailureListener)
            issueNotificationManager.addIssueFinishListener(issueFinishListener)
        }
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.computation())
        .subscribe {
            // Every forwarded event is rebuilt with the repository's downloaded flag for its path
            // and replaces the map entry of the same name.
            val downloaded = issueManager.isDownloaded(it.path)
            putAndEmit(REPIssueState(it.name, it.type, it.path, it.ratio, downloaded))
        }
    }

    private fun getIssueDataStateById(id: String): IssueInfo {
        val issue = issueManager.findIssue(id)
        return issue
    }

    /**
     * Gives "" both for a null id and for an id with no recorded failure.
     */
    fun getErrorMessage(id: String?): String {
        return if(id!=null) {
            errorMessages[id] ?: ""
        } else {
            ""
        }
    }

    /**
     * A null id does nothing.
     */
    fun startDownload(id: String?) {

        if(id != null) {

            // Example: with "a" in progress, startDownload("b") puts "b" as SUSPENDED and returns
            // without fetching anything.
            if(downloadingIds.size>0) {
                updateDownloadStateById(id, DownloadStatus.SUSPENDED)
                return
            }

            Logger.logError("Starting download for $id")

            downloadingIds.add(id)

            putAndEmit(REPIssueState(id, DownloadStatus.DOWNLOADING))

            // Each failure callback marks this id FAILED and frees the slot; onIssueComplete frees
            // the slot but leaves the state unchanged.
            val listener = object: DownloadLogger() {
                override fun onFailure(message: String?) {
                    updateDownloadStateById(id, DownloadStatus.FAILED)
                }

                override fun onDownloadFailedLegacy(issueId: String?, error: String?) {
                    updateDownloadStateById(id, DownloadStatus.FAILED)
                }

                override fun onDownloadFailed(issueId: String?, error: AppError?) {
                    updateDownloadStateById(id, DownloadStatus.FAILED)
                }

                override fun onError(error: AppError?) {
                    updateDownloadStateById(id, DownloadStatus.FAILED)
                }

                override fun onIssueRequested(issue: Issue?) {
                    // A matching entry in issueItems cancels the download and is dropped;
                    // otherwise the issue is remembered as pending and the id is emitted as
                    // DOWNLOADING again.
                    val item = issueItems.firstOrNull { it.state?.name == issue?.issueStore?.name }
                    if(item != null && item.state?.name == issue?.issueStore?.name) {
                        issueManager.cancelDownload(issue?.basePath)
                        issueItems.remove(item)
                    } else {
                        if (issue != null) {
                            pendingIssues.add(issue)
                        }
                        putAndEmit(REPIssueState(id, DownloadStatus.DOWNLOADING))
                    }
                }

                override fun onIssueComplete(issue: Issue?) {
                    if(issue != null) {
                        pendingIssues.remove(issue)
                    }
                    downloadingIds.remove(id)
                }
            }

            val headers = buildHeaders()

            // The listener above is handed to the repository along with the headers.
            issueManager.downloadPages(id, 0, headers, listener)

        }
    }

    /**
     * Replaces the entry of the same name under the lock; the emission happens after the lock is
     * released.
     */
    private fun putAndEmit(state: REPIssueState) {
        synchronized(stateMap) {
            this.stateMap[state.name] = state
        }
        this.stateSubject.onNext(this.stateMap)
    }

    /**
     * The new state is emitted before the slot is freed.
     */
    private fun updateDownloadStateById(id: String, state: DownloadStatus) {
        putAndEmit(REPIssueState(id, state))
        downloadingIds.remove(id)
    }

    /**
     * Scans the repository list by name; the fallback state is returned without being put into the
     * map.
     */
    private fun findOrCreateState(id: String, if_pending: DownloadStatus): IssueInfo {
        return issueManager.listIssues().firstOrNull { it.name == id } ?: REPIssueState(id, if_pending)
    }

    /**
     * Acts only when the repository lists the issue as DOWNLOADED: deletes its path, drops the map
     * entry and emits. An unlisted id gets the FAILED fallback, so nothing happens.
     */
    fun removeDownloadedState(issueCciObjects: String) {
        val dstate = findOrCreateState(issueCciObjects, DownloadStatus.FAILED)
        if(dstate.type == DownloadStatus.DOWNLOADED) {
            issueManager.deleteIssue(dstate.path)
            synchronized(stateMap) {
                stateMap.remove(issueCciObjects)
            }
            this.stateSubject.onNext(this.stateMap)
        }
    }

    /**
     * Deletes every tracked issue's path while holding the lock, then empties all local
     * bookkeeping and emits the now-empty map.
     */
    fun clear() {
        synchronized(this.stateMap) {
            for(state in this.stateMap.values) {
                issueManager.deleteIssue(state.path)
            }
            this.stateMap.clear()
        }
        this.pendingIssues.clear()
        this.issueItems.clear()
        this.downloadingIds.clear()
        this.errorMessages.clear()
        this.stateSubject.onNext(this.stateMap)
    }

    /**
     * Loads the issue only when the repository reports its state path as downloaded; otherwise
     * returns null.
     */
    fun findIssue(issue: REPIssue): Issue? {
        val path = issue.state?.path
        if(issueManager.isDownloaded(path)) {
            return issueManager.getIssue(issue.state?.path)
        } else {
            return null
        }
    }

    /**
     * A null state counts as not downloaded.
     */
    fun isDownloaded(state: IssueInfo?): Boolean {
        return state?.let { issueManager.isDownloaded(it.path) } ?: false
    }

    /**
     * A null state removes the entry; either way the map is emitted.
     */
    fun putState(cciObjects: String, state: REPIssueState?) {
        if(state != null) {
            stateMap[cciObjects] = state
        } else {
            stateMap.remove(cciObjects)
        }
        stateSubject.onNext(stateMap)
    }
}
