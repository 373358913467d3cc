/*
 * Callbacks that pages use to advance onboarding or open the store listing.
 */
package pinch.telegraafreader.ui.onboarding

interface OnboardingNavigator {

    fun nextPage()

    fun rateApp()
}
