/*
 * Base view model that holds an optional navigator and collects Rx subscriptions, which are
 * cleared together in onCleared.
 */
package app.state.navigation

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel : ViewModel() {
    /**
     * Stays null until setNavigator runs; getNavigator casts it unchecked to the caller's
     * requested type.
     */
    private var navigator: Navigator? = null

    /**
     * collects disposables so they are all cleared when onCleared is called
     */
    private val disposables = CompositeDisposable()

    open fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    protected fun <T : Navigator> getNavigator() = navigator as T

    protected fun addDisposable(disposable: Disposable?) {
        // A null disposable is ignored.
        disposable?.let { this.disposables.add(it) }
    }
}
