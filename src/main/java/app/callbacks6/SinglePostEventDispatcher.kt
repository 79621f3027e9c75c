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
    override fun onEvent(position: Int, data: Any?) {
        when (kind) {
            // Kind 0 ignores position and data and posts step 0 of SinglePostUiTask to the UI
            // thread, so it may be called from any thread.
            0 -> { val p = owner as SinglePostFragment; p.requireActivity().runOnUiThread(SinglePostUiTask(p, 0)) }
            1 -> { val p = owner as SinglePostFragment
                when (position) {
                    // Product and brand clicks are tracked, then forwarded with the same position
                    // and data. Data must be a TagsSummary or the cast throws.
                    21 -> { p.mViewModel.trackEvent("CLICK_PRODUCT", data as TagsSummary); p.eventListener?.onEvent(21, data) }
                    22 -> { p.mViewModel.trackEvent("CLICK_BRAND", data as TagsSummary); p.eventListener?.onEvent(22, data) }
                    183 -> { Utility.showViews(p.view?.findViewById<ViewPager>(R.id.vpImagePost)) }
                }}
            2 -> { val p = owner as SinglePostFragment
            when {
            // Logged-out users trigger event 129 on the activity instead of adding to cart. The
            // activity must implement SybenorEventListener.
            position == 329 -> { if (!p.mViewModel.repository.isUserLoggedIn) p.activity.let { p.activity as SybenorEventListener }.onEvent(129, listOf("PRODUCT_DETAILS", "BUY_NOW_CLICK")) else { val product = data as Product; p.productDetailsViewModel.trackEvent("CLICK_ADD_CART", null); p.mCommonViewModel.token = product.productId; p.mCommonViewModel.addProductToCart(product); p.showSuccessAlert1() } }
            position == 330 -> { p.activity.let { p.activity as SybenorEventListener }.onEvent(37, data as Product) }
        }
        // Checked separately from the when above. Data must be non-null here.
        if (position == 188) { p.mViewModel.trackEvent("CLICK_PRODUCT", data!!.toString()) }
        // The fragment view and vpProductDetails must exist, because the lookups are
        // force-unwrapped.
        if (position == 223) { Utility.showViews(p.view?.findViewById(R.id.view_background)); p.view?.findViewById<ViewPager2>(R.id.vpProductDetails)!!.visibility = View.VISIBLE; p.view?.findViewById<ViewPager2>(R.id.vpProductDetails)!!.startAnimation(AnimationUtils.loadAnimation(p.mContext, R.anim.slide_in_up)) }
        }
            else -> { val s = owner as SinglePostViewModel; if (position == 132) s.feed?.likeId = data as String }
    }
}
}
