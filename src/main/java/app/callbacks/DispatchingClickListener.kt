/*
 * Routes a click to one of many screen actions, chosen by an integer fixed at construction. The
 * target is stored as Any and cast to the class that matches the index only when a click arrives,
 * so a mismatched pair fails with ClassCastException at click time rather than at construction.
 * Many branches close a sheet or screen, or pass a numeric event code to a SybenorEventListener. A
 * few run several UI steps in a fixed order.
 */
package app.callbacks

import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.TermConditionBottomSheet
import com.sybenor.bucketlist.address.AddressAdapter
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.cart.CartFragment
import com.sybenor.bucketlist.cart.OrderSummaryFragment
import com.sybenor.bucketlist.faq.FaqAdapter
import com.sybenor.bucketlist.faq.ImageGalleryAdapter
import com.sybenor.bucketlist.login.LoginBottomSheet
import com.sybenor.bucketlist.login.NewLoginBottomSheet
import com.sybenor.bucketlist.login.SignUp.EnterProPicFragment
import com.sybenor.bucketlist.models.server.explore.ExploreFragment
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsAdapter
import com.sybenor.bucketlist.newOnBoarding.OB1Fragment
import com.sybenor.bucketlist.newPost.BasePostFragment
import com.sybenor.bucketlist.newPost.ShareBottomSheet
import com.sybenor.bucketlist.newShop.CategoryBottomSheet
import com.sybenor.bucketlist.newShop.NewShopDynamicAdapter
import com.sybenor.bucketlist.order.OrderDetailsFragment
import com.sybenor.bucketlist.order.OrderTrackFragment
import com.sybenor.bucketlist.orderProcess.OrderConfirmedBottomSheet
import com.sybenor.bucketlist.orderProcess.PaymentOptionsFragment
import com.sybenor.bucketlist.product.VariantBottomSheet
import com.sybenor.bucketlist.product.WishlistProductsFragment
import com.sybenor.bucketlist.shop.ShopAdapter
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.utils.Utility
import com.sybenor.bucketlist.videoReview.VideoReviewFragment
import com.sybenor.bucketlist.videoType.VideoTypesBottomSheet
import com.sybenor.bucketlist.wishList.WishListFragment
import app.basepost.callbacks.BasePostRunnable

/**
 * Both properties are public and never change, so one instance always runs the same branch on the
 * same object.
 */
class DispatchingClickListener(
    val target: Any,
    val dispatcher: Int
) : View.OnClickListener {
    // The dispatcher index selects which action runs on the target.
    override fun onClick(v: View?) {
        // Indexes 3 to 28 are listed (0 to 2, Facebook's own dialogs, stand in
        // DispatchingClickListenerLibrary.kt, out of the build). Every other value, including
        // negatives, treats the target as a WishListFragment.
        when (dispatcher) {
            3 -> (target as TermConditionBottomSheet).dismiss()
            4 -> (target as AddressAdapter).eventListener.onEvent(298, null)
            5 -> (target as CartFragment).goBack()
            6 -> (target as OrderSummaryFragment).goBack()
            7 -> (target as FaqAdapter).listener.onEvent(296, null)
            8 -> (target as ImageGalleryAdapter).listener.onEvent(293, null)
            // The fragment's view must exist and hold R.id.et_phone as a RegET, because the
            // non-null cast throws otherwise; the typed text is passed to requestOtp.
            9 -> (target as LoginBottomSheet)
                .requestOtp((target.view?.findViewById<View>(R.id.et_phone) as RegET).text.toString())
            // The order is fixed: the input is submitted, the hidden and shown views are swapped,
            // the countdown is cancelled, and afterInputSubmitted runs last.
            10 -> (target as NewLoginBottomSheet).run {
                val binding = loginBinding
                submitInput(binding?.editText?.text.toString())
                Utility.hideViews(binding?.hiddenView)
                Utility.showViews(
                    binding?.shownTextView
                )
                countDownTimer?.cancel()
                afterInputSubmitted()
            }
            11 -> (target as EnterProPicFragment).goBack()
            // These two branches call static helpers and also hand over the clicked view.
            12 -> ExploreFragment.onTryAgainClick(target as ExploreFragment, v)
            13 -> FeedsAdapter.onDefaultEventClick(target as RecyclerView.ViewHolder, v)
            // This is the only branch that casts to a nullable type, so a null target makes the
            // click do nothing.
            14 -> (target as SybenorEventListener?)?.onEvent(205, null)
            15 -> (target as OB1Fragment).listener?.onEvent(311, null)
            // Stores true under SINGLE_CONTENT_PAGE_HELP_2, then hides the focus overlay and stops
            // it taking clicks or focus.
            16 -> (target as BasePostFragment).run {
                viewModel.repository.savePreference(
                    Repository.appContext,
                    "SINGLE_CONTENT_PAGE_HELP_2",
                    true,
                    false
                )
                binding?.focusView?.hideFocus()
                binding?.focusView?.isClickable = false
                binding?.focusView?.isFocusable = false
                // The no-argument Handler binds to the calling thread's Looper, so
                // BasePostRunnable with index 0 runs on the click thread 1500 ms later.
                @Suppress("DEPRECATION") val handler = Handler()
                handler.postDelayed(
                    BasePostRunnable(
                        this,
                        0
                    ), 1500
                )
            }
            17 -> (
                    target as ShareBottomSheet
                    ).dismiss()
            18 -> (target as CategoryBottomSheet).dismiss()
            19 -> (target as NewShopDynamicAdapter).eventListener.onEvent(348, null)
            20 -> (target as OrderDetailsFragment).goBack()
            21 -> {
                // The activity must implement SybenorEventListener; the hard cast throws if it
                // does not, or if the fragment has no activity. The order id travels with event
                // 48.
                val orderTrackFragment = target as OrderTrackFragment
                (orderTrackFragment.activity as SybenorEventListener).onEvent(
                    48,
                    orderTrackFragment.orderId
                )
            }
            22 -> {
                val orderConfirmedBottomSheet = target as OrderConfirmedBottomSheet
                // The listener is notified before the sheet is dismissed.
                orderConfirmedBottomSheet.listener.onEvent(272, null)
                orderConfirmedBottomSheet.dismiss()
            }
            23 -> {
                val paymentOptionsFragment = target as PaymentOptionsFragment
                // If codConfirmBottomSheet is null, nothing is shown; otherwise it opens in the
                // child fragment manager under that tag.
                paymentOptionsFragment.codConfirmBottomSheet?.show(paymentOptionsFragment.childFragmentManager, "CodConfirmBottomSheet")
            }
            24 -> (target as VariantBottomSheet).dismiss()
            // Unlike branch 21, the safe cast skips the event when there is no activity or the
            // activity is not a listener; the payload is the string "true".
            25 -> (target as WishlistProductsFragment).run { (activity as? SybenorEventListener)?.onEvent(36, "true") }
            26 -> (target as ShopAdapter).listener?.onEvent(222, null)
            27 -> (target as VideoReviewFragment).run {
                // Nothing happens while offline. When connected, the no-internet view is hidden,
                // the loader is shown and the category list is fetched again.
                if (Utility.isNetworkConnected(mContext)) {
                    handleNoInternetView(false)
                    showLoader(true)
                    mViewModel.fetchCategoryListForExplore()
                }
            }
            28 -> (target as VideoTypesBottomSheet).dismiss()
            else -> (target as WishListFragment).goBack()
        }
    }

}
