/*
 * Holds the auto-delete choice for AutoDeleteFragment. On construction it injects
 * AutoDeleteManager and copies each value from the manager's setting stream into selectedOption.
 * selectOption only writes to the manager, so the UI changes only when that stream emits.
 */
package pinch.telegraafreader.ui.delete

import androidx.lifecycle.MutableLiveData

import app.billing.AutoDeleteManager
import app.issues.model.CacheExpiry
import app.state.navigation.BaseViewModel

import javax.inject.Inject

import pinch.telegraafreader.core.REPApp

class AutoDeleteViewModel : BaseViewModel() {

    @Inject
    lateinit var mAutoDeleteManager: AutoDeleteManager

    val selectedOption = MutableLiveData<CacheExpiry>()

    init {
        REPApp.component.inject(this)
        addDisposable(mAutoDeleteManager.observeAutoDeleteSetting()
                .subscribe {
                    selectedOption.value = it
                }
        )
    }

    fun selectOption(option : CacheExpiry) {
        mAutoDeleteManager.setAutoDeleteOption(option)
    }
}
