/*
 * Keeps the navigation drawer's header and sign-out item in step with the auth state. The
 * constructor has the component inject userManager, attach wires the sign-in link to the login
 * callback and subscribes to the state stream, and each emitted state is drawn by show. detach
 * disposes that one subscription, so attach should come first; a detach before any attach does
 * nothing.
 */
package pinch.telegraafreader.ui.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.billing.AuthManager
import app.log.loadUrl
import app.log.setVisible
import com.google.android.material.navigation.NavigationView
import com.trab.news.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import pinch.telegraafreader.core.REPApp
import pinch.telegraafreader.model.triplea.REPUser

/**
 * The drawer's login header: the signed-in user's name and picture, or the sign-in link while
 * signed out. The sign-out item shows only while signed in.
 */
class AuthPresenter(private val navigationView: NavigationView, private val login: () -> Unit) {

    @Inject
    lateinit var userManager: AuthManager

    private var disposable: Disposable? = null

    init {
        REPApp.component.inject(this)
    }

    fun attach() {
        val header = navigationView.getHeaderView(0)
        header.findViewById<View>(R.id.loginText).setOnClickListener { login() }
        // Switching to the main thread is needed because show changes views; a state without
        // authentication or user is drawn as signed out.
        disposable = userManager.authStateStream()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { show(header, it.authentication?.user) }
    }

    fun detach() = disposable?.dispose()

    private fun show(header: View, user: REPUser?) {
        header.findViewById<View>(R.id.notLoggedInLayout).setVisible(user == null)
        header.findViewById<TextView>(R.id.usernameText).apply {
            setVisible(user != null)
            text = user?.displayName ?: user?.email
        }
        header.findViewById<ImageView>(R.id.userProfileImage).apply {
            setVisible(user != null)
            loadUrl(user?.avatarUrl)
        }
        navigationView.menu.findItem(R.id.nav_logout).isVisible = user != null
    }
}
