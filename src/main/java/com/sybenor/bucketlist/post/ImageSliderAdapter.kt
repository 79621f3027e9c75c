/*
 * Pages a list of post photos in a ViewPager, loading each bitmap through Glide and laying display
 * tags over it once the image is in place. For each page, instantiateItem inflates the page and
 * starts an asynchronous bitmap load. When the load succeeds it sets the bitmap, sends event 183
 * to eventListener, and waits for the next global layout before adding tag views from the photo's
 * tagDetails. Tag state is shared by all pages: tagSummaries maps tag view ids to summaries,
 * tagViews collects the views, and tagsAdded records that any tag was shown. The page count
 * follows photos.size, and each page's root view also serves as its key.
 */
package com.sybenor.bucketlist.post

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.clicks.TouchDispatcher
import app.post.slider.BrandTagClickListener
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Photo
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.utils.AddTagsUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ImageSliderAdapter(val context: Context,
                         var photos: ArrayList<Photo>,
                         var glide: RequestManager,
                         var eventListener: SybenorEventListener,
                         val gestureDetector: GestureDetector?) : PagerAdapter() {
    /**
     * Becomes true once any page adds a tag view, and nothing in this class sets it back to false.
     */
    var tagsAdded: Boolean = false
    /**
     * Keyed by the id of each view returned from addDisplayTag. A repeated id overwrites the
     * earlier summary.
     */
    var tagSummaries: LinkedHashMap<Int, TagsSummary> = LinkedHashMap()
    /**
     * Grows by one for each displayed tag across every page.
     */
    var tagViews: ArrayList<View> = ArrayList()
    @SuppressLint("ClickableViewAccessibility")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var photo = photos[position]
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with a null parent, because the page is attached by addView further down this
        // method.
        val view = inflater.inflate(R.layout.item_post_images, null)
        val rl_root: ConstraintLayout = view.findViewById(R.id.rl_root)
        // locate the imageview in item_post_images.xml
        val imageView: ImageView = view.findViewById<ImageView>(R.id.iv_post_image)
        // The 800x800 override is scaled by sizeMultiplier 0.5, so the request is about 400x400,
        // and a quarter-size thumbnail is asked for first. DiskCacheStrategy.RESOURCE caches the
        // resized result rather than the source.
        glide.asBitmap()
            .load(photo.s3Path)
            .sizeMultiplier(.5f)
            .override(800, 800)
            .dontAnimate()
            .thumbnail(.25f)
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE).also {
                // A CustomTarget is used so that the bitmap is set by hand and followed by the
                // event and the tag steps.
                it.into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        imageView.setImageBitmap(resource)
                        eventListener.onEvent(183, null)
                        val vto = view.viewTreeObserver
                        // An observer that is no longer alive cannot take listeners, so tags are
                        // added only while this one is alive.
                        if (vto.isAlive) {
                            vto.addOnGlobalLayoutListener(object :
                                ViewTreeObserver.OnGlobalLayoutListener {

                                override fun onGlobalLayout() {
                                    val obs = view.viewTreeObserver
                                    // The listener removes itself first, so tags are added once
                                    // per successful load and not on every later layout pass.
                                    obs.removeOnGlobalLayoutListener(this)

                                    // Tags are placed on the main thread after layout, when
                                    // rl_root and imageView already have their laid-out sizes.
                                    CoroutineScope(Dispatchers.Main).launch {
                                        var tagUtil = AddTagsUtil(context, rl_root, imageView, null)
                                        photo.tagDetails?.forEach {
                                            // Tags with a null or blank id or name are skipped.
                                            if (it.tagId.isNullOrBlank() || it.tagName.isNullOrBlank()) {

                                            } else {
                                                val tagView = tagUtil.addDisplayTag(it)
                                                tagSummaries[tagView.id] = it
                                                // Here the unqualified this is the CoroutineScope
                                                // receiver of the launch block, not the layout
                                                // listener or the adapter.
                                                tagView.setOnClickListener(BrandTagClickListener(it, this@ImageSliderAdapter, this))
                                                tagsAdded = true
                                                tagUtil.fadeOutBrandViews(tagView)
                                                tagViews.add(tagView)
                                            }
                                        }
                                    }
                                }
                            })
                        }
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
            }

        // The image's own listener is built from the adapter, the root and the image view, while
        // each tag's listener is built from its summary.
        imageView.setOnClickListener(BrandTagClickListener(this, rl_root, imageView))

        rl_root.setOnTouchListener(TouchDispatcher(this, 1))
        (container as ViewPager).addView(view, 0)

        // The inflated view is both the page and its key, and isViewFromObject relies on this.
        return view
    }

    /**
     * Removes only the page view passed in as the key; tagSummaries, tagViews and tagsAdded keep
     * their contents.
     */
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        (container as ViewPager).removeView(any as View)
    }

    override fun getCount(): Int {
        // ViewPager uses this to bound positions, so instantiateItem indexes photos from 0 to size
        // minus 1.
        return photos.size
    }

    override fun isViewFromObject(view: View, any: Any): Boolean {
        // True only when the view is the very object that instantiateItem returned.
        return view == any
    }
}
