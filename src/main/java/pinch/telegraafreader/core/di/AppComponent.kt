/*
 * Hand-built object graph in which each dependency is a Kotlin lazy property, created on first
 * access and then reused, so the order of access decides the order of construction. The inject
 * overloads pick a MembersInjector by the static type of their argument and pass this component to
 * it, letting the injector fill the target from these properties.
 */
package pinch.telegraafreader.core.di

import androidx.room.Room
import app.analytics.AnalyticsTracker
import app.analytics.SubscriptionMembersInjector
import app.billing.AuthApiMembersInjector
import app.billing.AuthManager
import app.billing.AuthManagerMembersInjector
import app.billing.AuthManagerMembersInjector2
import app.billing.AuthSessionMembersInjector
import app.billing.AuthStateMembersInjector
import app.billing.AuthorizationManager
import app.billing.AutoDeleteManager
import app.billing.EditionManager
import app.billing.IssueStateManager
import app.billing.LoginService
import app.billing.LoginServiceMembersInjector
import app.billing.PurchaseManager
import app.cache.nav.DefaultArticleNavigator
import app.core.ArticleNavigator
import app.issues.IssueRepository
import app.issues.LoginMembersInjector
import app.notify.NotifierSingleton
import com.squareup.moshi.Moshi
import com.squareup.picasso.Picasso
import com.trab.news.R
import com.valtalia.enews.protocol.internal.IssueManager
import dagger.Lazy
import nl.lantabex.nativelogin.nativelogin.AccountService
import nl.lantabex.nativelogin.nativelogin.NativeLoginClient
import pinch.telegraafreader.core.REPApp
import pinch.telegraafreader.network.DateAdapter
import pinch.telegraafreader.network.EpochSeconds
import pinch.telegraafreader.network.REPDigitalPublishingApi
import pinch.telegraafreader.storage.room.REPRoomDatabase
import pinch.telegraafreader.ui.SplashActivityMembersInjector
import pinch.telegraafreader.ui.REPSplashActivity
import pinch.telegraafreader.ui.auth.LibraryItemMembersInjector
import pinch.telegraafreader.ui.auth.LibraryPanelMembersInjector
import pinch.telegraafreader.ui.auth.REPAuthorizationDialogFragment
import pinch.telegraafreader.ui.auth.REPAuthorizationDialogViewModel
import pinch.telegraafreader.ui.edition_chooser.EditionChooserFragment
import pinch.telegraafreader.ui.edition_chooser.EditionChooserMembersInjector
import pinch.telegraafreader.ui.issues2.IssuesViewModel
import pinch.telegraafreader.ui.issues2.REPIssuesFragment
import pinch.telegraafreader.ui.issues2.ReaderItemMembersInjector
import pinch.telegraafreader.ui.issues2.ReaderPanelMembersInjector
import pinch.telegraafreader.ui.main.AuthPresenter
import pinch.telegraafreader.ui.main.MainActivityMembersInjector
import pinch.telegraafreader.ui.main.MainPanelMembersInjector
import pinch.telegraafreader.ui.main.EnvironmentSwitcher
import pinch.telegraafreader.ui.main.REPMainActivity
import pinch.telegraafreader.ui.delete.AutoDeleteViewModel
import pinch.telegraafreader.ui.delete.DeleteMembersInjector
import pinch.telegraafreader.ui.issues3.CatalogItemMembersInjector
import pinch.telegraafreader.ui.issues3.CatalogPanelMembersInjector
import pinch.telegraafreader.ui.issues3.IssueListViewModel
import pinch.telegraafreader.ui.issues3.REPLibraryFragment
import pinch.telegraafreader.ui.webview.SettingsMembersInjector
import pinch.telegraafreader.ui.webview.WebViewModel
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.Date

/**
 * The app's object graph: one instance of each manager, handed out through the MembersInjectors.
 */
class AppComponent(val app: REPApp) {

    /**
     * Kotlin's lazy is synchronized by default, so each property here is built at most once, even
     * when first read from several threads.
     */
    val editionManager by lazy { EditionManager(app) }
    val picasso: Picasso by lazy { Picasso.Builder(app).build() }
    /** The sign-in client, on the servers last chosen with the EnvironmentSwitcher. */
    val accountService: AccountService by lazy {
        // The environment flag is set before the client is constructed and is read only on first
        // access; a later switch does not reach this client once it exists.
        NativeLoginClient.setAcceptance(EnvironmentSwitcher(app).isAcceptance)
        NativeLoginClient(app.getString(R.string.xauth_token))
    }
    val deviceUuid by lazy { DeviceUuid(app) }
    val moshi: Moshi by lazy {
        // Two Date adapters: Date properties annotated with EpochSeconds use the first, qualified
        // one, and all other Date properties use the unqualified one.
        Moshi.Builder()
            .add(Date::class.java, EpochSeconds::class.java, DateAdapter())
            .add(Date::class.java, DateAdapter())
            .build()
    }
    /** The publishing server's base URL is the publishing_api setting (README). */
    val publishingApi: REPDigitalPublishingApi by lazy {
        // Reading this builds moshi first. Retrofit rejects a base URL whose path does not end in
        // a slash, and the RxJava2 factory lets the API interface return RxJava 2 types.
        Retrofit.Builder()
            .baseUrl(app.getString(R.string.publishing_api))
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(REPDigitalPublishingApi::class.java)
    }
    val database: REPRoomDatabase by lazy {
        // The database file is named rep-issues; on a schema version change without a migration,
        // the destructive fallback drops and recreates the tables, losing their rows.
        Room.databaseBuilder(app, REPRoomDatabase::class.java, "rep-issues").fallbackToDestructiveMigration().build()
    }
    /**
     * Typed as app.core.IssueRepository, which is a different type from the
     * app.issues.IssueRepository built in issueRepository.
     */
    val issueManager: app.core.IssueRepository by lazy { IssueManager.getInstance() }
    val eventListener: app.core.EventListener by lazy { NotifierSingleton.INSTANCE }
    val loginService by lazy { LoginService() }
    val authManager by lazy { AuthManager(app) }
    val issueStateManager by lazy { IssueStateManager() }
    /**
     * Wraps the Kotlin lazy in a dagger.Lazy, so holders of this wrapper defer building the
     * IssueStateManager until get, and get returns the same instance as issueStateManager.
     */
    val issueStateManagerLazy: Lazy<IssueStateManager> = Lazy { issueStateManager }
    val autoDeleteManager by lazy { AutoDeleteManager(app) }
    val authorizationManager by lazy { AuthorizationManager() }
    val purchaseManager by lazy { PurchaseManager(app) }
    val issueRepository by lazy { IssueRepository() }
    /** Opens a downloaded issue in the reader screen that suits it. */
    val articleNavigator: ArticleNavigator by lazy { DefaultArticleNavigator.create() }
    /**
     * The tracker is injected right after construction, inside the lazy block, so no reader sees
     * it before its members are set.
     */
    val analyticsTracker by lazy { AnalyticsTracker().also { SubscriptionMembersInjector(this).injectMembers(it) } }

    /**
     * Each call builds a new injector and passes it this component; the injector paired with a
     * type decides which of these properties the target receives.
     */
    fun inject(activity: REPSplashActivity) = SplashActivityMembersInjector(this).injectMembers(activity)
    fun inject(fragment: EditionChooserFragment) = EditionChooserMembersInjector(this).injectMembers(fragment)
    fun inject(activity: REPMainActivity) = MainActivityMembersInjector(this).injectMembers(activity)
    fun inject(fragment: REPIssuesFragment) = ReaderItemMembersInjector(this).injectMembers(fragment)
    fun inject(viewModel: IssuesViewModel) = ReaderPanelMembersInjector(this).injectMembers(viewModel)
    fun inject(fragment: REPLibraryFragment) = CatalogItemMembersInjector(this).injectMembers(fragment)
    fun inject(viewModel: IssueListViewModel) = CatalogPanelMembersInjector(this).injectMembers(viewModel)
    fun inject(viewModel: AutoDeleteViewModel) = DeleteMembersInjector(this).injectMembers(viewModel)
    fun inject(viewModel: WebViewModel) = SettingsMembersInjector(this).injectMembers(viewModel)
    fun inject(manager: IssueStateManager) = AuthSessionMembersInjector(this).injectMembers(manager)
    fun inject(manager: AuthManager) = AuthManagerMembersInjector2(this).injectMembers(manager)
    fun inject(service: LoginService) = LoginServiceMembersInjector(this).injectMembers(service)
    fun inject(manager: PurchaseManager) = AuthApiMembersInjector(this).injectMembers(manager)
    fun inject(fragment: REPAuthorizationDialogFragment) = LibraryItemMembersInjector(this).injectMembers(fragment)
    fun inject(viewModel: REPAuthorizationDialogViewModel) = LibraryPanelMembersInjector(this).injectMembers(viewModel)
    fun inject(presenter: AuthPresenter) = MainPanelMembersInjector(this).injectMembers(presenter)
    /**
     * These three are not inject overloads, so passing an AuthorizationManager, AutoDeleteManager
     * or app.issues.IssueRepository to inject does not compile; callers use these names.
     */
    fun injectAuthorizationManager(manager: AuthorizationManager) = AuthManagerMembersInjector(this).injectMembers(manager)
    fun injectAutoDeleteManager(manager: AutoDeleteManager) = AuthStateMembersInjector(this).injectMembers(manager)
    fun injectCatalogStore(repository: IssueRepository) = LoginMembersInjector(this).injectMembers(repository)
}
