package app.state.navigation

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {
    private var navigator: Navigator? = null

    /**
     * collects disposables so they are all cleared when onCleared is called
     */
    private val disposables = j.a.c0.b()

    open fun setNavigator(navigator: Navigator) {
        this.navigator = navigator
    }

    override fun onCleared() {
        super.onCleared()
        disposables.a()
    }

    /**
     * Returns null when no navigator is set. A wrong T fails at the caller, not here.
     */
    protected fun <T : Navigator> getNavigator() = navigator as T

    /**
     * A null disposable is ignored.
     */
    protected fun addDisposable(disposable: j.a.c0.c?) {
        disposable?.let { this.disposables.c(it) }
    }
}
