/*
 * Resolves the URL a WebViewFragment should show and publishes it through LiveData. fetchUrl runs
 * once, in init. It emits the given url directly, or the result of AuthManager.exchangeToken when
 * isRedirect is true. The subscription is handed to BaseViewModel through addDisposable.
 */
package pinch.telegraafreader.ui.webview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.billing.AuthManager
import app.log.toMainThread
import app.state.navigation.BaseViewModel
import io.reactivex.Single
import io.reactivex.functions.Consumer
import javax.inject.Inject
import pinch.telegraafreader.core.REPApp

/**
 * Webview ViewModel, which is responsible of obtaining the correct url
 */
class WebViewModel(private val url : String,
                   private val isRedirect : Boolean) : BaseViewModel() {
    @Inject
    lateinit var userManager : AuthManager

    private val urlData = MutableLiveData<String>()

    init {
        // Injection must come before fetchUrl, which reads userManager on the redirect path.
        REPApp.component.inject(this)
        fetchUrl()
    }

    fun getUrlLiveData() : LiveData<String> = urlData

    private fun fetchUrl() {
        val observable : Single<String> = if (!isRedirect) {
            // Single.just emits synchronously on the thread that builds the model.
            Single.just(url)
        } else {
            userManager.exchangeToken(url)
                    .toMainThread()
        }

        addDisposable(observable.subscribe(Consumer {
            // LiveData.setValue must be called on the main thread.
            urlData.value = it
        }));
    }

    /**
     * Carries the constructor arguments, because NewInstanceFactory alone can only call a
     * no-argument constructor.
     */
    class WebViewModelFactory(private val url: String,
                              private val redirect: Boolean) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return WebViewModel(url, redirect) as T
        }

    }
}
