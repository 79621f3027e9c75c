package app.callbacks6

import android.view.View
import android.view.animation.AnimationUtils
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.newPost.singlePost.SinglePostFragment
import com.sybenor.bucketlist.newPost.singlePost.SinglePostViewModel
import com.sybenor.bucketlist.utils.Utility

// kind selects which owner this listener was created for and which events it handles
class SinglePostEventDispatcher(private val owner: Any, private val kind: Int) : SybenorEventListener {
    override fun onEvent(eventType: Int, data: Any?) {
        when (kind) {
            // Kind 0 ignores eventType and data and posts step 0 of SinglePostUiTask to the UI
            // thread, so it may be called from any thread.
            0 -> { val fragment = owner as SinglePostFragment; fragment.requireActivity().runOnUiThread(SinglePostUiTask(fragment, 0)) }
            1 -> { val fragment = owner as SinglePostFragment
                when (eventType) {
                    // Product and brand clicks are tracked, then forwarded with the same eventType
                    // and data. Data must be a TagsSummary or the cast throws.
                    21 -> { fragment.mViewModel.trackEvent("CLICK_PRODUCT", data as TagsSummary); fragment.eventListener?.onEvent(21, data) }
                    22 -> { fragment.mViewModel.trackEvent("CLICK_BRAND", data as TagsSummary); fragment.eventListener?.onEvent(22, data) }
                    183 -> { Utility.showViews(fragment.view?.findViewById<ViewPager>(R.id.vpImagePost)) }
                }}
            2 -> { val fragment = owner as SinglePostFragment
            when {
            // Logged-out users trigger event 129 on the activity instead of adding to cart. The
            // activity must implement SybenorEventListener.
            eventType == 329 -> { if (!fragment.mViewModel.repository.isUserLoggedIn) fragment.activity.let { fragment.activity as SybenorEventListener }.onEvent(129, listOf("PRODUCT_DETAILS", "BUY_NOW_CLICK")) else { val product = data as Product; fragment.productDetailsViewModel.trackEvent("CLICK_ADD_CART", null); fragment.mCommonViewModel.token = product.productId; fragment.mCommonViewModel.addProductToCart(product); fragment.showSuccessAlert1() } }
            eventType == 330 -> { fragment.activity.let { fragment.activity as SybenorEventListener }.onEvent(37, data as Product) }
        }
        // Checked separately from the when above. Data must be non-null here.
        if (eventType == 188) { fragment.mViewModel.trackEvent("CLICK_PRODUCT", data!!.toString()) }
        // The fragment view and vpProductDetails must exist, because the lookups are
        // force-unwrapped.
        if (eventType == 223) { Utility.showViews(fragment.view?.findViewById(R.id.view_background)); fragment.view?.findViewById<ViewPager2>(R.id.vpProductDetails)!!.visibility = View.VISIBLE; fragment.view?.findViewById<ViewPager2>(R.id.vpProductDetails)!!.startAnimation(AnimationUtils.loadAnimation(fragment.mContext, R.anim.slide_in_up)) }
        }
            else -> { val viewModel = owner as SinglePostViewModel; if (eventType == 132) viewModel.feed?.likeId = data as String }
    }
}
}
