/*
 * Holds the issue catalogue. refreshIssues downloads the current edition's issue list and replaces
 * every stored row with it. retrieveData joins the stored rows with the per-issue download states
 * from IssueStateManager into REPIssue lists. Download state changes go through IssueStateManager,
 * and downloaded issues are registered with AutoDeleteManager for expiry. Dependencies are
 * injected by configure, which the base class calls during construction.
 */
package app.issues

import app.article.DownloadStatus
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.rxkotlin.Flowables
import java.util.concurrent.Callable
import javax.inject.Inject
import pinch.telegraafreader.core.di.AppComponent
import app.issues.model.REPIssue
import app.issues.model.REPIssueState
import app.log.Logger
import pinch.telegraafreader.model.api.REPIssueInfo
import pinch.telegraafreader.network.REPDigitalPublishingApi
import app.billing.AutoDeleteManager
import app.billing.EditionManager
import app.billing.IssueStateManager
import pinch.telegraafreader.storage.room.REPRoomDatabase
import pinch.telegraafreader.storage.room.entity.REPIssueEntity

/**
 * Repository for all issue related data
 */
class IssueRepository : BaseDataSource<List<REPIssue>>() {

    @Inject
    lateinit var publishingApi: REPDigitalPublishingApi

    @Inject
    lateinit var database: REPRoomDatabase

    @Inject
    lateinit var issueStateManager: IssueStateManager

    @Inject
    lateinit var autoDeleteManager: AutoDeleteManager

    @Inject
    lateinit var editionManager: EditionManager

    private fun retrieveNetworkIssues(): Single<List<REPIssueInfo>> {
        return publishingApi.getIssues(editionManager.getIssuesJsonPath())
    }

    fun refreshIssues(): Completable {
        // Completes once the save finishes; the Single's value is dropped.
        return Completable.fromSingle(retrieveNetworkIssues().flatMap {
            if (it.isNotEmpty()) {
                saveIssues(it)
            } else {
                // An empty answer fails the Completable rather than clearing the stored issues.
                Single.error(Throwable("Geen kranten gevonden."))
            }
        })
    }

    private fun saveIssues(issues: List<REPIssueInfo>): Single<Array<Long>> {
        // Read when the save runs, so every entity is tagged with the edition selected at that
        // moment.
        val editionId = editionManager.getEditionId()
        val issueEntities = mutableListOf<REPIssueEntity>()

        issues.forEach { repIssueModel ->
            issueEntities.add(REPIssueEntity(
                repIssueModel.issueId,
                repIssueModel.scopes,
                repIssueModel.publication,
                repIssueModel.organization,
                repIssueModel.folder,
                repIssueModel.issue,
                repIssueModel.digest,
                repIssueModel.visible,
                repIssueModel.timestamp,
                repIssueModel.order,
                repIssueModel.headerImage,
                repIssueModel.headlines,
                repIssueModel.platformInfo,
                editionId
            ))
        }
        // Nothing touches the database until the Single is subscribed.
        return Single.fromCallable(Callable {
            // Clearing first drops the rows of all editions, so only the just-fetched list
            // remains.
            database.issueDao().clear()
            database.issueDao().insertAll(issueEntities)
        })
    }

    fun deleteIssue(issue: REPIssue) {
        // Only the state and the registration are removed; the catalogue row stays.
        issueStateManager.removeDownloadedState(issue.issue.platformInfo.cciObjects)
        autoDeleteManager.removeDownloadRegistration(issue.issue.platformInfo.cciObjects)
    }

    fun saveIssueState(state: REPIssueState) {
        issueStateManager.putState(state.cciObjects, state)
    }

    fun resetIssueState(cciObjects: String) {
        issueStateManager.putState(cciObjects, null)
    }

    override fun configure(component: AppComponent) {
        component.injectCatalogStore(this)
    }

    override fun retrieveData(filterByEdition: Boolean): Flowable<List<REPIssue>> {
        // BUFFER keeps every state emission when the mapping falls behind.
        val stateObservable = issueStateManager.stateSubject.toFlowable(BackpressureStrategy.BUFFER)

        // Each emission of either source rebuilds the whole list from scratch.
        return Flowables.combineLatest(
            stateObservable,
            database.issueDao().getAll()
        )
            .map { (issueInfoMap, entities) ->
                    val issues: MutableList<REPIssue> = mutableListOf()

                    for (issueEntity in entities) {
                        val issueId: String = issueEntity.platformInfo.cciObjects
                        // Issues with no entry in the state map still appear, with a default state
                        // built from their id.
                        val issueState = issueInfoMap[issueId] ?: REPIssueState(issueId, null)

                        if (issueState.type?.label != null)
                            Logger.logDebug(
                                "STATE: ${issueState.type!!.label} " +
                                        "(${issueState.ratio}%) for issue: ${issueEntity.issueId}"
                            )
                        // Runs before the edition filter and on every emission, so downloaded
                        // issues of other editions are registered too. Repeats are no-ops in
                        // addDownloadRegistration.
                        if (issueState.type == DownloadStatus.DOWNLOADED) {
                            autoDeleteManager.addDownloadRegistration(issueId)
                        }
                        // With filterByEdition false every row passes. Otherwise a row is kept
                        // only when its feedType equals the current edition id; for example,
                        // feedType a is dropped while edition b is selected.
                        if (!filterByEdition || issueEntity.feedType == editionManager.getEditionId()) {
                            issues.add(
                                REPIssue(issueEntity, issueState)
                            )
                        }
                    }
                    return@map issues
                }
    }

}
