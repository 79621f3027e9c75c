/*
 * A click handler for the onboarding buttons. Actions 0 and 1 mark onboarding done through the
 * fragment's repository and send event 20 to the hosting activity, and action 0 also logs a skip
 * click first. Any other action moves the image pager to the next page.
 */
package onboarding

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.onBoarding.OnBoardingFragment
import com.sybenor.bucketlist.utils.Analytics

class OnBoardingClickListener(
    val fragment : OnBoardingFragment,
    val action : Int
) : View.OnClickListener {

    override fun onClick(view : View) {
        when(action) {

            // Skip: logs the click, then leaves onboarding
            0 -> {

                val defaultPage = OnBoardingFragment.DEFAULT_PAGE
                Analytics.trackEvent("CLICK_SKIP", "ONBOARDING")
                // With a null repository nothing is stored, but event 20 still goes to the
                // activity.
                fragment.repository?.markOnboardingDone()
                (fragment.activity as SybenorEventListener).onEvent(20, null)

            }

            1 -> {

                val defaultPage2 = OnBoardingFragment.DEFAULT_PAGE
                fragment.repository?.markOnboardingDone()
                (fragment.activity as SybenorEventListener).onEvent(20, null)

            }

            else -> {

                val defaultPage3 = OnBoardingFragment.DEFAULT_PAGE
                // The prefix increment updates fragment.currentPage before it is passed, so the
                // field and the pager stay in step: page 2 becomes 3 and the pager scrolls
                // smoothly to 3.
                fragment.getBinding().vpImage.setCurrentItem(++fragment.currentPage, true)

            }
        }
    }
}
