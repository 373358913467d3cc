package pinch.telegraafreader.ui.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.n_2

import com.trab.news.R

/**
 * Adapter implementation that provides the content of the three fragments for the ViewPager
 */
class OnboardingPagerAdapter(fragmentManager : FragmentManager) :
    n_2(fragmentManager, 1) {

    override fun b(): Int {
        // Must match the positions handled in e; any other position throws.
        return 3
    }

    override fun e(position: Int): Fragment {
        return when(position) {
            0 -> OnboardingPageFragment.newInstance(R.layout.fragment_onboarding_moving)
            1 -> OnboardingPageFragment.newInstance(R.layout.fragment_onboarding_login)
            2 -> OnboardingPageFragment.newInstance(R.layout.fragment_onboarding_newspaper)
            else -> throw IllegalArgumentException("this adapter should not have this item")
        }
    }

}
