package pinch.telegraafreader.ui.main

import android.os.Bundle
import android.view.MenuItem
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
import pinch.telegraafreader.ui.issues2.REPIssuesFragment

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
        if (savedInstanceState == null) showFeed()
    }

    private fun showFeed() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.content_frame, REPIssuesFragment(), REPIssuesFragment.tag)
            .commit()
    }

    /**
     * Opens the sign-in screen for a result: RESULT_OK carries the AuthResponse in its extras.
     */
    fun startLogin() {
        val options = LoginOptions(LoginOptions.SocialPlacement.ONTOP, true)
        startActivityForResult(MijnMediaSignInActivity.createIntent(this, options, getString(R.string.xauth_token)), REQUEST_LOGIN)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        drawerLayout.closeDrawers()
        if (item.itemId == R.id.nav_news) showFeed()
        return true
    }

    companion object {
        const val REQUEST_LOGIN = 1
    }
}
