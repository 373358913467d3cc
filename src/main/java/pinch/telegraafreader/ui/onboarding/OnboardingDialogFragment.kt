/*
 * Shows onboarding as a dialog that does not cancel on an outside touch, holding a ViewPager of
 * page fragments with a dots indicator. The same class is the OnboardingNavigator that those pages
 * call back into. Window settings are applied in onCreateView, where the dialog already exists.
 * viewPager is assigned in onViewCreated, so nextPage and rateApp work only after the view is
 * created.
 */
package pinch.telegraafreader.ui.onboarding

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.viewpager.widget.ViewPager

import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

import com.trab.news.R

class OnboardingDialogFragment : AppCompatDialogFragment(), OnboardingNavigator {

    private lateinit var viewPager : ViewPager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        requireDialog().setCanceledOnTouchOutside(false)
        requireDialog().window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        requireDialog().window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.dialog_fragment_onboarding, container, false)
    }

    override fun nextPage() {
        // Stepping past the last page leaves the pager on that page, because ViewPager clamps
        // currentItem to the adapter's range.
        viewPager.currentItem = viewPager.currentItem + 1
    }

    override fun rateApp() {
        // Falls back to the store web page when no store app can open the market link
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requireContext().packageName)))
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + requireContext().packageName)))
        }

        // The dialog is dismissed once the store intent starts, whichever of the two attempts
        // succeeded.
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = view.findViewById(R.id.onboarding_view_pager)

        // childFragmentManager makes each page a child of this dialog. That is what lets
        // OnboardingPageFragment reach this class as its parentFragment.
        viewPager.adapter = OnboardingPagerAdapter(childFragmentManager)
        val dotsIndicator = view.findViewById<DotsIndicator>(R.id.onboarding_indicator)
        dotsIndicator.setViewPager(viewPager)

        view.findViewById<ImageView>(R.id.onboarding_nav_close).setOnClickListener { dismiss() }
    }
}
