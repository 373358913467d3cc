/*
 * Shows a radio group for choosing a CacheExpiry option and keeps it in step with
 * AutoDeleteViewModel in both directions. A tap goes through onCheckedChanged, which maps the
 * button id to a CacheExpiry and hands it to the view model. Values the view model publishes come
 * back through optionObserver and checkOption, which check the matching button. onCreate fetches
 * the view model before onViewCreated starts observing it, so the view model already exists when
 * the view is wired up.
 */
package pinch.telegraafreader.ui.delete

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.log.reObserve
import app.issues.model.CacheExpiry

import com.trab.news.R

import pinch.telegraafreader.ui.main.EnvironmentSwitcher

class AutoDeleteFragment : Fragment(), RadioGroup.OnCheckedChangeListener {

    // Set while the selection is applied from the view model, so it is not reported back
    private var suppressListener = false
    private lateinit var autoDeleteViewModel : AutoDeleteViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        autoDeleteViewModel = ViewModelProviders.of(this)[AutoDeleteViewModel::class.java]
    }

    /**
     * Unknown ids fall back to CacheExpiry.default. The change that checkOption makes is dropped
     * by the suppressListener guard, so a value coming from the view model is not written back to
     * it.
     */
    override fun onCheckedChanged(group: RadioGroup, which: Int) {
        if(suppressListener) { return }

        val option = when(which) {
            R.id.auto_delete_option_never -> CacheExpiry.Permanent()
            R.id.auto_delete_option_short -> CacheExpiry.ExpiresAfterTwoDays()
            R.id.auto_delete_option_medium -> CacheExpiry.ExpiresAfterWeek()
            R.id.auto_delete_option_long -> CacheExpiry.ExpiresAfter120Days()
            else -> CacheExpiry.default
        }

        autoDeleteViewModel.selectOption(option)
    }

    private fun checkOption(option : CacheExpiry) {
        // This when has no else branch, so CacheExpiry must be sealed with just these four
        // subtypes. Adding a subtype means adding a case here and another in onCheckedChanged.
        val which = when(option) {
            is CacheExpiry.Permanent -> R.id.auto_delete_option_never
            is CacheExpiry.ExpiresAfterTwoDays -> R.id.auto_delete_option_short
            is CacheExpiry.ExpiresAfterWeek -> R.id.auto_delete_option_medium
            is CacheExpiry.ExpiresAfter120Days -> R.id.auto_delete_option_long
        }

        // The flag is set only around check, because RadioGroup.check calls onCheckedChanged
        // synchronously. Without the flag, each update from the view model would call selectOption
        // again.
        suppressListener = true
        view?.findViewById<RadioGroup>(R.id.autoDeleteGroup)?.check(which)
        suppressListener = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_auto_delete, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RadioGroup>(R.id.autoDeleteGroup)
            .setOnCheckedChangeListener(this)
        reObserve(autoDeleteViewModel.selectedOption, this, optionObserver)

        (activity as? AppCompatActivity)?.let { ctx ->
            EnvironmentSwitcher(ctx.applicationContext).attach(ctx, view.findViewById<FrameLayout>(R.id.acceptance_switch))
        }
    }

    private val optionObserver = Observer<CacheExpiry> { it ->
        it?.let {
            checkOption(it)
        }
    }


    companion object {
        val TAG = AutoDeleteFragment::class.java.simpleName
    }
}
