package pinch.telegraafreader.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import com.squareup.picasso.Picasso
import app.log.setVisible
import app.log.toMainThread
import com.trab.news.R
import nl.lantabex.nativelogin.nativelogin.LoginOptions
import nl.lantabex.nativelogin.nativelogin.MijnMediaSignInActivity
import nl.lantabex.nativelogin.nativelogin.model.AuthResponse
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

    private lateinit var authPresenter: AuthPresenter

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
        val navigationView = findViewById<NavigationView>(R.id.navigationView)
        navigationView.setNavigationItemSelectedListener(this)
        authPresenter = AuthPresenter(navigationView, ::startLogin).also { it.attach() }
        findViewById<View>(R.id.goodie_bar_root).setOnClickListener { it.setVisible(false) }
        REPApp.component.purchaseManager.connect()
        if (savedInstanceState == null) {
            showFeed()
            // A session saved by an earlier version of the app is restored; else a signed-in
            // session is refreshed (signed out, there is none to refresh).
            val authManager = REPApp.component.authManager
            authManager.restoreSession().switchIfEmpty(authManager.refreshAuth().toMaybe()).onErrorComplete().subscribe()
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

    /** Saves the account that the sign-in screen hands back as the signed-in session. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val response = data?.getParcelableExtra<AuthResponse>("user_parcelable_returnvalue")
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK && response != null) {
            REPApp.component.authManager.saveAuthentication(response).subscribe()
        }
    }

    /** Shows the goodie bar, the account's offers for a signed-in reader; a tap hides it. */
    fun openGoodieBar() {
        findViewById<View>(R.id.goodie_bar_root).setVisible(true)
    }

    override fun onDestroy() {
        authPresenter.detach()
        super.onDestroy()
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
            // Signing out also deletes every downloaded issue.
            R.id.nav_logout -> REPApp.component.authManager.logout().toMainThread().subscribe()
        }
        return true
    }

    companion object {
        const val REQUEST_LOGIN = 1
    }
}
