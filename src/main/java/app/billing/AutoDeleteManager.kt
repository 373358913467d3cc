/*
 * Keeps two persisted values in the auto-delete shared preferences: the chosen cache expiry, and a
 * JSON list of downloaded issue ids with their download dates. It deletes issues whose
 * registration has expired. startAutoDelete combines both preference streams, so any change to
 * either reruns DeletableIssueMapper. deleteIssues removes one matching stored issue per pass, and
 * its removeDownloadRegistration call rewrites the list, which emits again and starts the next
 * pass until nothing expired remains.
 */
package app.billing

import android.content.Context
import com.f2prateek.rx.preferences2.Preference
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import io.reactivex.rxkotlin.Flowables
import java.util.Date
import javax.inject.Inject
import pinch.telegraafreader.core.REPApp
import app.issues.model.CacheExpiry
import app.log.toMainThread
import pinch.telegraafreader.storage.room.REPRoomDatabase
import pinch.telegraafreader.ui.delete.REPDownloadRegistration

class AutoDeleteManager(context: Context) {

    private val autoDeletePreference: Preference<CacheExpiry>

    private val issueDownloadPreference: Preference<List<REPDownloadRegistration>>

    @Inject
    lateinit var moshi: Moshi

    @Inject
    lateinit var database: REPRoomDatabase

    @Inject
    lateinit var issueStateManager: IssueStateManager

    init {
        // Injection has to come first, because createRegistrationAdapter below reads the lateinit
        // moshi.
        REPApp.component.injectAutoDeleteManager(this)

        val rxPreferences = RxSharedPreferences.create(
            context.getSharedPreferences(
                "auto-delete",
                Context.MODE_PRIVATE
            )
        )

        // Falls back to CacheExpiry.default when the key is absent.
        autoDeletePreference = rxPreferences.getObject(
            "auto-delete-data-key",
            CacheExpiry.default,
            AutoDeleteOptionConverter()
        )

        // Defaults to an empty list when nothing has been stored yet.
        issueDownloadPreference = rxPreferences.getObject(
            "auto-delete-issue-key",
            listOf(),
            RegistrationListConverter(createRegistrationAdapter())
        )
    }

    private fun createRegistrationAdapter(): JsonAdapter<List<REPDownloadRegistration>> {
        val type = Types.newParameterizedType(
            List::class.java, REPDownloadRegistration::class.java
        )

        return moshi.adapter(type)
    }

    /**
     * Observe the configured auto-delete
     * option
     */
    fun observeAutoDeleteSetting(): Observable<CacheExpiry> {
        return autoDeletePreference.asObservable()
    }

    /**
     * Remove an issue from the list of downloaded issues
     */
    fun removeDownloadRegistration(cciObjects: String) {
        val currentList = issueDownloadPreference.get().toMutableList()
        val currentRegistration = currentList.firstOrNull { it.issueId == cciObjects }

        when (currentRegistration != null) {
            true -> currentList.remove(currentRegistration)
            else -> {
            }
        }

        // The list is written back even when no registration matched.
        issueDownloadPreference.set(currentList)
    }

    /**
     * Set the auto-delete option
     */
    fun setAutoDeleteOption(option: CacheExpiry) {
        autoDeletePreference.set(option)
    }

    /**
     * Add a downloaded issue to the list of downloaded issues
     */
    fun addDownloadRegistration(cciObjects: String) {
        val currentList = issueDownloadPreference.get().toMutableList()
        val currentRegistration = currentList.firstOrNull { it.issueId == cciObjects }

        // A registration is added only once, so an issue keeps the date of its first registration
        // however often this is called. Nothing is written when the registration already exists.
        when (currentRegistration == null) {
            true -> {
                currentList.add(REPDownloadRegistration(cciObjects, Date()))
                issueDownloadPreference.set(currentList)
            }
            else -> {
            }
        }
    }

    /**
     * Start the auto delete manager
     */
    fun startAutoDelete() {

        // With LATEST, only the newest setting or list is kept when the downstream falls behind.
        val autoDeleteOption = observeAutoDeleteSetting()
            .toFlowable(BackpressureStrategy.LATEST)

        val issueList = issueDownloadPreference.asObservable()
            .toFlowable(BackpressureStrategy.LATEST)

        // Emits a (setting, list) pair once both have a value, and again on each change of either.
        val latestStateFlow = Flowables.combineLatest(autoDeleteOption, issueList)

        latestStateFlow
            .map { DeletableIssueMapper.findIssuesToDelete(it) }
            .subscribe { deleteIssues(it) }
    }

    private fun deleteIssues(issues: List<String>) {

        // Skips the database query when nothing has expired.
        if (issues.isEmpty()) {
            return
        }

        // One row per pass: the query would otherwise run again on each change of the table, and
        // remove an issue that was downloaded again after this pass.
        database.issueDao().findByScopes(issues)
            .take(1)
            .toMainThread()
            .subscribe { issue ->
                issueStateManager.removeDownloadedState(issue.platformInfo.cciObjects)
                // Changing the stored list here makes issueList emit again, which triggers the
                // next pass.
                removeDownloadRegistration(issue.platformInfo.cciObjects)
            }
    }

    object DeletableIssueMapper {
        /**
         * Returns the issue ids of expired registrations; for example, registrations A (expired)
         * and B (not expired) give [A]. With Permanent, the result is always empty and no dates
         * are checked.
         */
        fun findIssuesToDelete(pair: Pair<CacheExpiry, List<REPDownloadRegistration>>): ArrayList<String> {
            val toBeDeleted = ArrayList<String>()

            if (pair.first is CacheExpiry.Permanent) {
                return toBeDeleted
            }

            // map is used only for its side effect; its result is dropped.
            pair.second.map {
                if (pair.first.isExpired(it.downloadDate)) {
                    toBeDeleted.add(it.issueId)
                }
            }

            return toBeDeleted
        }
    }

    /**
     * Converter of CacheExpiry to/from a string for shared preferences
     */
    class AutoDeleteOptionConverter : Preference.Converter<CacheExpiry> {
        override fun serialize(value: CacheExpiry): String {
            // The value is stored as its toString text, so reading it back depends on fromName
            // accepting that text.
            return value.toString()
        }

        override fun deserialize(serialized: String): CacheExpiry {
            return CacheExpiry.fromName(serialized)
        }
    }

    class RegistrationListConverter(private val adapter: JsonAdapter<List<REPDownloadRegistration>>) :
        Preference.Converter<List<REPDownloadRegistration>> {
        override fun serialize(value: List<REPDownloadRegistration>): String =
            adapter.toJson(value)

        /**
         * A JSON null turns into an empty list.
         */
        override fun deserialize(serialized: String): List<REPDownloadRegistration> =
            adapter.fromJson(serialized) ?: listOf()
    }
}
