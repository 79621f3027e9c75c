/*
 * Puts the single-post screen into image mode and fills the photo slider. It shows the pager,
 * hides the video player and volume control, and sends event 106 with false. It then gives an
 * ImageSliderAdapter a copy of the feed's photo URLs. With more than one page it builds one dot
 * per page and adds a page listener that moves the active dot; with one page the dots are hidden.
 * Every view is found again on the fragment's root view, so run needs the fragment's view to
 * exist. Any exception is caught and logged, which ends the run.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.exoplayer2.ui.PlayerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.post.ImageSliderAdapter
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.CoroutineScope

/**
 * Shows the photo slider and its dots (or hides the dots for a single image).
 */
class ImagePostSetter(
    private val scope: CoroutineScope,
    private val fragment: SinglePostFragment
) {

    fun run() {
        try {
            // requireView throws when the fragment has no view, so nothing below runs and the
            // catch logs the error.
            val fragmentSinglePostLayoutBinding =
                fragment.requireView()
            Utility.showViews(fragmentSinglePostLayoutBinding.findViewById<ViewPager>(R.id.vpImagePost))
            Utility.hideViews(
                fragmentSinglePostLayoutBinding.findViewById<PlayerView>(R.id.pvVideoPost),
                fragmentSinglePostLayoutBinding.findViewById<CircleImageView>(R.id.ivVolumeController)
            )
            // This event is sent before the URL check, so it fires even when the feed has no
            // images.
            fragment.eventListener?.onEvent(106, java.lang.Boolean.valueOf(false))
            // A missing feed or a null or empty photo list returns here, leaving the pager visible
            // but with no new adapter.
            if (SinglePostFragment.viewModelOf(fragment)
                    .getFeed()?.photoImageUrls.isNullOrEmpty()
            ) return
            // The copy gives the adapter its own list, separate from the feed's list.
            val imageUrls = ArrayList(
                SinglePostFragment.viewModelOf(fragment)
                    .getFeed()!!.photoImageUrls!!
            )
            if (!Utility.isListEmpty(imageUrls)) {
                if (fragmentSinglePostLayoutBinding.findViewById<ViewPager>(R.id.vpImagePost) != null) {
                    // This removes the dot listener added by an earlier run, so listeners do not
                    // stack up or update an old dots array.
                    fragmentSinglePostLayoutBinding.findViewById<ViewPager>(R.id.vpImagePost)
                        ?.clearOnPageChangeListeners()
                    // The adapter's callback passes ids 21 and 22 unchanged to the fragment's
                    // listener, shows the pager and the dots container on 183, and ignores other
                    // ids.
                    val imageSliderAdapter: ImageSliderAdapter =
                        ImageSliderAdapter(
                            SinglePostFragment.contextOf(fragment),
                            imageUrls,
                            fragment.requestManager!!,
                            SybenorEventListener { id, event ->
                                when (id) {
                                    21 -> fragment.eventListener?.onEvent(21, event)
                                    22 -> fragment.eventListener?.onEvent(22, event)
                                    183 -> Utility.showViews(
                                        fragmentSinglePostLayoutBinding.findViewById<ViewPager>(R.id.vpImagePost),
                                        fragmentSinglePostLayoutBinding.findViewById<LinearLayout>(R.id.llSliderDots)
                                    )
                                }
                            },
                            fragment.gestureDetector
                        )
                    fragmentSinglePostLayoutBinding.findViewById<ViewPager>(R.id.vpImagePost)
                        .setAdapter(imageSliderAdapter)
                    // The dot count comes from the adapter, so dots and pages match even if it
                    // does not report one page per URL.
                    val count = imageSliderAdapter.getCount()
                    if (count > 1) {
                        Utility.showViews(fragmentSinglePostLayoutBinding.findViewById<LinearLayout>(R.id.llSliderDots))
                        val dots = arrayOfNulls<ImageView>(count)
                        // Old dots are cleared first so that a repeated run does not add a second
                        // row.
                        fragmentSinglePostLayoutBinding.findViewById<LinearLayout>(R.id.llSliderDots).removeAllViews()
                        for (i: Int in 0..<count) {
                            dots[i] = ImageView(SinglePostFragment.contextOf(fragment))
                            dots[i]?.setImageDrawable(
                                SinglePostFragment.contextOf(fragment).getDrawable(
                                    R.drawable.slider_dot_inactive
                                )
                            )
                            // -2 is LayoutParams.WRAP_CONTENT in both directions, and the 8 left
                            // and right margins are in pixels.
                            val layoutParams: LinearLayout.LayoutParams =
                                LinearLayout.LayoutParams(-2, -2)
                            layoutParams.setMargins(8, 0, 8, 0)
                            fragmentSinglePostLayoutBinding.findViewById<LinearLayout>(R.id.llSliderDots).addView(
                                dots[i],
                                layoutParams
                            )
                        }
                        // Dot 0 starts active to match the first page after a new adapter is set.
                        dots[0]?.setImageDrawable(
                            SinglePostFragment.contextOf(fragment).getDrawable(
                                R.drawable.slider_dot_active
                            )
                        )
                        fragmentSinglePostLayoutBinding.findViewById<ViewPager>(R.id.vpImagePost)
                            .addOnPageChangeListener(object :
                                ViewPager.OnPageChangeListener {
                                override fun onPageScrolled(
                                    position: Int,
                                    positionOffset: Float,
                                    positionOffsetPixels: Int
                                ) {
                                }

                                // Every dot is reset, then the selected one is marked. For
                                // example, with 3 pages, selecting position 2 makes dots 0 and 1
                                // inactive and dot 2 active. position stays within 0 until count
                                // minus 1 because count is the adapter's page count.
                                override fun onPageSelected(position: Int) {
                                    for (index: Int in 0..<count) {
                                        dots[index]?.setImageDrawable(
                                            SinglePostFragment.contextOf(fragment).getDrawable(
                                                R.drawable.slider_dot_inactive
                                            )
                                        )
                                    }
                                    dots[position]?.setImageDrawable(
                                        SinglePostFragment.contextOf(fragment).getDrawable(
                                            R.drawable.slider_dot_active
                                        )
                                    )
                                }

                                override fun onPageScrollStateChanged(state: Int) {
                                }
                            })
                    } else {
                        // With one page, or none, the dots container is hidden.
                        Utility.hideViews(fragmentSinglePostLayoutBinding.findViewById<LinearLayout>(R.id.llSliderDots))
                    }
                }
            }
        } catch (e: Exception) {
            // The error is logged under the coroutine scope's class, not the fragment's class.
            ExceptionLogger.forClass(scope.javaClass).logException(e)
        }
    }
}
