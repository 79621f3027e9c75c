/*
 * Reacts to LiveData emissions for the single-post screen and its mini product details, with one
 * observer per integer action code that fixes both the expected value type and the fragment type.
 * Each branch casts the emitted Any? to its expected type, so an observer must only be attached to
 * data of that type. Codes 0 and 1 flip wishlist and follow flags held in view models and refresh
 * the matching buttons, and code 2 forwards two values to the host activity. Codes 3 to 8 drive
 * product display, share progress, the share or download result and video generation, and any
 * other code updates variant price and stock on a MiniProductDetailsFragment. Most branches wrap
 * their work in a try that logs the exception through ExceptionLogger instead of letting it escape
 * the observer.
 */
package app.callbacks6

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.addStrikeThrough
import com.sybenor.bucketlist.models.local.VideoGenerationStatus
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ProductVariants
import com.sybenor.bucketlist.newPost.singlePost.MiniProductDetailsFragment
import com.sybenor.bucketlist.newPost.singlePost.SinglePostFragment
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.ShareUtil
import com.sybenor.bucketlist.utils.Utility

class SinglePostLiveDataObserver(
    private val fragment: Fragment,
    private val action: Int
): Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(action){
            0->{
                val f = fragment as SinglePostFragment
                // The cast target is the non-null String, so a null emission throws here.
                val productId = t as String
                val adapter = f.productDetailsAdapter
                if (adapter != null) {
                    // `fragments` holds only the pages not yet destroyed, so each fragment is
                    // matched by its own product. Every fragment whose product id matches
                    // flips its wishlist flag. The `!!` requires that product and isWishlisted are
                    // non-null.
                    for (item in adapter.fragments) {
                        Log.e("ProductId", item.product?.productId.toString())
                        Log.e("ProductId1", productId)
                        // The match reads the page fragment's own product, while the flip is
                        // applied to its view model's product. A page with no product yields null,
                        // which never equals the non-null productId.
                        if (item.product?.productId == productId) {
                            item.mViewModel.product?.isWishlisted =
                                !item.mViewModel.product?.isWishlisted!!
                            item.updateWishlistButton()
                        }
                    }
                }

            }
            1->{
                val f = fragment as SinglePostFragment
                val contributorId = t as String
                // With a null feed or user the left side is null and never equals the non-null id,
                // so nothing changes. On a match, isFollowed 0 becomes 1 and any other value,
                // including null, becomes 0, and then the button is redrawn.
                if (f.mViewModel.feed?.user?.contributorId == contributorId) {
                    if (f.mViewModel.feed?.isFollowed == 0L) {
                        f.mViewModel.feed?.isFollowed = 1
                    } else {
                        f.mViewModel.feed?.isFollowed = 0
                    }
                    f.updateFollowButton()
                }
            }
            2->{
                val f = fragment as SinglePostFragment
                // The list must hold at least two elements, and only the first two are forwarded.
                // The host activity must implement SybenorEventListener.
                val list  = t as List<String?>
                (f.activity as SybenorEventListener).onEvent(276, listOf(list[0], list[1]))
            }
            3->{
                val f = fragment as SinglePostFragment
                val list = t as ArrayList<Product>
                try {
                    // A list emitted while isProductsLoaded is false is ignored by this branch.
                    if (f.mViewModel.isProductsLoaded) {
                        com.sybenor.bucketlist.utils.Log.debug("${f.mViewModel.feed?.feedTitle}\ud83e\udd2f")
                        f.showProducts(list)
                    }
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
                }
            }
            4->{
                val f = fragment as SinglePostFragment
                val progress = t as Int
                try {
                    // The ?. chains make this a no-op when the fragment has no view. An emitted 42
                    // shows "42%" and sets the bar to 42.
                    f.view?.findViewById<BoldTV>(R.id.tvShareProgressCount)?.text = "$progress%"
                    f.view?.findViewById<ProgressBar>(R.id.pbShareLoader)?.progress = progress
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
                }
            }
            5->{
                val f = fragment as SinglePostFragment
                val path : String = t as String
                try {
                    // The progress overlay is hidden first, so it goes away whether the result is
                    // shared or only reported by toast.
                    f.setShareProgressVisible(false)
                    // share sheet 9 shares even without a target package
                    if (f.sharePackageName.length > 0 || f.shareSheetId == 9) {
                        ShareUtil.shareVideo(
                            f.mContext,
                            f.mViewModel.shareText!!,
                            path,
                            f.sharePackageName,
                        )
                    } else {
                        // An empty package name on any sheet other than 9 shows this toast instead
                        // of a share.
                        Utility.showLongToastOnUiThread(
                            f.requireActivity(),
                            "Download SuccessFull"
                        )
                    }
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
                }
            }
            6->{
                val f = fragment as SinglePostFragment
                val visible = t as Boolean
                try {
                    f.setShareProgressVisible(visible)
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
                }
            }
            7->{
                val f = fragment as SinglePostFragment
                val status : VideoGenerationStatus<*> = t as VideoGenerationStatus<*>
                try {
                    // NotGenerated and Generating both call downloadVideo(false), and only
                    // Generated passes true; a status matching none of the three does nothing.
                    if (status == VideoGenerationStatus.NotGenerated) {
                        f.downloadVideo(false)
                    } else if (status == VideoGenerationStatus.Generating) {
                        f.downloadVideo(false)
                    } else if (status == VideoGenerationStatus.Generated) {
                        f.downloadVideo(true)
                    }
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
                }
            }
            8->{
                val f = fragment as SinglePostFragment
                val action : String = t as String
                try {
                    // The branch depends only on the view model's isLoadingProducts flag: true
                    // calls checkAndDownloadVideo, and false calls generateImageScreenshot.
                    if (f.mViewModel.isLoadingProducts) {
                        f.mViewModel.checkAndDownloadVideo()
                    } else {
                        f.generateImageScreenshot()
                    }
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
                }
            }else->{
                // Any code outside 0 to 8 lands here and expects a MiniProductDetailsFragment and
                // a ProductVariants value; the ?. chains skip each update while binding is null.
                val f = fragment as MiniProductDetailsFragment
                    val variant : ProductVariants = t as ProductVariants
                    f.binding?.tvDiscountPrice?.text = variant.discountPrice
                    f.binding?.tvPrice?.text = variant.price
                    // Only the regular price gets the strike-through; the discount price is left
                    // plain.
                    f.binding?.tvPrice?.addStrikeThrough()
                    variant.variantId
                    // The out-of-stock view is shown here. A false or null out_stock
                    // hides it.
                    if (variant.out_stock == true) {
                        Utility.showViews(
                            f.binding?.llSoldOut
                        )
                    } else {
                        f.binding?.llSoldOut?.visibility = View.GONE
                    }

            }
        }
    }

}
