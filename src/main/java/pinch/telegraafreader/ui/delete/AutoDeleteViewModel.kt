package pinch.telegraafreader.ui.delete

import androidx.lifecycle.p_2

import app.billing.AutoDeleteManager
import app.issues.model.CacheExpiry
import app.state.navigation.BaseViewModel

import javax.inject.Inject

import pinch.telegraafreader.core.REPApp

class AutoDeleteViewModel : BaseViewModel() {

    @Inject
    lateinit var mAutoDeleteManager: AutoDeleteManager

    val selectedOption = p_2<CacheExpiry>()

    init {
        // Must run before the subscription below, which reads the lateinit manager.
        REPApp.component.inject(this)
        addDisposable(mAutoDeleteManager.observeAutoDeleteOption()
                .subscribe {
                    selectedOption.b(it)
                }
        )
    }

    /**
     * Does not update selectedOption directly. The new value arrives through the manager
     * subscription.
     */
    fun selectOption(option : CacheExpiry) {
        mAutoDeleteManager.setAutoDeleteOption(option)
    }
}
