package pinch.telegraafreader.ui.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.trab.news.R

/**
 * Adapter implementation that provides the content of the three fragments for the ViewPager
 */
class OnboardingPagerAdapter(fragmentManager : FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        // Must match the positions handled in getItem; any other position throws.
        return 3
    }

    override fun getItem(position: Int): Fragment {
        return when(position) {
            0 -> OnboardingPageFragment.newInstance(R.layout.fragment_onboarding_moving)
            1 -> OnboardingPageFragment.newInstance(R.layout.fragment_onboarding_login)
            2 -> OnboardingPageFragment.newInstance(R.layout.fragment_onboarding_newspaper)
            else -> throw IllegalArgumentException("this adapter should not have this item")
        }
    }

}
