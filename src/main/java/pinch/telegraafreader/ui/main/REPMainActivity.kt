package pinch.telegraafreader.ui.main

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.squareup.picasso.Picasso
import com.trab.news.R
import nl.lantabex.nativelogin.nativelogin.LoginOptions
import nl.lantabex.nativelogin.nativelogin.MijnMediaSignInActivity
import pinch.telegraafreader.core.REPApp
import pinch.telegraafreader.ui.delete.AutoDeleteFragment
import pinch.telegraafreader.ui.edition_chooser.EditionChooserFragment
import pinch.telegraafreader.ui.issues2.REPIssuesFragment
import pinch.telegraafreader.ui.issues3.REPLibraryFragment
import pinch.telegraafreader.ui.onboarding.OnboardingDialogFragment
import pinch.telegraafreader.ui.webview.WebViewFragment

/**
 * The main screen: a toolbar and a navigation drawer over the content frame, which shows the issue
 * feed first.
 */
class REPMainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    lateinit var picasso: Picasso

    private lateinit var drawerLayout: DrawerLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        REPApp.component.inject(this)
        setContentView(R.layout.activity_main)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        drawerLayout = findViewById(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close)
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()
        findViewById<NavigationView>(R.id.navigationView).setNavigationItemSelectedListener(this)
        if (savedInstanceState == null) {
            showFeed()
            // Removes downloaded issues past the chosen age, now and whenever the setting or the downloads change.
            REPApp.component.autoDeleteManager.startAutoDelete()
        }
    }

    private fun showFeed() = show(REPIssuesFragment(), REPIssuesFragment.tag)

    private fun show(fragment: Fragment, tag: String?) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, fragment, tag)
            .commit()
    }

    /** A page in the in-app web page; a redirect goes through the signed-in transfer. */
    private fun showPage(url: Int, isRedirect: Boolean) = show(WebViewFragment.newInstance(getString(url), isRedirect), null)

    /**
     * Opens the sign-in screen for a result: RESULT_OK carries the AuthResponse in its extras.
     */
    fun startLogin() {
        val options = LoginOptions(LoginOptions.SocialPlacement.ONTOP, true)
        startActivityForResult(MijnMediaSignInActivity.createIntent(this, options, getString(R.string.xauth_token)), REQUEST_LOGIN)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        drawerLayout.closeDrawers()
        when (item.itemId) {
            R.id.nav_news -> showFeed()
            R.id.nav_library -> show(REPLibraryFragment(), REPLibraryFragment.tag)
            R.id.nav_edition -> show(EditionChooserFragment.newInstance(false), null)
            R.id.nav_auto_delete -> show(AutoDeleteFragment(), AutoDeleteFragment.TAG)
            R.id.nav_onboarding -> OnboardingDialogFragment().show(supportFragmentManager, null)
            R.id.nav_subscriptions -> showPage(R.string.subscriptions_url, true)
            R.id.nav_faq -> showPage(R.string.faq_url, false)
            R.id.nav_privacy -> showPage(R.string.privacy_url, false)
            R.id.nav_terms -> showPage(R.string.terms_url, false)
            R.id.nav_cookies -> showPage(R.string.cookies_url, false)
        }
        return true
    }

    companion object {
        const val REQUEST_LOGIN = 1
    }
}
