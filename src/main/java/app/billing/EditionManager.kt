package app.billing

import android.content.Context
import android.content.SharedPreferences
import app.editions.Edition
import app.editions.fromKey

/**
 * Manager for handling the currently selected Edition of the app
 */
class EditionManager(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(
        "EditionManager.Preferences",
        Context.MODE_PRIVATE
    )

    fun hasEdition(): Boolean {
        return prefs.contains("EditionManager.Preferences.PrefKey")
    }

    /**
     * With nothing stored, fromKey receives null; use hasEdition to tell that case apart.
     */
    fun getEdition(): Edition {
        return fromKey(
            prefs.getString(
                "EditionManager.Preferences.PrefKey",
                null
            )
        )
    }

    /**
     * The path uses the edition id, while setEdition stores the key. For example, an edition with
     * id "abc" gives "cdn/public/abc.json".
     */
    fun getIssuesJsonPath(): String {
        return "cdn/public/${getEdition().id}.json"
    }

    /**
     * Gets the id of the currently selected edition
     */
    fun getEditionId(): String {
        return getEdition().id
    }

    /**
     * Stores the currently selected Edition
     */
    fun setEdition(edition: Edition) {
        // apply updates the in-memory value at once and writes to disk asynchronously, so
        // getEdition sees the new value straight away.
        prefs.edit().putString("EditionManager.Preferences.PrefKey", edition.key).apply()
    }
}
