/*
 * Switches the single-post screen to image mode. The image pager is shown, the video player and
 * volume control are hidden, event 106 is sent and video tags are set. With a non-empty photo
 * list, it attaches an ImageSliderAdapter to the pager and a horizontal ImageProgressAdapter to
 * rv_image_progress. For more than one image it also builds one dot per image and an
 * ImagePostPageChangeListener that keeps dots and progress in step. Any exception is logged and
 * setup stops where it failed.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.callbacks6.SinglePostEventDispatcher
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.post.ImageSliderAdapter
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import kotlinx.coroutines.CoroutineScope

fun CoroutineScope.setImagePost(fragment: SinglePostFragment) {
    try {
        Utility.showViews(fragment.view?.findViewById<View>(R.id.vpImagePost))
        Utility.hideViews(fragment.view?.findViewById<View>(R.id.pvVideoPost),
                fragment.view?.findViewById<View>(R.id.ivVolumeController))
        fragment.eventListener?.onEvent(106, false)
        SinglePostFragment.setVideoTags(fragment)
        // With a null or empty photo list, the views stay switched to image mode but nothing is
        // bound.
        if (fragment.mViewModel.feed?.photoImageUrls == null || fragment.mViewModel.feed?.photoImageUrls!!.isEmpty()) {

        } else {
            // Copying the list into a new ArrayList gives the adapters their own list.
            val imageUrls = ArrayList(fragment.mViewModel.feed!!.photoImageUrls!!)
            if (!Utility.isListEmpty(imageUrls)) {
                if (fragment.view?.findViewById<View>(R.id.vpImagePost) != null) {
                    // Listeners from an earlier call are cleared first, so a repeat call does not
                    // stack a second page listener.
                    fragment.view?.findViewById<ViewPager>(R.id.vpImagePost)?.clearOnPageChangeListeners()
                    // requestManager!! and gestureDetector!! throw if the fragment has not set
                    // them. The catch logs this and the pager keeps no new adapter.
                    val imageSliderAdapter = ImageSliderAdapter(fragment.mContext, imageUrls,
                            fragment.requestManager!!, SinglePostEventDispatcher(fragment, 1),
                            fragment.gestureDetector!!
                    )
                    fragment.view?.findViewById<ViewPager>(R.id.vpImagePost)?.adapter = imageSliderAdapter
                    Utility.showViews(
                            fragment.view?.findViewById<RecyclerView>(R.id.rv_image_progress)
                    )
                    Utility.hideViews(
                            fragment.view?.findViewById<View>(R.id.v_line_1)
                    )
                    val imageProgressAdapter = ImageProgressAdapter(fragment.mContext,
                            imageUrls.size
                    )
                    fragment.view?.findViewById<RecyclerView>(R.id.rv_image_progress)?.layoutManager = LinearLayoutManager(fragment.mContext,
                            RecyclerView.HORIZONTAL, false)
                    fragment.view?.findViewById<RecyclerView>(R.id.rv_image_progress)?.adapter = imageProgressAdapter
                    // count comes from the slider adapter, not from imageUrls.size, and both the
                    // dots and the listener use it.
                    val count = imageSliderAdapter.count
                    // if image count is more than 1, show the slider views
                    if (count > 1) {
                        val views = arrayOfNulls<ImageView>(count)
                        // Old dots are removed so that running this again does not append a second
                        // set.
                        fragment.view?.findViewById<LinearLayout>(R.id.llSliderDots)?.removeAllViews()
                        for (i in 0 until count) {
                            views[i] = ImageView(fragment.mContext)
                            views[i]?.setImageDrawable(
                                    ContextCompat.getDrawable(fragment.mContext,
                                            R.drawable.slider_dot_inactive)
                            )
                            val params = LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            // These margins are in pixels, not dp.
                            params.setMargins(8, 0, 8, 0)
                            fragment.view?.findViewById<LinearLayout>(R.id.llSliderDots)?.addView(views[i], params)
                        }

                        // Page 0 starts active, because the listener only updates on later
                        // selections.
                        views[0]?.setImageDrawable(
                                ContextCompat.getDrawable(fragment.mContext, R.drawable.slider_dot_active)
                        )
                        fragment.view?.findViewById<ViewPager>(R.id.vpImagePost)?.addOnPageChangeListener(ImagePostPageChangeListener(count, views, fragment, imageProgressAdapter))
                    } else {
                        // With a single image the dots are hidden, while the progress bar stays
                        // shown with one item.
                        Utility.hideViews(
                                fragment.view?.findViewById<LinearLayout>(R.id.llSliderDots)
                        )
                    }
                }
            }
        }
    } catch (e: Exception) {
        // The logger is tagged with the CoroutineScope receiver's class.
        ExceptionLogger.forClass(this::class.java).log(e)
    }
}
