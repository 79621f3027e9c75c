/*
 * Click handler for the onboarding screen, with the numeric type choosing the action: submit the
 * chosen options, forward to the Next button, or step the pager forward. Stepping reads and writes
 * the fragment's currentPage, its adapter and the view model's selected ids. It then reports
 * through fragment.onEvent whether the page now shown already has a selection. The page count
 * depends on onBoardingData: three entries give pages up to 3, and any other size gives pages up
 * to 4.
 */
package app.onboarding.listeners

import android.view.View
import android.widget.Toast
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.newOnBoarding.NewOnBoardingFragment
import com.sybenor.bucketlist.utils.Log

class OnboardingClickListener(private val fragment: NewOnBoardingFragment, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                fragment.mViewModel.submitSelectedOptions()
            }
            1 -> {
                // Type 1 reuses tvNext's own click handling only while that button is enabled, so
                // a disabled Next shows a toast instead.
                val enabled = fragment.binding?.tvNext?.isEnabled == true
                if (enabled) fragment.binding?.tvNext?.callOnClick()
                else fragment.mContext.showToast("Please Select an option")
            }
            else -> {
                // Before moving on from page 1, the second pager page is shown the chosen option.
                // Positions 1 and 2 map to entries 0 and 1 of the item at pageIndex - 2, and any
                // other position, 0 included, maps to entry 2. For example, selectedPosition 2
                // loads value[1]'s optionImage and text. A null binding3 throws at the !!.
                if (fragment.currentPage == 1) {
                    val adapter = fragment.adapter
                    if (adapter != null) {
                        val selectedPosition = fragment.mViewModel.selectedPosition
                        adapter.selectedPosition = selectedPosition
                        val fragment2 = adapter.fragments[1]
                        Log.d(selectedPosition.toString())
                        when (selectedPosition) {
                            1 -> {
                                fragment2.glide
                                    .load(
                                        fragment2.onBoardItems[fragment2.pageIndex - 2].value?.get(0)?.optionImage
                                    )
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(fragment2.binding3?.optionImageView!!)
                                fragment2.binding3?.optionTextView?.text =
                                    fragment2.onBoardItems[fragment2.pageIndex - 2].value?.get(0)?.value
                            }
                            2 -> {
                                fragment2.glide
                                    .load(
                                        fragment2.onBoardItems[fragment2.pageIndex - 2].value?.get(1)?.optionImage
                                    )
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(fragment2.binding3?.optionImageView!!)
                                fragment2.binding3?.optionTextView?.text =
                                    fragment2.onBoardItems[fragment2.pageIndex - 2].value?.get(1)?.value
                            }
                            else -> {
                                fragment2.glide
                                    .load(
                                        fragment2.onBoardItems[fragment2.pageIndex - 2].value?.get(2)?.optionImage
                                    )
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(fragment2.binding3?.optionImageView!!)
                                fragment2.binding3?.optionTextView?.text =
                                    fragment2.onBoardItems[fragment2.pageIndex - 2].value?.get(2)?.value
                            }
                        }
                    }
                }

                // With three data entries the last page is 3. Below it, currentPage goes up by one
                // and the pager scrolls there. On it, the options are submitted if any of the four
                // id lists has an entry, and otherwise a toast is shown. A null pager leaves
                // currentPage unchanged.
                if (fragment.mViewModel.onBoardingData.size == 3) {
                    if (fragment.currentPage < 3) {
                        if (fragment.binding?.vp != null) {
                            fragment.currentPage = fragment.currentPage + 1
                            fragment.binding?.vp?.setCurrentItem(fragment.currentPage, true)
                        }
                    } else {
                        // The submit on the last page is not limited to that page's list: any
                        // non-empty id list is enough.
                        if (fragment.mViewModel.videoCategoryIds.size > 0 || fragment.mViewModel.languageIds.size > 0 || fragment.mViewModel.ageIds.size > 0 || fragment.mViewModel.genderIds.size > 0) {
                            fragment.mViewModel.submitSelectedOptions()
                        } else Toast.makeText(
                            fragment.mContext,
                            "Please Select Option",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } else {
                    // Every size other than three, four included, uses page 4 as the last page
                    // with the same rules.
                    if (fragment.currentPage < 4) {
                        if (fragment.binding?.vp != null) {
                            fragment.currentPage = fragment.currentPage + 1
                            fragment.binding?.vp?.setCurrentItem(fragment.currentPage, true)
                        }
                    } else {
                        if (fragment.mViewModel.videoCategoryIds.size > 0 || fragment.mViewModel.languageIds.size > 0 || fragment.mViewModel.ageIds.size > 0 || fragment.mViewModel.genderIds.size > 0) {
                            fragment.mViewModel.submitSelectedOptions()
                        } else Toast.makeText(
                            fragment.mContext,
                            "Please Select Option",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }

                // These checks run after the step above, so they test the page just moved to.
                // Starting on page 1 with a pager, currentPage becomes 2 and ageIds decides
                // between events 312 and 313. Event 312 is sent when the page's list has entries,
                // 313 when it is empty.
                if (fragment.currentPage == 1) {
                    if (fragment.mViewModel.genderIds.size > 0)
                        fragment.onEvent(312, null)
                    else if (fragment.mViewModel.genderIds.size == 0)
                        fragment.onEvent(313, null)
                }
                if (fragment.currentPage == 2) {
                    if (fragment.mViewModel.ageIds.size > 0)
                        fragment.onEvent(312, null)
                    else if (fragment.mViewModel.ageIds.size == 0)
                        fragment.onEvent(313, null)
                }
                if (fragment.mViewModel.onBoardingData.size == 3) {
                    if (fragment.currentPage == 3) {
                        if (fragment.mViewModel.videoCategoryIds.size > 0)
                            fragment.onEvent(312, null)
                        else if (fragment.mViewModel.videoCategoryIds.size == 0)
                            fragment.onEvent(313, null)
                    }
                }
                // With four data entries page 3 checks languageIds and page 4 checks
                // videoCategoryIds. Sizes other than three and four send no event for pages past
                // 2.
                if (fragment.mViewModel.onBoardingData.size == 4) {
                    if (fragment.currentPage == 3) {
                        if (fragment.mViewModel.languageIds.size > 0)
                            fragment.onEvent(312, null)
                        else if (fragment.mViewModel.languageIds.size == 0)
                            fragment.onEvent(313, null)
                    }
                    if (fragment.currentPage == 4) {
                        if (fragment.mViewModel.videoCategoryIds.size > 0)
                            fragment.onEvent(312, null)
                        else if (fragment.mViewModel.videoCategoryIds.size == 0)
                            fragment.onEvent(313, null)
                    }
                }
            }
        }
    }


}
