/*
 * Shows one feed post with its like, follow, save, comment, share, report and product controls.
 * When feed.m3u8Url is non-empty the post plays that HLS stream in a looping ExoPlayer; otherwise
 * the request manager loads feedImageUrl into a still image. onViewCreated wires the views,
 * sheets, observers and product list once, onResume starts playback and shows or fetches products,
 * and onPause rewinds and stops the video. Per-post state lives in SinglePostViewModel: click
 * handlers change it first and then refresh the views. Sheets and observers answer through onEvent
 * with numeric codes, which the fragment handles itself or passes on to eventListener or the
 * hosting activity.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.basepost.callbacks.UiDispatchTask
import app.callbacks6.SinglePostClickListener
import app.callbacks6.SinglePostLiveDataObserver

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.sybenor.bucketlist.BlockUserBottomSheet
import com.sybenor.bucketlist.CommonViewModel
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.PlayerActivity
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.base.like.LikeButton
import com.sybenor.bucketlist.dynamicExplore.DynamicExploreViewModel
import com.sybenor.bucketlist.models.local.LocalTagsModel
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.Product
import com.sybenor.bucketlist.models.server.ShareSheet
import com.sybenor.bucketlist.newPost.BasePostFragment
import com.sybenor.bucketlist.newPost.PostProductListAdapter
import com.sybenor.bucketlist.newPost.ShareBottomSheet
import com.sybenor.bucketlist.newPost.commentsBottomsheet.CommentsBottomSheet
import com.sybenor.bucketlist.newPost.products.ProductDetailsViewModel
import com.sybenor.bucketlist.post.PostAdapter
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.CustomTypefaceSpan
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.uitools.click
import com.sybenor.bucketlist.utils.DeviceUtil
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.IntConstants
import com.sybenor.bucketlist.utils.Log
import com.sybenor.bucketlist.utils.Utility

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * Shows one post: a looping HLS video when feed.m3u8Url is set, otherwise a still image. The
 * fragment is also the SybenorEventListener for its own sheets, which report back through onEvent
 * with numeric codes. The hosting activity must implement SybenorEventListener and the parent
 * fragment must be a BasePostFragment; otherwise the casts in onClick and onResume throw
 * ClassCastException.
 */
class SinglePostFragment : Fragment(), View.OnClickListener, View.OnTouchListener,
    SybenorEventListener {

    /**
     * Set from System.nanoTime() in onResume for image posts only; onPause turns the elapsed time
     * into whole milliseconds and logs it.
     */
    var startTimeNanos: Long = 0

    var isLoaded: Boolean = false
    /**
     * Written by playerCallback.onIsPlayingChanged; the update listener of the progress-line
     * animation reads it on every frame and cancels the animation once it becomes true.
     */
    var isPaused: Boolean = false
    /**
     * Set by onEvent 355 when the options sheet is opened from the toolbar menu row; onEvent 328
     * reads it to choose "13" instead of the feed id as the payload of event 9, then clears it
     * whatever item was picked.
     */
    var isReportPending: Boolean = false

    /**
     * Captured in onCreate with requireContext(), so it stays the attached context for the player
     * builders, sheets, toasts and resource lookups that run later.
     */
    lateinit var mContext: Context

    /**
     * Scoped to this fragment. It holds the feed copy and the per-post flags (mute, follow, save,
     * like, sharing) that every handler reads and writes.
     */
    lateinit var mViewModel: SinglePostViewModel
    lateinit var productDetailsViewModel: ProductDetailsViewModel
    lateinit var mDynamicExploreViewModel: DynamicExploreViewModel
    /**
     * Scoped to the activity rather than the fragment, so its productIds and cartMessages streams
     * are shared with other screens in the same activity.
     */
    lateinit var mCommonViewModel: CommonViewModel

    /**
     * Read only once, in onViewCreated, where it is copied into mViewModel.feed; every later step
     * reads the view-model copy.
     */
    var feed: Feed? = null
    /**
     * Nothing in this class assigns it. While it is null the sheets are not built, image loads are
     * skipped, and request pausing and resuming are skipped.
     */
    var requestManager: RequestManager? = null
    /**
     * Target for navigation-type events such as 129, 148, 159 and 175. It is cleared in onDestroy,
     * so events sent after that are dropped by the safe calls.
     */
    var eventListener: SybenorEventListener? = null

    /**
     * Created at most once, in setVideoPost, while it is still null; onDestroy stops it, releases
     * it and sets it back to null.
     */
    var player: SimpleExoPlayer? = null
    /**
     * Built together with the player in setVideoPost. prepareHls does all its work inside
     * bandwidthMeter?.run, so while this is null no media source is prepared.
     */
    var bandwidthMeter: DefaultBandwidthMeter? = null

    /**
     * Built in onViewCreated and fed every touch on the root view by onTouch, which turns taps
     * into likes and mute toggles.
     */
    var gestureDetector: GestureDetector? = null

    var productAdapter: PostProductListAdapter? = null
    var postAdapter: PostAdapter? = null

    /**
     * Rebuilt in onViewCreated with ids 0, 1, 2, 5, 6, 7 and 9. onEvent 167 looks up the chosen
     * entry by id, so any id the share sheet sends must appear here.
     */
    var shareSheets = ArrayList<ShareSheet>()
    /**
     * Built once in onViewCreated when requestManager is present and reused for every share tap;
     * when null, the share tap only disables the share controls and tracks the event.
     */
    var shareSheet: ShareBottomSheet? = null
    var moreOptionSheet: MoreOptionBottomSheet? = null
    var productDetailsAdapter: ProductDetailsAdapter? = null

    /**
     * Keeps the big double-tap like animation to once per fragment instance; nothing resets it
     * back to false.
     */
    var isLikeAnimationShown: Boolean = false

    /**
     * Id of the last share target picked through onEvent 167, recorded together with
     * sharePackageName from the same ShareSheet entry.
     */
    var shareSheetId: Int = 0

    var commentsSheet: CommentsBottomSheet? = null

    /**
     * Package name of the last share target picked through onEvent 167; entries that are not tied
     * to an app carry an empty string.
     */
    var sharePackageName: String = ""

    var screenLocation = IntArray(2)

    /**
     * Registered on the player in prepareHls. It animates v_line's scaleX from its current value
     * to 1 over the remaining playback time, so the line works as a progress bar.
     */
    val playerCallback = object : Player.EventListener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // Cancelling leaves the line wherever the animation had reached, so playback that
            // resumes later continues from that scale instead of from zero.
            if (!isPlaying) {
                isPaused = true
                requireView().findViewById<View>(R.id.v_line).animate().cancel()
            } else {
                isPaused = false
                // Resumes only after the start, with the remaining time plus one second. Example:
                // a 15000 ms video resumed at 6000 ms animates for 15000 + 1000 - 6000 = 10000 ms.
                // The player must be non-null here because of the !! reads.
                if (player?.currentPosition!! > 0) {
                    requireView().findViewById<View>(R.id.v_line).animate()?.scaleX(1.0f)
                        ?.setDuration(player?.duration!! + 1000 - player?.currentPosition!!)
                }
            }
            super.onIsPlayingChanged(isPlaying)
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            // Runs on each change to a ready state with playWhenReady set. It resumes the Glide
            // requests paused in checkAndPlayVideo and starts the line over duration + 1000 ms;
            // for example, a 15000 ms clip gives 16000 ms.
            if (playWhenReady && (playbackState == Player.STATE_READY)) {
                requestManager?.resumeRequests()
                requireView().findViewById<View>(R.id.v_line).animate()?.scaleX(1.0f)
                    ?.setDuration(player?.duration!! + 1000)
                    ?.setUpdateListener { animator ->
                        if (isPaused) {
                            animator.cancel()
                        }
                    }
                    ?.setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // Uses view?. because the animation can end after the fragment's view
                            // is gone. It empties the line so the next loop of the video fills it
                            // again from zero.
                            view?.findViewById<View>(R.id.v_line)?.scaleX = 0F
                        }
                    })
            }
        }

        // Every error type takes the same requestManager.resumeRequests() step; only the logged
        // message differs. Each typed accessor is read only in its matching branch, because
        // ExoPlaybackException throws IllegalStateException when the accessor does not match
        // error.type.
        override fun onPlayerError(error: ExoPlaybackException) {
            // Every playback error is logged with its stack first; the branches below only add a
            // short debug line.
            ExceptionLogger.getLogger(javaClass).logException(error)
            when (error.type) {
                ExoPlaybackException.TYPE_SOURCE -> run {
                    requestManager?.resumeRequests()
                    Log.debug("⁉️ TYPE_SOURCE: " + error.sourceException.message)
                }
                ExoPlaybackException.TYPE_RENDERER -> run {
                    requestManager?.resumeRequests()
                    Log.debug("⁉️ TYPE_RENDERER: " + error.rendererException.message)
                }
                ExoPlaybackException.TYPE_UNEXPECTED -> run {
                    requestManager?.resumeRequests()
                    Log.debug("⁉️ TYPE_UNEXPECTED: " + error.unexpectedException.message)
                }
                else -> {
                    requestManager?.resumeRequests()
                    Log.debug("⁉️ TYPE_GENERIC: " + error.message)
                }
            }
        }
    }

    /**
     * Compares v by identity with each view looked up by id, and the first matching branch wins.
     * Views registered in setClickListeners but matched by no branch here (likeLayout,
     * tvFollowing, viewView, llWishlist) do nothing on click.
     */
    override fun onClick(v: View?) {
        when {
            v == requireView().findViewById<View>(R.id.backClickableArea) ||
                    v == requireView().findViewById<ImageView>(R.id.ivBack) -> {
                // The back tap sends the analytics payload to the activity as event 276, tracks
                // CLICK_BACK in the view model, and only then sends 159 to eventListener.
                val jsonObject = JSONObject()
                jsonObject.put("SCREEN_NAME", "SINGLE_CONTENT_PAGE")
                // toString() on a null feed id puts the literal text "null" into the payload
                // instead of failing.
                jsonObject.put("FEED_ID", mViewModel.feed?.feedId.toString())
                (activity as SybenorEventListener).onEvent(
                    276,
                    listOf("CLICK_BACK", jsonObject.toString())
                )
                mViewModel.trackEvent("CLICK_BACK", "")
                eventListener?.onEvent(159, null)

            }
            // A tap on the author's name or picture tracks the author's contributorId and the
            // current user's id, then hands the contributorId to eventListener as event 148.
            v == requireView().findViewById<RegTV>(R.id.tvFullName) ||
                    v == requireView().findViewById<CircleImageView>(R.id.ivUserPic) -> {
                mViewModel.trackEvent(
                    "CLICK_USER",
                    listOf(
                        "SINGLE_CONTENT_PAGE",
                        mViewModel.feed?.user?.contributorId,
                        mViewModel.currentUser?.userId
                    )
                )
                eventListener?.onEvent(
                    148,
                    mViewModel.feed?.user?.contributorId
                )
            }
            v == requireView().findViewById<ConstraintLayout>(R.id.success_alert1) -> {
                (activity as SybenorEventListener).onEvent(
                    37,
                    null
                )

            }
            // Both success banners send event 70 for logged-in users, with "" from success_alert
            // and "1" from success_alert2; logged-out users get event 129 with no data.
            v == requireView().findViewById<ConstraintLayout>(R.id.success_alert) -> {
                if (mViewModel.repository.isLoggedIn()) {
                    (activity as SybenorEventListener).onEvent(
                        70,
                        ""
                    )
                } else {
                    (activity as SybenorEventListener).onEvent(
                        129,
                        null
                    )
                }
            }
            v == requireView().findViewById<ConstraintLayout>(R.id.success_alert2) -> {
                if (mViewModel.repository.isLoggedIn()) {
                    (activity as SybenorEventListener).onEvent(
                        70,
                        "1"
                    )
                } else {
                    (activity as SybenorEventListener).onEvent(
                        129,
                        null
                    )
                }
            }
            v == requireView().findViewById<BoldTV>(R.id.tvFollow) -> {
                mViewModel.trackEvent("CLICK_FOLLOW", "")
                // A logged-out user or the author of the post is sent to event 129 with this
                // fragment attached, and the return stops the follow state from changing.
                if (mViewModel.repository.getLoggedInUser() == null || mViewModel.isOwnPost) {
                    eventListener?.onEvent(
                        129,
                        listOf("SINGLE_CONTENT_PAGE", "CLICK_FOLLOW", this)
                    )
                    return
                }
                // The change is shown optimistically: the flag flips and the button redraws before
                // toggleFollow sends it. Example: 1L becomes 0L and the text becomes
                // follow_wo_plus; a null flag counts as not followed and becomes 1L.
                if (mViewModel.feed?.isFollowed == 1L) {
                    mViewModel.feed?.isFollowed = 0L
                    updateFollowButton()
                } else {
                    mViewModel.feed?.isFollowed = 1L
                    updateFollowButton()
                }
                mViewModel.toggleFollow()
            }

            v == requireView().findViewById<View>(R.id.menuClickableArea) ||
                    v == requireView().findViewById<ImageView>(R.id.toolbarMenuButton) -> {
                // The sheet is built only when requestManager is set. Its last argument here is
                // false, while onEvent 355 passes true; a null feed or isFollowed makes the !!
                // throw.
                val sheet = requestManager?.run {
                    MoreOptionBottomSheet(mContext, this, this@SinglePostFragment, mViewModel.feed?.isFollowed!!, false)
                }
                moreOptionSheet = sheet
                sheet?.show(childFragmentManager, "MoreOptionBottomSheet")
            }
            v == requireView().findViewById<LinearLayout>(R.id.shareClickableArea) ||
                    v == requireView().findViewById<ImageView>(R.id.ivShare) -> {
                // Both share controls stay disabled while the sheet is open, so a second tap
                // cannot show it twice; onEvent 259 turns them back on.
                requireView().findViewById<LinearLayout>(R.id.shareClickableArea).isEnabled = false
                requireView().findViewById<ImageView>(R.id.ivShare).isEnabled = false
                shareSheet?.show(childFragmentManager, "ShareBottomSheet")
                mViewModel.trackEvent("SHARE_POST", "")
            }
            // The save tap works only for logged-in users and is wrapped in a try because several
            // !! reads below throw on a null feed; such failures are logged and leave the screen
            // unchanged.
            v == requireView().findViewById<LinearLayout>(R.id.saveLayout) -> {
                try {
                    if (mViewModel.repository.isLoggedIn()) {
                        mViewModel.trackEvent("WISH_LIST_POST", "")
                        val wishlistStatus = mViewModel.feed?.isAddedToWishlist
                        // Only an explicit 0 becomes 1. Any other value, null included, becomes 0;
                        // so a null status is stored as unsaved and shows the "Unsaved" toast.
                        if (mViewModel.feed != null && wishlistStatus != null && wishlistStatus == 0) {
                            mViewModel.feed?.isAddedToWishlist = 1
                        } else {
                            mViewModel.feed?.isAddedToWishlist = 0
                        }
                        // The new value is sent first and then drawn. Saving shows success_alert
                        // for three seconds; unsaving hides that banner at once and shows a toast.
                        mViewModel.addToBucketList(mViewModel.feed?.isAddedToWishlist!!)
                        updateSaveState()
                        if (mViewModel.feed?.isAddedToWishlist!! == 1) {
                            showSuccessAlert()
                        } else {
                            Utility.hideViews(requireView().findViewById<ConstraintLayout>(R.id.success_alert))
                            mContext.showToast("Unsaved")
                        }

                    } else {
                        eventListener?.onEvent(
                            129,
                            listOf("SINGLE_CONTENT_PAGE", "CLICK_SAVE_POST", this)
                        )
                    }
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
                }
            }
            v == requireView().findViewById<LinearLayout>(R.id.commentView) -> {
                mViewModel.trackEvent("CLICK_COMMENT", "COMMENT_VIEW")
                try {
                    val currentUser = mViewModel.currentUser
                    // requestManager and the feed must both be non-null, or the !! throws and is
                    // logged. The sheet is not shown here; it is handed to eventListener as event
                    // 175.
                    val sheet = CommentsBottomSheet(requestManager!!, this, mViewModel.feed!!, currentUser, false)
                    commentsSheet = sheet
                    eventListener?.onEvent(175, sheet)
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
                }
            }
            // The volume button toggles on mViewModel.isMuted, which applyMuteState keeps in step
            // with the value stored in the repository.
            v == requireView().findViewById<CircleImageView>(R.id.ivVolumeController) -> {
                try {
                    mViewModel.trackEvent("ClICK_MUTE", "")
                    if (mViewModel.isMuted) {
                        unmuteVideo()
                    } else {
                        muteVideo()
                    }
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
                }
            }
        }
    }

    /**
     * The view models are fetched here, before any view exists, because observeViewModels and
     * every handler in onViewCreated use them at once.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = requireContext()
        mViewModel = ViewModelProvider(this).get(SinglePostViewModel::class.java)
        mDynamicExploreViewModel = ViewModelProvider(this).get(DynamicExploreViewModel::class.java)
        productDetailsViewModel = ViewModelProvider(this).get(ProductDetailsViewModel::class.java)
        mCommonViewModel = ViewModelProvider(requireActivity()).get(CommonViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.frag_new_single_content, container, false)
    }

    override fun onDestroy() {
        player?.let {
            // stop(true) also resets the player's position and media before release() frees its
            // decoders; setting player to null lets later safe calls skip it.
            it.stop(true)
            it.release()
            player = null
        }
        bandwidthMeter = null
        gestureDetector = null
        productAdapter = null
        eventListener = null
        requestManager = null
        super.onDestroy()
    }

    /**
     * Codes come from this fragment's own sheets, adapters and observers. Several codes (9, 132,
     * 337, 338) simulate a click so the login checks and tracking in the click handlers run the
     * same way as for a real tap.
     */
    override fun onEvent(eventType: Int, data: Any?) {
        when (eventType) {
            9 -> {
                // The row's listener, set in setupMenu, sends 355, so event 9 ends up opening the
                // options sheet the same way as the menu row.
                requireView().findViewById<LinearLayout>(R.id.lltoolbarMenu).callOnClick()
            }
            132 -> requireView().findViewById<ImageView>(R.id.ivLike).callOnClick()
            // Passed to eventListener unchanged, data included.
            158 -> eventListener?.onEvent(158, data)
            232 -> showSuccessAlert1()
            259 -> {
                requireView().findViewById<LinearLayout>(R.id.shareClickableArea).isEnabled = true
                requireView().findViewById<ImageView>(R.id.ivShare).isEnabled = true
            }
            // Shows success_alert2 for 3000 ms. Looper.myLooper()!! requires the caller to be on a
            // looper thread, and the delayed hide looks the banner up again through view?. in case
            // the view is gone by then.
            331 -> {
                try {
                    Utility.showViews(requireView().findViewById<ConstraintLayout>(R.id.success_alert2))
                    Handler(Looper.myLooper()!!).postDelayed({
                        view?.findViewById<ConstraintLayout>(R.id.success_alert2)?.let { Utility.hideViews(it) }
                    }, 3000)
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
                }
            }
            355 -> {
                // Opens a new options sheet with last argument true and marks isReportPending, so
                // the reply through 328 reports with "13" instead of the feed id.
                moreOptionSheet = requestManager?.run {
                    MoreOptionBottomSheet(mContext, this, this@SinglePostFragment, mViewModel.feed?.isFollowed!!, true)
                }
                isReportPending = true
                moreOptionSheet?.show(childFragmentManager, "MoreOptionBottomSheet")
            }
            // Video posts (isLoadingProducts) take the download path through
            // checkAndDownloadVideo; image posts take the screenshot path.
            166 -> {
                mViewModel.trackEvent("CLICK_SHARE_EARN", "")
                if (mViewModel.isLoadingProducts) {
                    mViewModel.checkAndDownloadVideo()
                } else {
                    generateImageScreenshot()
                }
            }
            167 -> {
                shareSheet?.dismiss()
                // data must be an Int id that appears in shareSheets; with no match, list[0]
                // throws IndexOutOfBoundsException, and nothing here catches it.
                val list = shareSheets.filter { it.id == data as Int }
                sharePackageName = list[0].packageName
                shareSheetId = list[0].id
                when (data as Int) {
                    7 -> {
                        // Copies mViewModel.shareText, which generateShareText prepares in the
                        // background after onViewCreated; the toast is shown whether or not that
                        // text has arrived yet.
                        Utility.copyToClipboard(mContext, "71593612850500", mViewModel.shareText)
                        mContext.showToast("Post Url copied succesfully")
                    }
                    // With isVideoEnabled set, the report goes to eventListener as event 9 with
                    // the feed id; without it, the user is sent to event 129 instead.
                    8, 11 -> {
                        if (mViewModel.isVideoEnabled) {
                            mViewModel.trackEvent("CLICK_REPORT_POST", "")
                            eventListener?.onEvent(9, mViewModel.feed?.feedId)
                        } else {
                            eventListener?.onEvent(129, listOf("SINGLE_CONTENT_PAGE", "ADD_TO_WISH_LIST"))
                        }
                    }
                    10 -> {
                        mViewModel.feed?.isFollowed = 0L
                        mViewModel.toggleFollow()
                        updateFollowButton()
                    }
                    12 -> {
                    }
                    else -> {
                        // Every other id (0, 1, 2, 5, 6 and 9 in the current list) starts media
                        // generation: the video download for video posts, or a screenshot for
                        // image posts.
                        if (mViewModel.isLoadingProducts) {
                            mViewModel.checkAndDownloadVideo()
                        } else {
                            generateImageScreenshot()
                        }
                    }
                }
            }
            // Hides the product details pager and its dimmed background, then plays slide_in_down
            // on the pager. onPause and taps on the background send this same code.
            327 -> {
                Utility.hideViews(requireView().findViewById<ViewPager2>(R.id.vpProductDetails), requireView().findViewById<View>(R.id.view_background))
                val set: Animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_down)
                requireView().findViewById<ViewPager2>(R.id.vpProductDetails).startAnimation(set)
            }
            328 -> {
                // Both sheets are dismissed before the chosen item is acted on, so no sheet stays
                // over a block sheet or a navigation event.
                moreOptionSheet?.dismiss()
                commentsSheet?.dismiss()
                when (data as Int) {
                    // Copy URL
                    7 -> {
                        Utility.copyToClipboard(mContext, "71593612850500", mViewModel.shareText)
                        mContext.showToast("Post Url copied succesfully")
                    }
                    // Report
                    8, 11 -> {
                        // Both report branches track CLICK_REPORT_POST; the payload is "13" when
                        // the sheet was opened through 355, and otherwise the feed id.
                        if (mViewModel.isVideoEnabled) {
                            if (isReportPending) {
                                mViewModel.trackEvent("CLICK_REPORT_POST", "")
                                eventListener?.onEvent(9, "13")
                            } else {
                                mViewModel.trackEvent("CLICK_REPORT_POST", "")
                                eventListener?.onEvent(9, mViewModel.feed?.feedId)
                            }
                        } else {
                            eventListener?.onEvent(129, listOf("SINGLE_CONTENT_PAGE", "ADD_TO_WISH_LIST"))
                        }
                    }
                    // Unfollow
                    10 -> {
                        mViewModel.feed?.isFollowed = 0L
                        mViewModel.toggleFollow()
                        updateFollowButton()
                    }
                    // Block user
                    13 -> {
                        try {
                            // A post without a user makes the !! throw; the stack trace is printed
                            // and no sheet appears.
                            val blockUserSheet = BlockUserBottomSheet(mViewModel.feed?.user!!)
                            blockUserSheet.show(childFragmentManager, "BlockUserBottomSheet")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    else -> {
                        if (mViewModel.isLoadingProducts) {
                            mViewModel.checkAndDownloadVideo()
                        } else {
                            generateImageScreenshot()
                        }
                    }
                }
                // Cleared after every 328 reply, so a later tap on the plain menu reports with the
                // feed id again.
                isReportPending = false
            }
            337 -> {
                requireView().findViewById<BoldTV>(R.id.tvFollow).callOnClick()
            }
            338 -> requireView().findViewById<LinearLayout>(R.id.saveLayout).callOnClick()
        }
    }

    /**
     * For image posts the time spent on the post is logged before playback is reset. Clearing
     * isProductsLoaded makes a later prepareHls or checkAndPlayVideo prepare the video without
     * autoplay and without pausing image requests.
     */
    override fun onPause() {
        if (!mViewModel.isLoadingProducts) {
            // Nanoseconds become whole milliseconds by integer division; for example,
            // 3_250_000_000 ns since onResume logs "3250".
            val time = ((System.nanoTime() - startTimeNanos) / 1_000_000).toString()
            Log.debug(time)
        } else {
            player?.currentPosition
        }
        // Collapses the product details pager the same way a background tap does, so it is closed
        // when the user comes back.
        onEvent(327, null)
        resetPlayback()
        mViewModel.isProductsLoaded = false
        super.onPause()
    }

    override fun onResume() {
        // Everything below runs only while the parent's viewModel.hasMore is true; otherwise
        // onResume does nothing beyond super.onResume.
        val basePostFragment = parentFragment as BasePostFragment
        if (basePostFragment.viewModel.hasMore) {
            if (!mViewModel.isLoadingProducts) {
                startTimeNanos = System.nanoTime()
            }
            // Must be set before checkAndPlayVideo, which reads it to decide on
            // requestManager.pauseRequests() and, through prepareHls, on autoplay.
            mViewModel.isProductsLoaded = true
            // Restarts or prepares the video, pauses image loading, and on the first resume fills
            // the tag row.
            checkAndPlayVideo()
            try {
                // The no-argument Handler uses the current thread's looper. The product row
                // appears only after BUY_NOW_ANIM_DELAY, and view?. skips it if the view is gone
                // by then.
                Handler().postDelayed({
                    view?.findViewById<RecyclerView>(R.id.rvProducts)?.let { Utility.showViews(it) }
                }, IntConstants.BUY_NOW_ANIM_DELAY.toLong())
            } catch (e: Exception) {
                ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
            }
            // Cached products are shown again unless a share is in progress; the elvis branch runs
            // only when products is null, and then fetches from the server.
            mViewModel.products?.run {
                if (!mViewModel.isSharing) {
                    showProducts(ArrayList(filterNotNull()))
                }
            } ?: mViewModel.fetchProductListFromServer()
            // The feed is marked seen on every resume, not only the first.
            mViewModel.repository.markFeedSeen(mViewModel.feed, null)
            mDynamicExploreViewModel.getWalletBalance()
        }
        super.onResume()
    }

    /**
     * The whole setup sits in one try, so an exception at any step is logged and all later steps
     * are skipped. The order matters: observers first, then the feed copy and the
     * isLoadingProducts flag, which the later steps read.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        try {
            observeViewModels()
            // Must run before any step that reads mViewModel.feed, because every helper uses the
            // view-model copy rather than the feed field.
            mViewModel.feed = feed
            // isLoadingProducts is true exactly when the feed has a non-empty m3u8Url according to
            // Utility.isEmpty; it selects the video path everywhere else in the fragment.
            mViewModel.isLoadingProducts = !Utility.isEmpty(feed?.m3u8Url)
            if (mViewModel.isLoadingProducts) {
                setVideoPost()
                setupVideoTags()
                bindShareVideoInfo()
            } else {
                // Dispatchers.Main always posts, so the image is shown and loaded after
                // onViewCreated returns; an exception inside is logged by the inner catch and does
                // not stop the remaining setup.
                CoroutineScope(Dispatchers.Main).launch {
                    try {
                        val postImage = requireView().findViewById<ImageView>(R.id.postImage)
                        Utility.showViews(postImage)
                        requestManager?.load(mViewModel.feed?.feedImageUrl)?.into(postImage)
                    } catch (e: Exception) {
                        ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
                    }
                }
                setupVideoTags()
            }
            setupProductDetailsPager()
            // A double tap likes the post. onSingleTapConfirmed fires only after the double-tap
            // timeout passes, so a double tap does not also toggle the mute.
            gestureDetector = GestureDetector(mContext, object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    showDoubleTapLike()
                    return super.onDoubleTap(e)
                }

                // On video posts a single tap flips the mute and flashes the matching icon at full
                // alpha, then fades it out over 1000 ms; image posts ignore single taps.
                override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                    if (mViewModel.isLoadingProducts) {
                        if (mViewModel.isMuted) {
                            unmuteVideo()
                            requireView().findViewById<ImageView>(R.id.iv_unmute).setAlpha(1.0f);
                            Utility.showViews(requireView().findViewById<ImageView>(R.id.iv_unmute))
                            requireView().findViewById<ImageView>(R.id.iv_unmute).animate().alpha(0.0f)
                                .setDuration(1000)
                        } else {
                            muteVideo()
                            requireView().findViewById<ImageView>(R.id.iv_mute).setAlpha(1.0f);
                            Utility.showViews(requireView().findViewById<ImageView>(R.id.iv_mute))
                            requireView().findViewById<ImageView>(R.id.iv_mute).animate().alpha(0.0f)
                                .setDuration(1000)
                        }
                    }
                    return super.onSingleTapConfirmed(e)
                }

            })

            // Seven share targets with ids 0, 1, 2, 5, 6, 7 and 9. Entries with an empty package
            // name are not tied to an app; onEvent 167 looks the entries up by these ids.
            shareSheets.clear()
            shareSheets.add(ShareSheet("com.whatsapp", "Whatsapp", 0))
            shareSheets.add(ShareSheet("com.instagram.android", "Instagram", 1))
            shareSheets.add(ShareSheet("com.twitter.android", "Twitter", 2))
            shareSheets.add(ShareSheet("com.facebook.katana", "Facebook ", 5))
            shareSheets.add(ShareSheet("", "Download", 6))
            shareSheets.add(ShareSheet("", "Copy Link ", 7))
            shareSheets.add(ShareSheet("", "More ", 9))

            // Built only when requestManager is set; the fragment is passed so the sheet can
            // answer through onEvent 167 and 259.
            shareSheet = requestManager?.run {
                ShareBottomSheet(mContext, shareSheets, this, this@SinglePostFragment, requireActivity())
            }
            setClickListeners()
            bindUserInfo()
            bindCounts()
            if (mViewModel.isVideoEnabled) {
                mViewModel.isOwnPost
            }
            setupProductList()
            // The share text is built off the main thread; its result comes back through the
            // shareTextAlias observer registered above.
            CoroutineScope(Dispatchers.IO).launch {
                generateShareText(this@SinglePostFragment)
            }
            Utility.hideViews(requireView().findViewById<ConstraintLayout>(R.id.clVideoShareTagLayout))
            setupMenu()
            updateSaveState()
            view.setOnTouchListener(this)
            // Pivot at the left and top edge with scale 0, so animating scaleX toward 1 makes the
            // progress line grow from the left.
            requireView().findViewById<View>(R.id.v_line).pivotX = 0F
            requireView().findViewById<View>(R.id.v_line).pivotY = 0F
            requireView().findViewById<View>(R.id.v_line).scaleX = 0F
            // A tap on the dimmed background closes the product details pager through the same
            // onEvent 327 path that onPause uses.
            requireView().findViewById<View>(R.id.view_background).setOnClickListener {
                onEvent(327, null)
            }

        } catch (e: Exception) {
            ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
        }
    }

    /**
     * Builds an HLS source over an HTTP data source that shares the bandwidth meter, and wraps it
     * so it loops. The player must already exist: every player call here is a safe call, and all
     * of it is skipped while bandwidthMeter is null.
     */
    fun prepareHls(hlsLink: String) {
        try {
            val uri = Uri.parse(hlsLink)
            bandwidthMeter?.run {
                val userAgent: String = Util.getUserAgent(mContext, "Sybenor")
                val defaultHttpDataSourceFactory = DefaultHttpDataSourceFactory(userAgent, this)
                val defaultDataSourceFactory = DefaultDataSourceFactory(
                    mContext,
                    this,
                    defaultHttpDataSourceFactory
                )
                // Chunkless preparation lets the player prepare from the playlist alone, without
                // first downloading a media segment.
                val mediaSource = HlsMediaSource.Factory(defaultDataSourceFactory)
                    .setAllowChunklessPreparation(true)
                    .createMediaSource(uri)
                // LoopingMediaSource repeats the stream without end; REPEAT_MODE_ALL below sets
                // repeating on the player as well.
                val loopingSource = LoopingMediaSource(mediaSource)
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.CONTENT_TYPE_MOVIE)
                    .build()
                // Both flags true reset the position and the player state, so each prepare starts
                // the stream from the beginning.
                player?.prepare(loopingSource, true, true)
                player?.repeatMode = Player.REPEAT_MODE_ALL
                player?.addListener(playerCallback)
                // CLOSEST_SYNC snaps each seek to the nearest sync frame, so the seekTo(50L) in
                // resetPlayback lands on a keyframe instead of decoding up to exactly 50 ms.
                player?.setSeekParameters(SeekParameters.CLOSEST_SYNC)
                applyMuteState()
                // Autoplay happens only while onResume has set isProductsLoaded; a prepare that
                // starts after onPause leaves the video paused.
                if (mViewModel.isProductsLoaded) {
                    player?.playWhenReady = true
                }
                // The second argument true lets the player request and give up audio focus by
                // itself according to these media attributes.
                player?.setAudioAttributes(audioAttributes, true)
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
        }
    }

    fun applyMuteState() {
        // The flag is only ever set to true here; the mute itself is applied from the stored value
        // on every call.
        if (!mViewModel.isMuteStateApplied) {
            mViewModel.isMuteStateApplied = true
        }
        // videoMute is kept in the repository, so a mute chosen on one post carries over to the
        // next post prepared or resumed.
        mViewModel.repository.videoMute.run {
            mViewModel.isMuted = this
            if (this) {
                muteVideo()
            } else {
                unmuteVideo()
            }
        }
    }

    /**
     * Always returns true so the root view receives the whole touch sequence; the gesture detector
     * needs the down events to recognize double taps.
     */
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(event)
        return true
    }

    /**
     * Every double tap tracks CLICK_LIKE. The post is liked only if it is not already liked,
     * through a simulated tap on ivLike, and a double tap never unlikes.
     */
    fun showDoubleTapLike() {
        try {
            mViewModel.trackEvent("CLICK_LIKE", "")
            // Only an explicit 0L triggers the like; a null isLiked or a null feed skips it.
            if (mViewModel.feed?.isLiked == 0L) {
                requireView().findViewById<ImageView>(R.id.ivLike).callOnClick()
            }
            // The big heart plays once per fragment and only for logged-in users. It fades in over
            // 100 ms, and LikeButton's own end callback hides it again.
            if (!isLikeAnimationShown && mViewModel.repository.isLoggedIn()) {
                if (requireView().findViewById<LikeButton>(R.id.ivBigLike) != null) {
                    requireView().findViewById<LikeButton>(R.id.ivBigLike)?.callOnClick()
                    isLikeAnimationShown = true
                    requireView().findViewById<LikeButton>(R.id.ivBigLike)?.run {
                        animate().alpha(1.0f).setDuration(100).setListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                requireView().findViewById<LikeButton>(R.id.ivBigLike).visibility = View.VISIBLE
                            }
                        })
                    }
                    requireView().findViewById<LikeButton>(R.id.ivBigLike)?.setOnAnimationEndListener {
                        requireView().findViewById<LikeButton>(R.id.ivBigLike).visibility = View.GONE
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupMenu() {
        // The author of the post sees a delete entry and everyone else a report entry. Both rows
        // send the same onEvent 355.
        if (mViewModel.isOwnPost) {
            requestManager?.run { load(R.drawable.ic_delete).into(requireView().findViewById<ImageView>(R.id.menuIcon)) }
            requireView().findViewById<RegTV>(R.id.menuText).text = resources.getString(R.string.delete)
        } else {
            requestManager?.run { load(R.drawable.report_icon).into(requireView().findViewById<ImageView>(R.id.menuIcon)) }
            requireView().findViewById<RegTV>(R.id.menuText).text = resources.getString(R.string.report)
        }
        requireView().findViewById<LinearLayout>(R.id.lltoolbarMenu).setOnClickListener {
            onEvent(355, null)
        }
        // Any touch on the menu overlay hides it. Returning false leaves the touch unconsumed, so
        // it still reaches the views underneath.
        requireView().findViewById<FrameLayout>(R.id.rootMenuView).setOnTouchListener { _, _ ->
            Utility.hideViews(requireView().findViewById<FrameLayout>(R.id.rootMenuView))
            return@setOnTouchListener false
        }
    }

    /**
     * All observers use viewLifecycleOwner, so they are removed when the view is destroyed, and a
     * view created again registers a fresh set.
     */
    fun observeViewModels() {
        // A product wishlisted or removed elsewhere flips its card in the details pager
        mCommonViewModel.productIds.observe(viewLifecycleOwner, SinglePostLiveDataObserver(this, 0))
        // Any cart message, whatever its value, triggers a new fetch of the product list.
        mCommonViewModel.cartMessages.observe(viewLifecycleOwner, Observer {
            mViewModel.fetchProductListFromServer()
        })
        mViewModel.analyticsAlias.observe(viewLifecycleOwner, SinglePostLiveDataObserver(this, 2))
        mViewModel.productsAlias.observe(viewLifecycleOwner, SinglePostLiveDataObserver(this, 3))
        // On a product fetch error, video posts with a non-blank buyNowUrl still show the tag row.
        mViewModel.productsErrorAlias.observe(viewLifecycleOwner, Observer {
            try {
                if (mViewModel.isLoadingProducts) {
                    if (!mViewModel.feed?.buyNowUrl.isNullOrBlank()) {
                        Utility.showViews(requireView().findViewById<RecyclerView>(R.id.rvVideoTags))
                    }
                }
            } catch (e: Exception) {
                ExceptionLogger.getLogger(javaClass).logException(e)
            }
        })
        mViewModel.progressAlias.observe(viewLifecycleOwner, Observer {
            it?.run {
                // A value of 0 is skipped, so it cannot reopen the overlay that
                // setShareProgressVisible(false) has just reset. Example: 40 shows "40%", sets the
                // bar to 40 and shows the overlay.
                if (this != 0) {
                    requireView().findViewById<BoldTV>(R.id.tvShareProgressCount)?.text = "$this%"
                    requireView().findViewById<ProgressBar>(R.id.pbShareLoader)?.progress = this
                    setShareProgressVisible(true)
                }
            }
        })
        // Any non-null download URL sets isShareRequested. The observer registered on the next
        // line then handles the same URL.
        mViewModel.downloadUrlAlias.observe(viewLifecycleOwner, Observer {
            it?.run {
                mViewModel.isShareRequested = true
            }
        })
        // The saved video goes to the chosen app, or a toast tells the download is done
        mViewModel.downloadUrlAlias.observe(viewLifecycleOwner, SinglePostLiveDataObserver(this, 5))
        // Any change of the download state switches the loader back from generating to
        // downloading, whatever the new state is.
        mViewModel.downloadStateAlias.observe(viewLifecycleOwner, Observer {
            try {
                setShareLoading(false)
            } catch (e: java.lang.Exception) {
                ExceptionLogger.getLogger(javaClass).logException(e)
            }
        })
        // Each SinglePostLiveDataObserver receives this fragment and an integer (0, 2, 3, 5, 6, 7
        // or 8) that picks how the value is applied.
        mViewModel.downloadingAlias.observe(viewLifecycleOwner, SinglePostLiveDataObserver(this, 6))
        mViewModel.videoStatusAlias.observe(viewLifecycleOwner, SinglePostLiveDataObserver(this, 7))
        mViewModel.shareTextAlias.observe(viewLifecycleOwner, SinglePostLiveDataObserver(this, 8))
    }

    fun setClickListeners() {
        // Registers this fragment as the click listener for all the views listed. ivLike is not
        // among them; bindCounts gives it its own listener.
        Utility.setOnClickListeners(
            this,
                requireView().findViewById<ImageView>(R.id.ivBack),
                requireView().findViewById<CircleImageView>(R.id.ivUserPic),
                requireView().findViewById<RegTV>(R.id.tvFullName),
                requireView().findViewById<BoldTV>(R.id.tvFollow),
                requireView().findViewById<BoldTV>(R.id.tvFollowing),
                requireView().findViewById<ImageView>(R.id.ivShare),
                requireView().findViewById<CircleImageView>(R.id.ivVolumeController),
                requireView().findViewById<LinearLayout>(R.id.shareClickableArea),
                requireView().findViewById<View>(R.id.menuClickableArea),
                requireView().findViewById<View>(R.id.backClickableArea),
                requireView().findViewById<ImageView>(R.id.toolbarMenuButton),
                requireView().findViewById<LinearLayout>(R.id.likeLayout),
                requireView().findViewById<LinearLayout>(R.id.commentView),
                requireView().findViewById<LinearLayout>(R.id.viewView),
                requireView().findViewById<LinearLayout>(R.id.llWishlist),
                requireView().findViewById<LinearLayout>(R.id.saveLayout),
                requireView().findViewById<ConstraintLayout>(R.id.success_alert),
                requireView().findViewById<ConstraintLayout>(R.id.success_alert1),
                requireView().findViewById<ConstraintLayout>(R.id.success_alert2)
        )
    }

    fun bindUserInfo() {
        // Glide caches the profile picture on disk in both source and transformed form, so later
        // screens showing the same author can load it without the network.
        Glide.with(mContext).load(mViewModel.feed?.user?.contributorProPicUrl)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(requireView().findViewById<CircleImageView>(R.id.ivUserPic))
        // Capitalizes the first letter and lowercases the rest in Locale.ROOT; for example, "aBCD"
        // becomes "Abcd". A null name makes length!! throw, and an empty one makes substring(0,1)
        // throw; either failure ends onViewCreated's setup.
        requireView().findViewById<RegTV>(R.id.tvFullName).text = mViewModel.feed?.user?.contributorUserName?.substring(0,1)?.toUpperCase(Locale.ROOT)+mViewModel.feed?.user?.contributorUserName?.substring(1,mViewModel.feed?.user?.contributorUserName?.length!!)?.toLowerCase(
            Locale.ROOT)
        // The follow button is hidden on the user's own post and shown otherwise;
        // updateFollowButton then sets its text.
        if (mViewModel.isOwnPost) {
            Utility.hideViews(requireView().findViewById<BoldTV>(R.id.tvFollow))
        } else {
            Utility.showViews(requireView().findViewById<BoldTV>(R.id.tvFollow))
        }
        updateFollowButton()
    }

    fun setPostDescription() {
        // The description is trimmed once and written back to the feed, so later reads get the
        // trimmed text. Example: "  hi  " is stored and shown as "hi".
        try {
            val postDesc = requireView().findViewById<RegTV>(R.id.postDesc)

            if (postDesc != null) {
                // Inside this run block, this.postDesc is the feed's text field, not the local
                // TextView with the same name.
                mViewModel.feed?.run {
                    mViewModel.feed?.postDesc = this.postDesc?.trim()?.toString()
                }
                // A null or empty description hides the view; only non-empty text is shown.
                when (mViewModel.feed?.postDesc?.run { this.isEmpty() }) {
                    null, true -> Utility.hideViews(postDesc)
                    false -> {
                        Utility.showViews(postDesc)
                        if (this.mViewModel.feed?.postDesc != null) {
                            postDesc.text = this.mViewModel.feed?.postDesc
                            postDesc.movementMethod = null
                        }
                        // Posting waits until the TextView has been laid out, so
                        // SinglePostDescriptionCoroutine gets real measurements when it runs on
                        // the Default dispatcher.
                        postDesc.post {
                            CoroutineScope(Dispatchers.Default).launch {
                                SinglePostDescriptionCoroutine(postDesc, this@SinglePostFragment)(this)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
        }
    }

    fun bindCounts() {
        try {
            // The comment count goes through toString(), so a null feed shows the literal text
            // "null". Views and likeCount are assigned to the TextViews directly.
            requireView().findViewById<RegTV>(R.id.tvCommentCount).text = mViewModel.feed?.commentsCount.toString()
            requireView().findViewById<RegTV>(R.id.tvViewCount).text = mViewModel.feed?.views
            requireView().findViewById<BoldTV>(R.id.tvPostTitle).text = mViewModel.feed?.feedTitle?.trim()
            setPostDescription()
            updateLikeState()
            // Flips the like on screen, then sends the new state; logged-out users get event 129.
            requireView().findViewById<ImageView>(R.id.ivLike).setOnClickListener(SinglePostClickListener(this, 2))
        } catch (e: Exception) {
            ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
        }
    }

    fun updateLikeState() {
        try {
            // Only sets the liked drawable; nothing here switches back to the unliked image, so a
            // post that is unliked later depends on the click listener to redraw it. A null
            // isLiked throws, and the error is logged.
            if (mViewModel.feed != null && mViewModel.feed?.isLiked!! == 1L) {
                requireView().findViewById<ImageView>(R.id.ivLike).setImageDrawable(resources.getDrawable(R.drawable.post_liked, requireActivity().theme))
            }
            // The like count is redrawn on every call, whatever the like state.
            requireView().findViewById<RegTV>(R.id.tvLikeCount).text = mViewModel.feed?.likeCount
        } catch (e: Exception) {
            ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
        }
    }

    // PRODUCT LIST
    fun setupProductList() {
        // The product row stays hidden until onResume shows it after BUY_NOW_ANIM_DELAY. Tapping
        // any product opens the details pager and its dimmed background.
        Utility.hideViews(requireView().findViewById<RecyclerView>(R.id.rvProducts))
        productAdapter = PostProductListAdapter(mContext) { _, _ ->
            Utility.showViews(requireView().findViewById<ViewPager2>(R.id.vpProductDetails), requireView().findViewById<View>(R.id.view_background))
        }
        requireView().findViewById<RecyclerView>(R.id.rvProducts).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        // The pop-in layout animation is turned on only when DeviceUtil reports more than 6 GB of
        // RAM; other devices show the cards without animation.
        if (activity?.applicationContext != null && DeviceUtil.getDeviceRamGb(activity?.applicationContext!!) > 6) {
            requireView().findViewById<RecyclerView>(R.id.rvProducts).layoutAnimation = AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.recycler_popin_anim)
        }
        requireView().findViewById<RecyclerView>(R.id.rvProducts).adapter = productAdapter
        // Products are requested at once; the results arrive through the productsAlias observer
        // registered in observeViewModels.
        mViewModel.fetchProductListFromServer()
    }

    /** Plays the product cards' pop-in animation again (after the double-tap help is closed). */
    fun startProductCardAnimation() {
        view?.findViewById<RecyclerView>(R.id.rvProducts)?.scheduleLayoutAnimation()
    }

    /**
     * onResume calls this with a new list copied through filterNotNull, so the list passed in
     * never contains nulls.
     */
    fun showProducts(products: ArrayList<Product>) {
        // The product list and the details pager are filled from the list's message queue.
        requireView().findViewById<RecyclerView>(R.id.rvProducts)?.post(UiDispatchTask(this, products, 3))
    }

    // VIDEO POST
    fun setVideoPost() {
        // The image opens PlayerActivity with the feed as an extra, then pops this screen with
        // onBackPressed.
        requireView().findViewById<ImageView>(R.id.imageView3).click {
            startActivity(Intent(requireContext(), PlayerActivity::class.java).apply { putExtra("feed", mViewModel.feed) })
            requireActivity().onBackPressed()
        }
        try {
            // Runs on Main after onViewCreated returns. The player and meter are built only on the
            // first call, with a track selector that never picks tracks beyond what the device
            // reports it can play, not even as a fallback.
            CoroutineScope(Dispatchers.Main).launch {
                Utility.showViews(requireView().findViewById<PlayerView>(R.id.pvVideoPost))
                requireView().findViewById<PlayerView>(R.id.pvVideoPost)?.requestFocus()
                requireView().findViewById<PlayerView>(R.id.pvVideoPost)?.apply {
                    val fragment = this@SinglePostFragment
                    if (fragment.player == null) {
                        fragment.bandwidthMeter = DefaultBandwidthMeter.Builder(fragment.mContext).build()
                        fragment.bandwidthMeter?.run {
                            val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
                            val trackSelector = DefaultTrackSelector(fragment.mContext, videoTrackSelectionFactory).apply {
                                parameters =
                                    buildUponParameters().setExceedRendererCapabilitiesIfNecessary(false).build()
                            }
                            fragment.player = SimpleExoPlayer.Builder(fragment.mContext)
                                .setTrackSelector(trackSelector)
                                .build()

                        }
                    }
                    // Attaches the player to the view on every call, including when it already
                    // existed.
                    setPlayer(fragment.player)
                }
                requireView().findViewById<PlayerView>(R.id.pvVideoPost)?.keepScreenOn = true
                // This path runs only when isLoadingProducts is true, so m3u8Url is non-empty when
                // it is read here.
                prepareHls(mViewModel.feed?.m3u8Url!!)
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
        }
    }

    // VOLUME
    fun unmuteVideo() {
        // Sets the volume to full and records the choice in both the view model and the
        // repository, so the next post starts unmuted as well.
        try {
            player?.volume = 1f
            mViewModel.isMuted = false
            mViewModel.repository.videoMute = false
        } catch (e: Exception) {
            ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
        }
    }
    fun muteVideo() {
        try {
            // Sets the volume to zero and shows the volume button after a post. unmuteVideo does
            // not hide that button again.
            player?.volume = 0F
            requireView().findViewById<CircleImageView>(R.id.ivVolumeController)?.post {
                view?.findViewById<CircleImageView>(R.id.ivVolumeController)?.let { Utility.showViews(it) }
            }
            mViewModel.isMuted = true
            mViewModel.repository.videoMute = true
        } catch (e: Exception) {
            ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
        }
    }

    fun resetPlayback() {
        // Clears currentQuantity on every variant in every details page, so quantities chosen for
        // this post are not kept after leaving it.
        productDetailsAdapter?.run {
            for (i in fragments) {
                i.mViewModel.productVariants.forEachIndexed { index, productVariants ->
                    i.mViewModel.productVariants[index]?.currentQuantity = 0
                }
            }
        }
        // Rewinds to 50 ms instead of 0; because of CLOSEST_SYNC, the player lands on the nearest
        // keyframe. Playback then stops until the next resume.
        player?.seekTo(50L)
        player?.playWhenReady = false
        requireView().findViewById<View>(R.id.v_line).animate().cancel()
        requireView().findViewById<View>(R.id.v_line).scaleX = 0F
    }

    fun checkAndPlayVideo() {
        // Video posts pause Glide while resumed so image loads do not compete with the stream;
        // playerCallback resumes the requests on ready or on error.
        if (mViewModel.isLoadingProducts) {
            if (mViewModel.isProductsLoaded) {
                requestManager?.pauseRequests()
            }
            Utility.showViews(requireView().findViewById<PlayerView>(R.id.pvVideoPost))
            try {
                // When the player is still null, prepareHls runs but only acts if bandwidthMeter
                // is set. An existing player just gets the stored mute state again.
                if (player == null) {
                    prepareHls(mViewModel.feed?.m3u8Url!!)
                } else {
                    applyMuteState()
                }
                player?.playWhenReady = true
                player?.duration
            } catch (e: java.lang.Exception) {
                ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
            }
            // setVideoTags sets isLiked to true when it finishes, so the tag row is filled on the
            // first resume only; the fragment must still be attached and not being removed.
            if (!mViewModel.isLiked && !isDetached && !isRemoving) {
                CoroutineScope(Dispatchers.Main).launch {
                    setVideoTags(this@SinglePostFragment)
                }
            }
        } else if (mViewModel.isProductsLoaded) {
            // For image posts only requestManager.resumeRequests() runs, and only while resumed.
            requestManager?.resumeRequests()
        }
    }

    // SHARE
    fun downloadVideo(edited : Boolean) {
        // The overlay is shown, and setShareLoading(true) switches it to the indeterminate
        // generating state. Progress and completion then arrive through progressAlias,
        // downloadStateAlias and downloadUrlAlias.
        try {
            setShareProgressVisible(true)
            setShareLoading(true)
                if(edited){
                    // Both branches request feed.videoDownloadUrl from the view model.
                    mViewModel.downloadPost(mViewModel.feed?.videoDownloadUrl)
                }else{
                    mViewModel.feed?.m3u8Url?.run {
                        split("/")
                    }
                    mViewModel.downloadPost(mViewModel.feed?.videoDownloadUrl)
                }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
        }
    }

    fun showSuccessAlert() {
        try {
            // The banner is shown for 3000 ms; the delayed hide looks it up again through view?.
            // and does nothing if the view is gone.
            Utility.showViews(requireView().findViewById<ConstraintLayout>(R.id.success_alert))
            Handler(Looper.myLooper()!!).postDelayed({
                view?.findViewById<ConstraintLayout>(R.id.success_alert)?.let { Utility.hideViews(it) }
            }, 3000)
        } catch (e: java.lang.Exception) {
            ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
        }
    }

    fun showSuccessAlert1() {
        try {
            Utility.showViews(requireView().findViewById<ConstraintLayout>(R.id.success_alert1))
            Handler(Looper.myLooper()!!).postDelayed({
                view?.findViewById<ConstraintLayout>(R.id.success_alert1)?.let { Utility.hideViews(it) }
            }, 3000)
        } catch (e: Exception) {
            ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
        }
    }

    fun generateImageScreenshot(){
        // The overload that takes the fragment runs on the Default dispatcher. The overlay is
        // hidden on Main only after it returns, and also if it returned early.
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.Default){
                generateImageScreenshot(this@SinglePostFragment)
            }
            setShareProgressVisible(false)
        }
    }

    fun setShareEnabled(enabled: Boolean) {
        // Changes only clickability; the isEnabled flags toggled by onClick and onEvent 259 are
        // separate, and both must allow it for a tap to register.
        requireView().findViewById<ImageView>(R.id.ivShare).isClickable = enabled
        requireView().findViewById<LinearLayout>(R.id.shareClickableArea).isClickable = enabled
    }

    fun setShareProgressVisible(visible: Boolean) {
        try {
            // true shows the overlay and blocks share taps. false resets the label to "0%" and the
            // bar to 0, hides the overlay and allows taps again, so the next share starts from
            // zero.
            when (visible) {
                true -> {
                    Utility.showViews(
                        requireView().findViewById<ConstraintLayout>(R.id.clShareProgress))
                    setShareEnabled(false)
                }
                false -> {
                    requireView().findViewById<BoldTV>(R.id.tvShareProgressCount)?.run {
                        this.text = "0%"
                    }
                    requireView().findViewById<ProgressBar>(R.id.pbShareLoader)?.run {
                        this.progress = 0
                    }
                    Utility.hideViews(requireView().findViewById<ConstraintLayout>(R.id.clShareProgress))
                    setShareEnabled(true)
                }
            }
        }catch (e: Exception) {
            ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
        }
    }

    fun setShareLoading(visible: Boolean) {
        // true shows an indeterminate bar with the generating label and hides the percentage.
        // false shows a determinate bar with the percentage and the downloading label.
        when (visible) {
            true -> {
                Utility.hideViews(
                    requireView().findViewById<ProgressBar>(
                        R.id.pbShareLoader),
                    requireView().findViewById<BoldTV>(R.id.tvShareProgressCount),
                    requireView().findViewById<MediumBoldTV>(R.id.tvShareDownloading)
                )
                requireView().findViewById<ProgressBar>(R.id.pbShareLoader).isIndeterminate = true
                Utility.showViews(
                    requireView().findViewById<ProgressBar>(R.id.pbShareLoader),
                    requireView().findViewById<MediumBoldTV>(R.id.tvShareGenerating)
                )
            }
            false -> {
                Utility.hideViews(
                    requireView().findViewById<ProgressBar>(R.id.pbShareLoader),
                    requireView().findViewById<MediumBoldTV>(R.id.tvShareGenerating)
                )
                requireView().findViewById<ProgressBar>(R.id.pbShareLoader).isIndeterminate = false
                Utility.showViews(
                    requireView().findViewById<BoldTV>(R.id.tvShareProgressCount),
                    requireView().findViewById<ProgressBar>(R.id.pbShareLoader),
                    requireView().findViewById<MediumBoldTV>(R.id.tvShareDownloading)
                )
            }
        }
    }

    fun bindShareVideoInfo() {
        try {
            // Fills the author picture and handle on the share-video overlay; onViewCreated hides
            // that layout, and only video posts call this.
            requestManager?.run { load(mViewModel.feed?.user?.contributorProPicUrl).into(requireView().findViewById<CircleImageView>(R.id.ivShareVideoProPic)) }
            requireView().findViewById<MediumBoldTV>(R.id.tvShareVideoUserHandle)?.text = mViewModel.feed?.user?.userHandle
        } catch (e: Exception) {
            ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
        }
    }

    // FOLLOW
    fun updateFollowButton() {
        try {
            // Only 1L counts as followed; 0L, null or a null feed all show the plain follow text.
            if (mViewModel.feed != null && mViewModel.feed?.isFollowed == 1L) {
                requireView().findViewById<BoldTV>(R.id.tvFollow).setText(R.string.following_status)
            } else {
                requireView().findViewById<BoldTV>(R.id.tvFollow).setText(R.string.follow_wo_plus)
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
        }
    }

    // SAVE
    fun updateSaveState() {
        try {
            // For logged-out users the icon and label are left as they are. For logged-in users a
            // null feed makes the !! throw, and the error is logged.
            if (mViewModel.repository.isLoggedIn()) {
                if (mViewModel.feed?.isAddedToWishlist!! == 1) {
                    requireView().findViewById<ImageView>(R.id.ivSave).setImageDrawable(resources.getDrawable(R.drawable.ic_post_saved, requireActivity().theme))
                        requireView().findViewById<RegTV>(R.id.tvSave).text = "Saved"
                } else {
                    requireView().findViewById<ImageView>(R.id.ivSave).setImageDrawable(resources.getDrawable(R.drawable.ic_post_save, requireActivity().theme))
                    requireView().findViewById<RegTV>(R.id.tvSave).text = "Save"
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
        }
    }

    fun setupVideoTags() {
        try {
            // Shows the tag row over a gradient at the bottom of the post. The adapter starts
            // empty and is filled later by setVideoTags.
            Utility.showViews(requireView().findViewById<RecyclerView>(R.id.rvVideoTags))
            requireView().findViewById<View>(R.id.vBottom).background = ContextCompat.getDrawable(mContext, R.drawable.bg_gradient_post)
            // The adapter gets eventListener as it is at this moment, so the listener must be set
            // before onViewCreated runs.
            postAdapter = PostAdapter(mContext, requestManager, eventListener, null)
            requireView().findViewById<RecyclerView>(R.id.rvVideoTags).layoutManager =
                LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            requireView().findViewById<RecyclerView>(R.id.rvVideoTags).adapter = postAdapter
        } catch (e: Exception) {
            ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
        }
    }

    fun setupProductDetailsPager() {
        // The fragment is passed twice to the adapter; resetPlayback later walks the adapter's
        // page fragments to clear variant quantities.
        productDetailsAdapter =
            ProductDetailsAdapter(this, this)
        requireView().findViewById<ViewPager2>(R.id.vpProductDetails).adapter = productDetailsAdapter
        requireView().findViewById<ViewPager2>(R.id.vpProductDetails).orientation = ViewPager2.ORIENTATION_HORIZONTAL
        requireView().findViewById<ViewPager2>(R.id.vpProductDetails).clipToPadding = false
        requireView().findViewById<ViewPager2>(R.id.vpProductDetails).clipChildren = false
        // Keeps up to three pages alive on each side of the current one; with clipping off, the
        // neighbouring cards show at the edges.
        requireView().findViewById<ViewPager2>(R.id.vpProductDetails).offscreenPageLimit = 3
        requireView().findViewById<ViewPager2>(R.id.vpProductDetails).getChildAt(0).overScrollMode =
            RecyclerView.OVER_SCROLL_NEVER

        // The margin transformer puts a margin_small gap between pages while they scroll.
        val compositePageTransformer = CompositePageTransformer()
        val marginPageTransformer =
            MarginPageTransformer(resources.getDimensionPixelSize(R.dimen.margin_small))
        compositePageTransformer.addTransformer(marginPageTransformer)
        requireView().findViewById<ViewPager2>(R.id.vpProductDetails).setPageTransformer(compositePageTransformer)
    }

    /**
     * The helpers take the fragment as an argument and reach its view model and views through it.
     */
    companion object{
        fun setVideoTags(singlePostFragment: SinglePostFragment){
            // Tags are built only when the view model holds none; after that the cached list is
            // reused.
            val localTagsModels: ArrayList<LocalTagsModel> = when {
                singlePostFragment.mViewModel.tags.isNullOrEmpty() -> {
                    val localTags: ArrayList<LocalTagsModel> = ArrayList()
                    val tagsListAdded = HashSet<String?>()
                    // Only the first photo's tagDetails are read. An empty photoImageUrls list
                    // makes get(0) throw, which this method does not catch.
                    val tagsSummaries = singlePostFragment.mViewModel.feed?.photoImageUrls?.get(0)?.tagDetails
                    if(tagsSummaries!=null){
                        for (tagDetail in singlePostFragment.mViewModel.feed?.photoImageUrls?.get(0)?.tagDetails!!) {
                            // Tags are de-duplicated by tagId, keeping the first occurrence; for
                            // example, ids A, B, A give two models, A and B.
                            if (!tagsListAdded.contains(tagDetail.tagId)) {
                                localTags.add(LocalTagsModel(tagDetail))
                                tagsListAdded.add(tagDetail.tagId)
                            }
                        }
                    }
                    singlePostFragment.mViewModel.tags = ArrayList(localTags)
                    localTags
                }
                else -> singlePostFragment.mViewModel.tags as ArrayList<LocalTagsModel>
            }
            // The full list is set and redrawn at once; the pop-in layout animation follows only
            // on devices with more than 6 GB of RAM.
            singlePostFragment.postAdapter?.setItems(localTagsModels)
            singlePostFragment.postAdapter?.notifyDataSetChanged()
            if (singlePostFragment.activity?.applicationContext != null && DeviceUtil.getDeviceRamGb(singlePostFragment.activity?.applicationContext!!) > 6) {
                singlePostFragment.requireView().findViewById<RecyclerView>(R.id.rvVideoTags)
                    .scheduleLayoutAnimation()
            }
            // Setting isLiked to true is what makes checkAndPlayVideo skip this method on later
            // resumes.
            singlePostFragment.mViewModel.isLiked=true
        }
        fun applyTextStyles(singlePostFragment: SinglePostFragment,postText: String, start: Int, spannable: SpannableString):SpannableString {
            // The typeface is loaded from the asset on every call.
            val tf: Typeface = Typeface.createFromAsset(singlePostFragment.mContext.assets, "Roboto-Regular.ttf")
            val styleSpan = StyleSpan(Typeface.NORMAL)
            try {
                // All spans cover [start, start + length). Text shorter than 4 characters makes
                // the f13 span end before it starts and throw; the catch logs it and returns the
                // spannable with the spans already set.
                spannable.setSpan(styleSpan, start, start + postText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(singlePostFragment.mContext, R.color.white)), start, start + postText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // f13 covers all but the last four characters and f12 runs from the fourth
                // character to the end. Example: start 10 and length 12 give f13 over 10..18 and
                // f12 over 13..22.
                spannable.setSpan(AbsoluteSizeSpan(singlePostFragment.mContext.resources.getDimensionPixelSize(R.dimen.f13)), start, start + postText.length - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(AbsoluteSizeSpan(singlePostFragment.mContext.resources.getDimensionPixelSize(R.dimen.f12)), start + 3, start + postText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(CustomTypefaceSpan(tf), start, start + postText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } catch (e: Exception) {
                ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
            }
            return spannable
        }
        fun animatePostDescViewMore(singlePostFragment: SinglePostFragment, maxLine: Int) {
            try {
                if (singlePostFragment.requireView().findViewById<RegTV>(R.id.postDesc) != null) {
                    // The current height is read first, then the view is measured again at the new
                    // maxLines with its exact width and unbounded height to get the target height.
                    val initHeight = singlePostFragment.requireView().findViewById<RegTV>(R.id.postDesc).measuredHeight

                    // maxLines is applied before measuring so the target height reflects the new
                    // line limit; for example, 120 px might grow to 300 px.
                    singlePostFragment.requireView().findViewById<RegTV>(R.id.postDesc).maxLines = maxLine
                    singlePostFragment.requireView().findViewById<RegTV>(R.id.postDesc)
                        .measure(
                            View.MeasureSpec.makeMeasureSpec(singlePostFragment.requireView().findViewById<RegTV>(R.id.postDesc).width, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        )
                    val endHeight = singlePostFragment.requireView().findViewById<RegTV>(R.id.postDesc).measuredHeight

                    var postGrowth = ObjectAnimator.ofInt(singlePostFragment.requireView().findViewById<RegTV>(R.id.postDesc), "maxHeight", initHeight, endHeight)
                    // When isDownloadingVideo is false, minHeight is animated; when it is true,
                    // maxHeight is animated instead.
                    if (!singlePostFragment.mViewModel.isDownloadingVideo)
                        postGrowth = ObjectAnimator.ofInt(singlePostFragment.requireView().findViewById<RegTV>(R.id.postDesc), "minHeight", initHeight, endHeight)
                    postGrowth.interpolator = DecelerateInterpolator()
                    postGrowth.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // The flag flips at the end of each run, so successive calls alternate
                            // between the minHeight and maxHeight animations.
                            singlePostFragment.mViewModel.isDownloadingVideo = !singlePostFragment.mViewModel.isDownloadingVideo
                        }
                    })
                    // The change eases over 500 ms with a decelerating curve; an exception while
                    // setting it up is logged and leaves the view as it was.
                    postGrowth.setDuration(500).start()

                }
            } catch (e: java.lang.Exception) {
                ExceptionLogger.getLogger(SinglePostFragment::class.java).logException(e)
            }
        }
    }
}
