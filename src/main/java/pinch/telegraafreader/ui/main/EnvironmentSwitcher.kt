package pinch.telegraafreader.ui.main

import android.content.Context
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.trab.news.R
import nl.lantabex.nativelogin.nativelogin.NativeLoginClient

/**
 * Switches the sign-in client between the production and the acceptance servers (its -acc hosts).
 * The choice is kept, and applies from the next request.
 */
class EnvironmentSwitcher(context: Context) {

    private val prefs = context.getSharedPreferences("environment", Context.MODE_PRIVATE)

    val isAcceptance: Boolean
        get() = prefs.getBoolean(KEY_ACCEPTANCE, false)

    /** Puts the switch into the container. */
    fun attach(activity: AppCompatActivity, container: FrameLayout) {
        val switch = SwitchCompat(activity)
        switch.setText(R.string.acceptance_servers)
        switch.isChecked = isAcceptance
        switch.setOnCheckedChangeListener { _, acceptance ->
            prefs.edit().putBoolean(KEY_ACCEPTANCE, acceptance).apply()
            NativeLoginClient.setAcceptance(acceptance)
        }
        container.removeAllViews()
        container.addView(switch)
    }

    companion object {
        private const val KEY_ACCEPTANCE = "acceptance"
    }
}
