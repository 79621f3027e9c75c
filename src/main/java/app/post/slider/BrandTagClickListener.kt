/*
 * Click listener for image slider tags, with a mode fixed by the constructor used. Tag mode (code
 * 0) logs a CLICK_TAG event. It then reports the clicked tag to the adapter's event listener as 22
 * for BRAND tags and 21 for the rest. Toggle mode (code 1) fades every tag view out or restores
 * them, then flips the adapter's tagsAdded flag. Both modes share the two Any fields, which hold
 * different types and are cast back in onClick.
 */
package app.post.slider

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.post.ImageSliderAdapter
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.AddTagsUtil
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

class BrandTagClickListener : View.OnClickListener {
    @JvmField val mImageSliderAdapter: ImageSliderAdapter
    // 0: tap on a single tag, otherwise: toggle of the tag views
    @JvmField val checkCode: Int
    /**
     * Holds the TagsSummary in tag mode and the ConstraintLayout in toggle mode.
     */
    @JvmField val mContainer: Any
    /**
     * Holds the CoroutineScope in tag mode and the ImageView button in toggle mode, where onClick
     * casts it to ImageView.
     */
    @JvmField val coroutineScope: Any

    constructor(brand: TagsSummary, adapter: ImageSliderAdapter,
                scope : CoroutineScope) {
        this.mContainer = brand
        this.mImageSliderAdapter = adapter
        this.checkCode = 0
        this.coroutineScope = scope
    }

    constructor(adapter: ImageSliderAdapter, container: ConstraintLayout,
                button: ImageView) {
        this.mContainer = container
        this.mImageSliderAdapter = adapter
        this.checkCode = 1
        this.coroutineScope = button
    }

    override fun onClick(v: View?) {
        when (this.checkCode) {
            0 -> {
                try {
                    // The cast sits inside the try, so a failing cast is logged rather than
                    // thrown.
                    val brand = this.mContainer as TagsSummary
                    Analytics.trackEvent(
                            "CLICK_TAG",
                            "SINGLE_CONTENT_PAGE",
                            brand.tagId, brand.tagName)

                    // The tag is looked up by the clicked view's id, not by the stored brand. Both
                    // sides are lowercased with the same locale. A null view or a missing entry
                    // makes the chain null, which compares unequal, so event 21 is sent with a
                    // null summary.
                    if (mImageSliderAdapter.tagSummaries.get(v?.id)?.tagType?.lowercase(Locale.getDefault()).equals(
                                    "BRAND".lowercase(Locale.getDefault()), false)) {
                        mImageSliderAdapter.eventListener.onEvent(
                                22,
                                mImageSliderAdapter.tagSummaries.get(v?.id))
                    } else {
                        mImageSliderAdapter.eventListener.onEvent(
                                21,
                                mImageSliderAdapter.tagSummaries.get(v?.id))
                    }

                } catch (e: Exception) {
                    // The logger is chosen by the class of the object held in coroutineScope.
                    ExceptionLogger.getLogger(coroutineScope.javaClass).logException(e)
                }
            }

            else -> {
                val addTagViewHelper = AddTagsUtil(mImageSliderAdapter.context, mContainer as ConstraintLayout,
                        coroutineScope as ImageView, null)
                val tagViews = mImageSliderAdapter.tagViews
                var added = false
                // If tagsAdded is false, all tag views fade out and the flag becomes true.
                // Otherwise their six sub-views go back to full opacity over 200 ms and the flag
                // becomes false, so clicks alternate.
                if (!mImageSliderAdapter.tagsAdded) {
                    // Items not added
                    for (view in tagViews) {
                        addTagViewHelper.fadeOutBrandViews(view)
                    }
                    added = true
                } else {
                    for (view in tagViews) {
                        // Safe calls skip any tag view that lacks one of these ids.
                        view.findViewById<ConstraintLayout>(R.id.llKnownBrandLeft)
                                ?.animate()?.alpha(1f)?.duration = 200L
                        view.findViewById<ConstraintLayout>(R.id.llKnownBrandRight)
                                ?.animate()?.alpha(1f)?.duration = 200L

                        view.findViewById<RegTV>(R.id.tvNewBrandNameLeft)
                                ?.animate()?.alpha(1f)?.duration = 200L
                        view.findViewById<RegTV>(R.id.tvNewBrandNameRight)
                                ?.animate()?.alpha(1f)?.duration = 200L

                        view.findViewById<View>(R.id.lineRight)
                                ?.animate()?.alpha(1f)?.duration = 200L
                        view.findViewById<View>(R.id.lineLeft)
                                ?.animate()?.alpha(1f)?.duration = 200L
                    }
                }
                mImageSliderAdapter.tagsAdded = added
            }
        }
    }
}
