package app.analytics

import android.util.Log
import app.billing.AuthManager

/**
 * The app's screen tracking. No analytics service is in the app, so the screens are only logged.
 */
class AnalyticsTracker {

    lateinit var userManager: AuthManager

    fun trackScreen(screenName: String) {
        Log.d("AnalyticsTracker", "screen: $screenName")
    }

    fun trackReplicaPage(pageName: String) {
        Log.d("AnalyticsTracker", "replica page: $pageName")
    }
}
