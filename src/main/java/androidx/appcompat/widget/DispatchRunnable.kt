/*
 * Wraps a target object and an integer code so that one deferred action, such as going back,
 * moving between screens, scrolling, or refreshing a list or pager indicator, can run later as a
 * plain Runnable. The constructor only stores the pair, and run() does the work each time it is
 * called. The caller must pair each code with a matching object type, because that pairing is
 * fixed by the branches in run().
 */
package androidx.appcompat.widget

import android.content.Intent
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.address.AddressListFragment
import com.sybenor.bucketlist.address.AddressSelectionFragment
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.base.SplashActivity
import com.sybenor.bucketlist.newAddFlow.imagepicker.adapter.ImagePickerAdapter
import com.sybenor.bucketlist.newAddFlow.productLink.AddProductLinkFragment
import com.sybenor.bucketlist.newOnBoarding.BaseDotsIndicator
import com.sybenor.bucketlist.newPost.commentsBottomsheet.CommentsBottomSheet
import com.sybenor.bucketlist.newShop.CategoryFragment
import com.sybenor.bucketlist.newShop.NewShopFragment
import com.sybenor.bucketlist.order.OrderDetailsFragment
import com.sybenor.bucketlist.orderProcess.OtpVerifyBottomSheet
import com.sybenor.bucketlist.shop.ShopFragment
import com.sybenor.bucketlist.uitools.RegET

// Runs one of several deferred actions on the given item, chosen by type. The merged class's other
// kinds (0 to 16, copies of library lambdas) stand in DispatchRunnableLibrary.kt, out of the build.
class DispatchRunnable(@JvmField val item: Any, @JvmField val type: Int) : Runnable {
    /**
     * The type picks the branch and the item is cast to the class that branch expects, so a
     * mismatched pair throws ClassCastException. Any type outside 17 to 27, negative ones included,
     * falls to the last branch.
     */
    override fun run() {
        when (type) {
            17 -> {
                (item as AddressListFragment).apply {
                    // requireActivity throws IllegalStateException if the fragment is no longer
                    // attached when this runs, so the back press only happens while it has a host.
                    requireActivity().onBackPressed()
                }
            }
            18 -> {
                (item as AddressSelectionFragment).apply {
                    requireActivity().onBackPressed()
                }
            }
            19 -> {
                (item as SplashActivity).apply {
                    // The splash screen's own launching intent rides along as EXTRA_INTENT, so
                    // MainActivity can read it. finish then drops the splash from the back stack.
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra(Intent.EXTRA_INTENT, getIntent())
                    startActivity(intent)
                    finish()
                }
            }
            20 -> {
                (item as ImagePickerAdapter).apply {
                    // The selection is cleared before notifyDataSetChanged, so every bound item
                    // redraws as unselected.
                    selectedImages.clear()
                    notifyDataSetChanged()
                }
            }
            21 -> {
                (item as AddProductLinkFragment).apply {
                    com.sybenor.bucketlist.utils.Utility.hideViews(binding?.linkInputView, binding?.linkDetailsView)
                }
            }
            22 -> {
                // Brings the dot count in line with the pager, restyles the dots and rebinds the listener.
                (item as BaseDotsIndicator).apply {
                    // Adds or removes dots until the count matches the pager. With 3 dots and 5
                    // pages, addDot(0) and addDot(1) run. With 7 dots and 5 pages, removeDot runs
                    // twice. Each pager!! throws if no pager is set.
                    if (dots.size < pager!!.count) {
                        for (i in 0 until pager!!.count - dots.size) addDot(i)
                    } else if (dots.size > pager!!.count) {
                        for (i in 0 until dots.size - pager!!.count) {
                            removeDot()
                        }
                    }

                    refresh()

                    // Styles only the dots before the current page. For currentItem 2, dots 0 and
                    // 1 are styled, and for currentItem 0 none are. A null entry makes view!!
                    // throw.
                    pager!!.currentItem.let {
                        for (i in 0 until it) {
                            dots[i].let { view ->
                                applyDotStyle(view!!, indicatorSize.toInt())
                            }
                        }
                    }

                    if (pager!!.hasAdapter()) {
                        // Old listeners are cleared first so that repeated runs never stack
                        // duplicates. The direct onScrolled call then syncs the dots to the
                        // current page without waiting for a scroll.
                        pager!!.clearOnPageChangeListeners()
                        val listener = createOnPageChangeListener()
                        pager!!.addOnPageChangeListener(listener)
                        listener.onScrolled(pager!!.currentItem, 0f)
                    }
                }
            }
            23 -> {
                (item as CommentsBottomSheet).apply {
                    // Focus is requested before the keyboard input is restarted on the same
                    // comment field, and requireView throws if the sheet has no view yet.
                    com.sybenor.bucketlist.utils.Utility.requestViewFocus(
                        requireView().findViewById<RegET>(R.id.commentEt))
                    com.sybenor.bucketlist.utils.Utility.restartKeyboardInput(this.requireContext(),
                        requireView().findViewById<RegET>(R.id.commentEt))
                }
            }
            24 -> {
                (item as CategoryFragment).apply {
                    mNewShopDynamicAdapter.showItem(0)
                }
            }
            25 -> {
                (item as NewShopFragment).apply {
                    mNewShopDynamicAdapter.showItem(0)
                }
            }
            26 -> {
                (item as OrderDetailsFragment).apply {
                    // fullScroll moves the scroll view to one end, and the constant picks which
                    // end.
                    binding.scrollView.fullScroll(130)
                }
            }
            27 -> {
                (item as OtpVerifyBottomSheet).apply {
                    // If binding is null, the safe calls skip this and the resend control stays as
                    // it was.
                    binding?.tvResend?.isEnabled = true
                }
            }

            else -> {
                (item as ShopFragment).apply {
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, so an
                    // empty grid is not scrolled.
                    if (mGridLayoutManager.findFirstVisibleItemPosition() == 0) {
                        mGridLayoutManager.scrollToPosition(0)
                    }
                }
            }
        }
    }
}
