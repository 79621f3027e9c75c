/*
 * Observer that drives the onboarding fragment from view model results. Type 0 sets up the pager,
 * its adapter and the dots indicator. Any other type handles the outcome of submitting the
 * options, ending onboarding on success or showing a toast on failure.
 */
package app.onboarding.listeners

import android.widget.Toast
import androidx.lifecycle.Observer
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.newOnBoarding.NewOnBoardingAdapter
import com.sybenor.bucketlist.newOnBoarding.NewOnBoardingFragment

class OnboardingObserver(private val fragment: NewOnBoardingFragment, private val type: Int) : Observer<Any?> {

    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {

                // The value is only type-checked; the pages come from the view model's
                // onBoardingData.
                t as Boolean?
                val onBoardingAdapter = NewOnBoardingAdapter(
                    fragment.childFragmentManager,
                    fragment.requestManager,
                    fragment,
                    fragment.mViewModel.onBoardingData
                )
                // The adapter is also kept on the fragment, where the click listener reads its
                // fragments list and sets selectedPosition.
                fragment.adapter = onBoardingAdapter
                fragment.binding?.vp?.adapter = onBoardingAdapter

                // Up to five pages on each side of the current one stay created, so the pages the
                // click listener writes into keep their views.
                fragment.binding?.vp?.offscreenPageLimit = 5
                fragment.binding?.let { binding ->
                    binding.vp?.let { binding.dotsIndicator?.setViewPager(it) }
                }
                fragment.binding?.dotsIndicator?.isClickable = false
            }
            else -> {
                // Null throws here. On success, onboarding is marked done before events 128 and
                // 330 reach the activity. The activity must implement SybenorEventListener, or the
                // cast throws.
                val success = t as Boolean
                if (success) {
                    fragment.repository?.markOnboardingDone()
                    (fragment.activity as SybenorEventListener).onEvent(
                        128,
                        null
                    )
                    (fragment.activity as SybenorEventListener).onEvent(
                        330,
                        null
                    )
                } else Toast.makeText(fragment.mContext, "Something went wrong", Toast.LENGTH_LONG)
                    .show()
            }
        }
    }

}
