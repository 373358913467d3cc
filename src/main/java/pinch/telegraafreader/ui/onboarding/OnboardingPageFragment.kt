/*
 * Shows one onboarding page whose layout id arrives in its arguments, set by newInstance. It wires
 * whichever continue and rate buttons that layout contains to the parent OnboardingNavigator.
 * Views are looked up as nullable, so a layout may leave out any of the buttons.
 */
package pinch.telegraafreader.ui.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.material.button.MaterialButton

import com.trab.news.R

class OnboardingPageFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A fragment created without newInstance has no arguments and fails here. With a bundle
        // that lacks the key, getInt would return 0 instead of a layout.
        val bundle = arguments ?: throw IllegalArgumentException("this fragment should be provided with a layout id")
        val layout = bundle.getInt(ONBOARDING_LAYOUT_EXTRA)
        return inflater.inflate(layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws ClassCastException unless parentFragment is an OnboardingNavigator.
        val navigator = parentFragment as OnboardingNavigator

        view.findViewById<TextView?>(R.id.onboarding_button_continue)?.setOnClickListener {
            navigator.nextPage()
        }

        view.findViewById<ImageView?>(R.id.onboarding_button_continue_image)?.setOnClickListener {
            navigator.nextPage()
        }

        view.findViewById<MaterialButton?>(R.id.onboarding_news_app_button)?.setOnClickListener {
            navigator.rateApp()
        }
    }

    companion object Factory {
        @Suppress("ObjectName")
        private const val ONBOARDING_LAYOUT_EXTRA = "OnboardingLayoutExtra"

        /**
         * Storing the id in arguments keeps it when the fragment is recreated, since the system
         * then rebuilds the fragment with its no-argument constructor.
         */
        fun newInstance(layoutRes : Int): OnboardingPageFragment {
            val fragment = OnboardingPageFragment()
            val arguments = Bundle()
            arguments.putInt(ONBOARDING_LAYOUT_EXTRA, layoutRes)
            fragment.arguments = arguments
            return fragment
        }
    }
}
