package pinch.telegraafreader.core.di

import app.billing.EditionManager
import com.squareup.picasso.Picasso
import com.trab.news.R
import nl.lantabex.nativelogin.nativelogin.AccountService
import nl.lantabex.nativelogin.nativelogin.NativeLoginClient
import pinch.telegraafreader.core.REPApp
import pinch.telegraafreader.ui.SplashActivityMembersInjector
import pinch.telegraafreader.ui.REPSplashActivity
import pinch.telegraafreader.ui.edition_chooser.EditionChooserFragment
import pinch.telegraafreader.ui.edition_chooser.EditionChooserMembersInjector
import pinch.telegraafreader.ui.main.MainActivityMembersInjector
import pinch.telegraafreader.ui.main.REPMainActivity

/**
 * The app's object graph: one instance of each manager, handed out through the MembersInjectors.
 */
class AppComponent(val app: REPApp) {

    val editionManager by lazy { EditionManager(app) }
    val picasso: Picasso by lazy { Picasso.Builder(app).build() }
    val accountService: AccountService by lazy { NativeLoginClient(app.getString(R.string.xauth_token)) }

    fun inject(activity: REPSplashActivity) = SplashActivityMembersInjector(this).injectMembers(activity)
    fun inject(fragment: EditionChooserFragment) = EditionChooserMembersInjector(this).injectMembers(fragment)
    fun inject(activity: REPMainActivity) = MainActivityMembersInjector(this).injectMembers(activity)
}
