/*
 * Binds one post into a full-screen list item, either an HLS video played through ExoPlayer or a
 * swipeable image gallery, and wires its follow, like, comment, share, wishlist, buy-now and
 * date-picking controls. bind hides every optional view first and stores the view model, listener
 * and Glide manager on the holder. It then shows only the parts the current post needs. Most click
 * and touch handling is delegated to listener classes that receive the holder itself, and user
 * actions leave as numbered events on SybenorEventListener. The player is kept on the
 * PostViewModel rather than the holder, so it outlives a rebind, and the remaining helpers serve
 * the share path and those listeners.
 */
package com.sybenor.bucketlist.post.view

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.format.DateFormat
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.adapter.CustomRecyclerViewData
import com.sybenor.bucketlist.base.adapter.CustomRecyclerViewHolder
import com.sybenor.bucketlist.base.extension.hasPermission
import com.sybenor.bucketlist.base.like.LikeButton
import com.sybenor.bucketlist.base.like.OnLikeListener
import com.sybenor.bucketlist.models.local.LocalShareModel
import com.sybenor.bucketlist.models.local.LocalTagsModel
import com.sybenor.bucketlist.models.local.PostViewModel
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.FeedSummary
import com.sybenor.bucketlist.models.server.Photo
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.newPost.commentsBottomsheet.CommentsBottomSheet
import com.sybenor.bucketlist.post.ImageSliderAdapter
import com.sybenor.bucketlist.post.PostAdapter
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.CustomTypefaceSpan
import com.sybenor.bucketlist.uitools.VerticalItemDecoration
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import com.sybenor.bucketlist.utils.Utility.hideViews
import com.sybenor.bucketlist.utils.Utility.isBlankOrNull
import com.sybenor.bucketlist.utils.Utility.isListEmpty
import com.sybenor.bucketlist.utils.Utility.showViews
import app.post.holder.listeners.AddToWishListClickListener
import app.post.holder.listeners.BuyNowClickListener
import app.post.holder.listeners.CloseClickListener
import app.post.holder.listeners.CollapseClickListener
import app.post.holder.listeners.ContributorProfileClickListener
import app.post.holder.listeners.FeedUpdateRunnable
import app.post.holder.listeners.FiveMonthClickListener
import app.post.holder.listeners.MenuClickListener
import app.post.holder.listeners.NullCheckClickListener
import app.post.holder.listeners.OneMonthClickListener
import app.post.holder.listeners.OpenBuyNowClickListener
import app.post.holder.listeners.ShowFeedClickListener
import app.post.holder.listeners.SixMonthClickListener
import app.post.holder.listeners.ToolbarOutsideTouchListener
import app.post.holder.listeners.ToolbarToggleListener
import app.post.holder.listeners.TwoMonthClickListener
import app.post.holder.listeners.UserProfileClickListener
import app.post.holder.listeners.ViewHolderEventListener
import app.post.holder.listeners.StartTransitionRunnable
import app.post.holder.listeners.WriteReviewClickListener
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.Date
import java.util.HashSet

/**
 * viewModel, glideManager and eventListener are lateinit and are assigned in bind, and the
 * companion helpers, the span classes and showComments read them through the holder, so none of
 * those may run before the first bind.
 */
class PostViewHolder(view: View) : CustomRecyclerViewHolder(view) {

    lateinit var viewModel: PostViewModel
    lateinit var glideManager: RequestManager
    lateinit var eventListener: SybenorEventListener
    lateinit var headerSpan : SpannableString
    lateinit var footerSpan : SpannableString
    /**
     * One meter is shared by the adaptive track selection factory and both data source factories
     * built in bind, and it is kept for the holder's lifetime across binds.
     */
    var bandwidthMeter = DefaultBandwidthMeter()

    val userPicView : ImageView = itemView.findViewById(R.id.ivUserPic)
    private val commentPicView : ImageView = itemView.findViewById(R.id.commentPicIv)
    val followView: TextView = itemView.findViewById(R.id.tvFollow)
    val likeButton: LikeButton = itemView.findViewById(R.id.ivLike)
    val fullNameView: TextView = itemView.findViewById(R.id.tvFullName)
    private val userInfoLayout = itemView.findViewById<View>(R.id.user_info_rl)
    val imagePager : ViewPager = itemView.findViewById(R.id.img_post_vp)
    val sliderDotsLayout : LinearLayout = itemView.findViewById(R.id.slider_dots_ll)
    val dotView: View = itemView.findViewById(R.id.dotView)
    val wishlistLayout : View = itemView.findViewById(R.id.llWishlist)
    val locationView: View = itemView.findViewById(R.id.locationView)
    val commentIcon: ImageView = itemView.findViewById(R.id.commentIv)
    private val sendCommentIcon: ImageView = itemView.findViewById(R.id.sendCommentIv)
    val backIcon: ImageView = itemView.findViewById(R.id.ivBack)
    val shareIcon: ImageView = itemView.findViewById(R.id.ivShare)
    val viewCountView: TextView = itemView.findViewById(R.id.tvViewCount)
    private val commentsRecyclerView: RecyclerView = itemView.findViewById(R.id.commentsRv)
    val playerView : PlayerView = itemView.findViewById(R.id.exo_player_view)
    val likeLayout: View = itemView.findViewById(R.id.likeLayout)
    val writeReviewView: View = itemView.findViewById(R.id.writeReviewView)
    val thumbView : ImageView = itemView.findViewById(R.id.thumbIv)
    private val globalLayout : View = itemView.findViewById(R.id.parent_lay)
    val likeCountView: TextView = itemView.findViewById(R.id.tvLikeCount)
    val inflater: LayoutInflater = LayoutInflater.from(itemView.context)
    val postTitleTv : TextView = itemView.findViewById(R.id.tvPostTitle)
    val postDescTv : TextView = itemView.findViewById(R.id.postDesc)
    val commentCountView: TextView = itemView.findViewById(R.id.tvCommentCount)
    val wishlistView: TextView = itemView.findViewById(R.id.tvWishlist)
    private val locationLayout : TextView = itemView.findViewById(R.id.locationTv)
    val bottomLayout : ConstraintLayout = itemView.findViewById(R.id.vBottom)
    val commentView: View = itemView.findViewById(R.id.commentView)
    val rootMenuView: View = view.findViewById(R.id.rootMenuView)
    val addBlLayout: ConstraintLayout = itemView.findViewById(R.id.add_bl_cl)
    val blTitleView: TextView = itemView.findViewById(R.id.tvBliTitle)
    val dateView1: TextView = itemView.findViewById(R.id.tvDate1)
    val dateView2: TextView = itemView.findViewById(R.id.tvDate2)
    val dateView3: TextView = itemView.findViewById(R.id.tvDate3)
    val dateView4: TextView = itemView.findViewById(R.id.tvDate4)
    val submitView: TextView = itemView.findViewById(R.id.tvSubmit)
    val notSureView: TextView = itemView.findViewById(R.id.tvNotSure)
    private val thankYouLayout: View = itemView.findViewById(R.id.add_bl_success_cv)
    val toolbarMenuButton: View = view.findViewById(R.id.toolbarMenuButton)
    val tagsRecyclerView: RecyclerView = view.findViewById(R.id.rvVideoTags)
    val imageRootLayout: View = itemView.findViewById<View>(R.id.img_post_rl)
    val buyNowButton = itemView.findViewById<BoldTV>(R.id.btnBuyNow)
    /**
     * Cast to SurfaceView because setVideoSurfaceView in bind needs that type; if the player view
     * uses another surface type, the cast throws when the holder is constructed.
     */
    val surfaceView = playerView.videoSurfaceView as SurfaceView
    /**
     * Cleared by bindDateOptions on each bind, so a recycled holder starts with no remembered date
     * option.
     */
    var lastDescriptionView: TextView? = null
    var selectedDate: Calendar? = null
    /**
     * The listener attached in the last video bind and the player it was attached to, kept as a
     * pair so the next video bind can detach exactly that listener from exactly that player.
     */
    private var playerListener: Player.EventListener? = null
    private var listenedPlayer: Player? = null
    var playFlag = false
    companion object {
        const val DEFAULT_FLAG = 0
        /**
         * Animates the description between its current height and the height it needs under `from`
         * lines. It reads the current measured height, applies the new line limit and re-measures,
         * then tweens maxHeight when the view model is expanded or minHeight when collapsed, over
         * 500 ms with deceleration. For example, collapsing from 120 px to a one-line height of 40
         * px animates minHeight from 120 to 40. maxLines changes before the animation starts, so
         * the text reflows at once and only the height bound moves.
         */
        @JvmStatic
        fun animateDescription(holder: PostViewHolder, from: Int) {
            val start = holder.postDescTv.measuredHeight
            holder.postDescTv.maxLines = from
            // The width is pinned to the laid-out width and the height is left unspecified, so
            // measuredHeight becomes the height the text needs under the new maxLines.
            holder.postDescTv.measure(
                View.MeasureSpec.makeMeasureSpec(
                    holder.postDescTv.width,
                    View.MeasureSpec.EXACTLY
                ), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val end = holder.postDescTv.measuredHeight
            var animator = ObjectAnimator.ofInt(holder.postDescTv, "maxHeight", start, end)
            if (!holder.viewModel.showExpandedView) {
                animator = ObjectAnimator.ofInt(holder.postDescTv, "minHeight", start, end)
            }
            animator.interpolator = DecelerateInterpolator()
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (holder.viewModel.showExpandedView)
                        return
                }
            })
            animator
                .setDuration(500)
                .start()
        }

        /**
         * Returns a new ARGB_8888 copy of the bitmap in which each pixel equal to the constant is
         * replaced by Color.alpha(0), which is 0 and therefore fully transparent; the source
         * bitmap is only read. The copy is filled twice, and the second setPixels, after the
         * replacement loop, decides the result.
         */
        @JvmStatic
        fun removeBlackPixels(source : Bitmap): Bitmap {
            val ready = Bitmap.createBitmap(source.width, source.height, Bitmap.Config.ARGB_8888)
            val pixels = IntArray(ready.width * ready.height)
            source.getPixels(pixels, 0, ready.width, 0, 0, ready.width, ready.height)
            ready.setPixels(pixels, 0, source.width, 0, 0, source.width, source.height)
            for (i in pixels.indices) {
                if (pixels[i] == -16777216) {
                    pixels[i] = Color.alpha(0)
                }
            }
            ready.setPixels(pixels, 0, ready.width, 0, 0, ready.width, ready.height)
            return ready
        }

        /**
         * Reads the login state from the Repository singleton for the holder's context; the follow
         * and like handlers use it to decide between acting and posting event 129.
         */
        @JvmStatic
        fun isLoggedIn(holder: PostViewHolder) : Boolean {
            return Repository.getInstance(holder.itemView.context).isLoggedIn()
        }
    }

    /**
     * Starts the player at the full screen height from the system display metrics. bind overwrites
     * width and height only for video posts with a positive height, so other binds keep whatever
     * size the last sizing left.
     */
    init {
        playerView.layoutParams.height = Resources.getSystem().displayMetrics.heightPixels
    }

    override fun bindPayload(model: CustomRecyclerViewData, listener: SybenorEventListener, glideManager: RequestManager, payload: Any?) {
        val viewModel = model as PostViewModel
    }

    /**
     * Rebinds the whole item for one post. The steps run in this order: reset the views, store the
     * holder state, run the video or image branch, then attach the interaction listeners.
     * Listeners capture `model` and the Feed, so each bind replaces them with ones for the new
     * post.
     */
    override fun bind(
        model: CustomRecyclerViewData,
        listener: SybenorEventListener,
        glideManager: RequestManager,
        adapterPosition: Int,
        paddingBottom: Int
    ) {
        // Holders are recycled, so every optional piece is hidden up front and the image area is
        // made invisible, which keeps its layout space; the branches below re-show only what this
        // post needs.
        Utility.hideViews(
            playerView,
            surfaceView,
            sliderDotsLayout,
            addBlLayout,
            thumbView,
            tagsRecyclerView,
            buyNowButton,
            locationView
        )
        Utility.showViews(
            itemView.findViewById<View>(R.id.postViewParent),
            itemView.findViewById(R.id.parent_lay)
        )
        // Every bind starts with the description at one line, matching showExpandedView being set
        // to false below.
        postDescTv.maxLines = 1
        // The button gets a new instance of the transition drawable on each bind, so state left on
        // the previous post's drawable does not carry over.
        buyNowButton.background =
            itemView.context.resources.getDrawable(R.drawable.buy_now_transition, null)
        imageRootLayout.visibility = View.INVISIBLE
        imagePager.visibility = View.INVISIBLE
        playFlag = false
        // These are stored before anything uses them. The player callbacks and the span classes
        // read viewModel through the holder, and the click listener classes receive the holder
        // itself.
        val viewModel: PostViewModel = model as PostViewModel
        this.viewModel = viewModel
        this.eventListener = listener
        this.glideManager = glideManager
        val handler = Handler()

        val postModel: Feed = viewModel.postModel
        postTitleTv.text = postModel.feedTitle.trim()

        // A blank description hides the text view and skips everything in this branch, including
        // the buy-now setup. Otherwise the trimmed text is written back into the model as well as
        // shown.
        if (isBlankOrNull(postModel.postDesc.trim())) {
            hideViews(postDescTv)
        } else {
            showViews(postDescTv)
            if (postModel.postDesc != null) {
                postModel.postDesc = postModel.postDesc.trim()
                postDescTv.text = postModel.postDesc.trim()
                // With no movement method, the collapsed text neither scrolls nor dispatches taps
                // to ClickableSpans.
                postDescTv.movementMethod = null
            }
            // The expanded flag is reset before the runnable is posted. Posting defers
            // FeedUpdateRunnable to the view's message queue, so it runs after this bind returns
            // rather than in the middle of it.
            viewModel.showExpandedView = false
            postDescTv.post(FeedUpdateRunnable(this, postModel))

            hideViews(locationView)
            // The button appears only for a non-null, non-empty URL. StartTransitionRunnable is
            // then scheduled 5000 ms later on the current thread's looper, using a Handler created
            // for this purpose.
            if (postModel.buyNowUrl != null && postModel.buyNowUrl != "") {
                showViews(buyNowButton)
                val handler1 = Handler()
                handler1.postDelayed(StartTransitionRunnable(this), 5000)
            }
            buyNowButton.setOnClickListener(OpenBuyNowClickListener(listener, postModel))
        }
        val repository = Repository.getInstance(itemView.context)
        // Follow controls show when nobody is signed in or the post belongs to someone else. The
        // null check must come first because isOwnFeed dereferences the current user.
        if (repository.getCurrentUser() == null || !isOwnFeed(postModel, repository)) {
            showViews(followView, dotView)
            // For display, only 1 counts as followed. The click handler treats only 0 as not
            // followed, so a tap flips the value between 0 and 1. For example, isFollowed 1 shows
            // the following label, and a tap sets it to 0 and posts event 160.
            if (postModel.isFollowed == 1L) {
                followView.setText(R.string.following)
                followView.setTextColor(itemView.context.resources.getColor(R.color.colorPrimaryLight))
            } else {
                followView.setText(R.string.follow_wo_plus)
                followView.setTextColor(itemView.context.resources.getColor(R.color.colorPrimary))
            }
        } else {
            hideViews(followView, dotView)
        }
        // The label and the model are updated optimistically before event 150 or 160 is posted
        // with the post. A signed-out tap changes nothing and only posts event 129 with the page
        // name and the action.
        followView.setOnClickListener {
            if (isLoggedIn(this)) {
                if (postModel.isFollowed == 0L) {
                    followView.setText(R.string.following)
                    followView.setTextColor(itemView.context.resources.getColor(R.color.colorPrimaryLight))
                    postModel.isFollowed = 1
                    listener.onEvent(150, postModel)
                } else {
                    followView.setText(R.string.follow_wo_plus)
                    followView.setTextColor(itemView.context.resources.getColor(R.color.colorPrimary))
                    postModel.isFollowed = 0
                    listener.onEvent(160, postModel)
                }
            } else {
                listener.onEvent(129,
                    Arrays.asList("SINGLE_CONTENT_PAGE", "FOLLOW_CLICK")
                )
            }
        }
        if (!isListEmpty(viewModel.postModel.tags)) {
            for (tag in viewModel.postModel.tags) {
                val tagItem = inflater.inflate(R.layout.single_tag, null)
                tagItem.findViewById<TextView>(R.id.tv).text = tag
            }
        }

        // Captured here for the share handler below, which loads this URL as the thumbnail bitmap.
        val imgUrl = model.postModel.feedImageUrl
        // A positive height is required before sizing. The taller side is fitted to the screen and
        // the other side is scaled to keep the ratio, with integer division truncating, and a
        // square video takes the else branch. On a 1080x2340 screen, a 720x1280 video gets width
        // 720*2340/1280 = 1316 and height 2340. A 1920x1080 video gets height 1080*1080/1920 = 607
        // and width 1080.
        if (!isBlankOrNull(model.postModel.m3u8Url.orEmpty()) && model.feedModel.height > 0) {
            // Fit the player to the video's aspect ratio within the screen
            val feedHeight: Int = model.feedModel.height
            val feedWidth: Int = model.feedModel.width
            var videoWidth: Int = Resources.getSystem().displayMetrics.widthPixels
            var videoHeight: Int = Resources.getSystem().displayMetrics.heightPixels
            if (feedHeight > feedWidth) {
                videoWidth = feedWidth * videoHeight / feedHeight
            } else {
                videoHeight = feedHeight * videoWidth / feedWidth
            }
            playerView.layoutParams.height = videoHeight
            playerView.layoutParams.width = videoWidth
        }
        // In the video branch, the player stored on the view model is reused, so returning to a
        // post rebinds the same instance. A new player is created only when none exists, which
        // includes after onPlayerError has released it.
        if (!isBlankOrNull(model.postModel.m3u8Url.orEmpty())) {
            showViews(itemView.findViewById(R.id.parent_lay))
            playerView.requestFocus()
            playerView.keepScreenOn = true
            val ctx = itemView.context
            val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
            val trackSelector =
                DefaultTrackSelector(videoTrackSelectionFactory)
            // Forces the highest bitrate the device supports, rather than letting the adaptive
            // selection pick a lower one.
            trackSelector.setParameters(
                trackSelector.buildUponParameters()
                    .setForceHighestSupportedBitrate(true)
                    .build()
            )
            if (viewModel.player == null) {
                viewModel.player = ExoPlayerFactory.newSimpleInstance(
                    ctx,
                    trackSelector
                )
            }
            // The player is pointed at this holder's surface on every bind. playWhenReady comes
            // from the view model instead of being switched on here.
            viewModel.player.setVideoSurfaceView(surfaceView)
            viewModel.player.playWhenReady = viewModel.playWhenReady
            // The listener from the previous bind is detached before a new one is added. Without
            // this, each rebind would add another listener to a reused player, and every state
            // change would post its events several times.
            playerListener?.let { listenedPlayer?.removeListener(it) }
            val playerEventListener = object : Player.EventListener {
                override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {
                }

                override fun onTracksChanged(
                    trackGroup: TrackGroupArray,
                    trackSelection: TrackSelectionArray
                ) {
                }

                override fun onLoadingChanged(isLoading: Boolean) {
                }

                // STATE_READY shows the player and posts events 121 and 106 with false, but only
                // while the view model is marked visible. STATE_ENDED posts 106 with false and
                // hides the player again.
                override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                    when (playbackState) {
                        Player.STATE_READY -> {
                            if (this@PostViewHolder.viewModel.isVisible) {
                                showViews(playerView, surfaceView)
                                listener.onEvent(121, null)
                                listener.onEvent(106, false)
                            }
                        }
                        Player.STATE_ENDED -> {
                            listener.onEvent(106, false)
                            hideViews(playerView, surfaceView)
                        }

                        Player.STATE_IDLE, Player.STATE_BUFFERING -> {
                            this@PostViewHolder.viewModel.isVisible
                        }
                    }
                }

                override fun onSeekProcessed() {
                }

                // An error releases the player and drops it from the view model, so the next bind
                // builds a fresh one, and then posts 106 with false.
                override fun onPlayerError(error: ExoPlaybackException) {
                    this@PostViewHolder.viewModel.player?.release()
                    this@PostViewHolder.viewModel.player = null
                    listener.onEvent(106, false)
                }

                override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                }

                override fun onRepeatModeChanged(repeatMode: Int) {
                }

                override fun onPositionDiscontinuity(reason: Int) {
                }
            }
            viewModel.player.addListener(playerEventListener)
            listenedPlayer = viewModel.player
            playerListener = playerEventListener
            // RESIZE_MODE_FIXED_HEIGHT keeps the view's height and derives the video's width from
            // its aspect ratio.
            playerView.player = viewModel.player
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
            viewModel.player.playWhenReady = viewModel.playWhenReady
            // The default factory serves non-network URIs and delegates HTTP(S) to the HTTP
            // factory, and both report to the shared bandwidth meter.
            val mediaDataSourceFactory =
                DefaultDataSourceFactory(
                    itemView.context, bandwidthMeter, DefaultHttpDataSourceFactory(
                        Util.getUserAgent(itemView.context, "Tripvine"), bandwidthMeter
                    )
                )
            // Chunkless preparation lets HLS prepare from the playlist without first downloading
            // media chunks. The looping wrapper replays the stream, and prepare with both reset
            // flags set restarts playback from the beginning on every bind.
            if (!isBlankOrNull(viewModel.postModel.m3u8Url)) {
                val hlsSource =
                    HlsMediaSource.Factory(mediaDataSourceFactory).setAllowChunklessPreparation(true)
                        .createMediaSource(Uri.parse(viewModel.postModel.m3u8Url!!))
                viewModel.source = LoopingMediaSource(hlsSource)
                viewModel.player.prepare(viewModel.source, true, true)
            }


            // A new PostAdapter and layout manager are built on every video bind, replacing
            // whatever the recycled RecyclerView held before.
            bottomLayout.background =
                itemView.context.getDrawable(R.drawable.bg_gradient_post)
            val adapter = PostAdapter(
                itemView.context, glideManager, listener, null
            )
            tagsRecyclerView.apply {
                layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
                this.adapter = adapter
            }
            // Decorations accumulate on a recycled RecyclerView, so one is added only if none
            // exists; otherwise every rebind would add more spacing between tags.
            if (tagsRecyclerView.itemDecorationCount == 0) {
                val dec = VerticalItemDecoration(20)
                tagsRecyclerView.addItemDecoration(dec)
            }
            // Tags are taken only from the first photo entry, so a video post is expected to carry
            // at least one photo entry. Duplicate tagIds are dropped, keeping the first
            // occurrence: ids 7, 3, 7 produce two items, 7 then 3.
            val list = mutableListOf<CustomRecyclerViewData>()
            val tagIds = HashSet<Any?>()

            (model.feedModel.photoImageUrls.get(0) as Photo).tagDetails?.forEach {
                if (tagIds.contains(it.tagId).not()) {
                    list.add(LocalTagsModel(it))
                    tagIds.add(it.tagId)
                }
            }

            if (adapter.getList() == null) adapter.setList(mutableListOf())
            adapter.setList(list)
            adapter.notifyDataSetChanged()
            showViews(tagsRecyclerView)

        } else {
            // The image branch posts 106 with false, then builds the pager over a copy of the
            // photo list.
            listener.onEvent(106, false)
            if (!isListEmpty(model.feedModel.photoImageUrls)) {
                val imgMap = model.feedModel.photoImageUrls
                val imgList: MutableList<Photo> = ArrayList(imgMap)
                if (!isListEmpty(imgList)) {
                    // Old page-change listeners are cleared before a new one is added, so
                    // rebinding does not stack dot updaters from earlier posts. Five off-screen
                    // pages are kept loaded.
                    imagePager.clearOnPageChangeListeners()
                    hideViews(thumbView)
                    val ctx = itemView.context
                    val listener2 = ViewHolderEventListener(this, listener)
                    val adapter = ImageSliderAdapter(
                        ctx, imgList, glideManager, listener2, null
                    )
                    imagePager.adapter = adapter
                    imagePager.offscreenPageLimit = 5
                    val count = adapter.count
                    // Dots are built only for two or more pages. There is one dot per page with
                    // 8-pixel side margins, and the first starts active. On each selection, every
                    // dot is reset before the selected one is activated: with 3 photos, selecting
                    // position 2 leaves only the third dot active.
                    if (count > 1) {
                        showViews(sliderDotsLayout)
                        val dotsCount = count
                        val dots = arrayOfNulls<ImageView>(dotsCount)
                        sliderDotsLayout.removeAllViews()
                        for (i in 0 until dotsCount) {
                            dots[i] = ImageView(itemView.context)
                            dots[i]?.setImageDrawable(
                                itemView.context.getDrawable(R.drawable.slider_dot_inactive)
                            )
                            val params = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            params.setMargins(8, 0, 8, 0)
                            sliderDotsLayout.addView(dots[i], params)
                        }
                        dots[0]?.setImageDrawable(
                            itemView.context.getDrawable(R.drawable.slider_dot_active)
                        )

                        imagePager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                            override fun onPageSelected(position: Int) {
                                for (i in 0 until count) {
                                    dots[i]?.setImageDrawable(
                                        itemView.context.getDrawable(R.drawable.slider_dot_inactive)
                                    )
                                }
                                dots[position]?.setImageDrawable(
                                    itemView.context.getDrawable(R.drawable.slider_dot_active)
                                )
                            }

                            override fun onPageScrolled(
                                position: Int,
                                positionOffset: Float,
                                positionOffsetPixels: Int
                            ) {
                            }

                            override fun onPageScrollStateChanged(state: Int) {}
                        })
                    } else {
                        hideViews(sliderDotsLayout)
                    }
                }
            }
        }

        val postModel1 = viewModel.postModel
        // The profile picture loads only for a non-blank URL.
        if (!Utility.isBlankOrNull(postModel1.user.contributorProPicUrl)) {
            glideManager.load(postModel1.user.contributorProPicUrl)
                .into(userPicView)
        }
        if (postModel1.user != null) {
            fullNameView.text = String.format("%s", postModel1.user.contributorUserName)
        }
        fullNameView.setOnClickListener(UserProfileClickListener(listener, postModel1))
        userPicView.setOnClickListener(ContributorProfileClickListener(listener, postModel1))
        val postModel2 = viewModel.postModel
        // When signed in, both callbacks update the shared Feed and the count label at once, then
        // post event 132 with a two-item list: the feed and this holder's adapter position. The
        // new count comes from Utility.increment or decrement of likeCount. When signed out, they
        // undo the button's toggle with setLiked and post 129 with the page and the action
        // instead.
        likeButton.setOnLikeListener(object : OnLikeListener {
            override fun liked(likeButton: LikeButton) {
                if (isLoggedIn(this@PostViewHolder)) {
                    val feed = postModel2
                    feed.isLiked = 1
                    feed.likeCount = Utility.increment(feed.likeCount)
                    likeCountView.text = String.format(
                        itemView.context.getString(R.string.num_likes),
                        feed.likeCount
                    )
                    likeCountView.setTextColor(
                        itemView.context.resources.getColor(R.color.colorPrimary)
                    )
                    val list: MutableList<Any?> = ArrayList()
                    list.add(feed)
                    list.add(this@PostViewHolder.adapterPosition)
                    listener.onEvent(132, list)
                } else {
                    this@PostViewHolder.likeButton.setLiked(false)
                    listener.onEvent(129,
                        Arrays.asList("SINGLE_CONTENT_PAGE", "LIKE_CLICK")
                    )
                }
            }

            override fun unLiked(likeButton: LikeButton) {
                if (isLoggedIn(this@PostViewHolder)) {
                    val feed = postModel2
                    feed.isLiked = 0
                    feed.likeCount = Utility.decrement(feed.likeCount)
                    likeCountView.text = String.format(
                        itemView.context.getString(R.string.num_likes),
                        feed.likeCount
                    )
                    likeCountView.setTextColor(
                        itemView.context.resources.getColor(R.color.white)
                    )
                    val list: MutableList<Any?> = ArrayList()
                    list.add(feed)
                    list.add(this@PostViewHolder.adapterPosition)
                    listener.onEvent(132, list)
                } else {
                    this@PostViewHolder.likeButton.setLiked(true)
                    listener.onEvent(129,
                        Arrays.asList("SINGLE_CONTENT_PAGE", "UNLIKE_CLICK")
                    )
                }
            }
        })
        // The initial state mirrors isLiked, where only 1 counts as liked, and the count color
        // follows the same test.
        likeButton.setLiked(postModel2.isLiked == 1L)
        if (postModel2.isLiked == 1L) {
            likeCountView.setTextColor(itemView.context.resources.getColor(R.color.colorPrimary))
        } else {
            likeCountView.setTextColor(itemView.context.resources.getColor(R.color.white))
        }
        // A signed-in tap on the surrounding layout does nothing here; likes go through
        // likeButton's own listener.
        likeLayout.setOnClickListener {
            if (!isLoggedIn(this)) {
                listener.onEvent(
                    129,
                    Arrays.asList("SINGLE_CONTENT_PAGE", "LIKE_CLICK")
                )
            }
        }
        likeCountView.text = String.format(
            itemView.context.getString(R.string.num_likes),
            postModel2.likeCount
        )
        commentCountView.text = String.format(
            itemView.context.getString(R.string.num_comments),
            postModel2.commentsCount
        )
        // The comment count, comment icon, write-review and comment views hand their taps to
        // listener classes constructed with the holder.
        commentCountView.setOnClickListener(ShowFeedClickListener(this))
        commentIcon.setOnClickListener(CollapseClickListener(this))

        writeReviewView.setOnClickListener(WriteReviewClickListener(this))

        commentView.setOnClickListener(CloseClickListener(this))

        viewCountView.text = String.format(
            itemView.context.getString(R.string.num_views),
            postModel2.viewCount
        )
        // The wishlist is hidden only for the signed-in owner. isLoggedIn is checked first, so
        // isOwnFeed runs only for a signed-in user.
        val repository1 = Repository.getInstance(itemView.context)
        if (repository1.isLoggedIn() && isOwnFeed(viewModel.feedModel, repository1)
        ) {
            hideViews(wishlistLayout)
        } else {
            wishlistView.setText(R.string.add_wishlist)
            wishlistLayout.setOnClickListener(
                AddToWishListClickListener(
                    this,
                    listener
                )
            )
            showViews(wishlistLayout)
        }
        // The post's view model is passed as bindDateOptions' view model argument, which resets
        // the date picker for this post.
        bindDateOptions(model, listener)
        rootMenuView.findViewById<View>(R.id.lltoolbarMenu)
            .setOnClickListener(MenuClickListener(this))
        // Touches on the menu root are handed to ToolbarOutsideTouchListener together with the
        // holder.
        rootMenuView.setOnTouchListener(ToolbarOutsideTouchListener(this))
        backIcon.setOnClickListener {
            listener.onEvent(159, null)
        }
        // Without both external storage permissions, only event 169 is posted. Video posts combine
        // the loaded feed image with a screenshot of the item. Other posts post 106 with true,
        // then event 162 with the root view and the post.
        shareIcon.setOnClickListener {
            if (!hasPermission(
                    itemView.context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            ) {
                listener.onEvent(169, null)
            } else if (!isBlankOrNull(model.postModel.m3u8Url.orEmpty())) {
                glideManager.asBitmap().load(imgUrl)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            val shareThumbBitmap = resource
                            val event: FeedSummary = model.feedModel
                            val date = Date()
                            val fileName = DateFormat.format("yyyy-MM-dd_hh-mm-ss", date)
                            var imagePath: String?
                            try {
                                imagePath = Environment.getExternalStorageDirectory().toString() + "/" + fileName + ".jpg"
                                // Capture the current item view to compose the shared image
                                itemView.isDrawingCacheEnabled = true
                                // The cache is copied before it is disabled, because disabling the
                                // drawing cache discards the cached bitmap.
                                val screenshot = Bitmap.createBitmap(itemView.drawingCache)
                                itemView.isDrawingCacheEnabled = false
                                val cleanThumbBitmap = removeBlackPixels(shareThumbBitmap)
                                val shareBitmap = saveShareImage(screenshot, cleanThumbBitmap)
                                val file = File(imagePath)
                                val stream = FileOutputStream(file)
                                shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                                stream.flush()
                                stream.close()
                            } catch (e: Throwable) {
                                ExceptionLogger.forClass(Repository::class.java).logException(e)
                                imagePath = null
                            }
                            val postUrl = "https://shop.tripvine.example/post/" + event.feedId
                            val shareText = event.feedTitle + ".\nClick here to see the post on Tripvine " + postUrl
                            listener.onEvent(166, LocalShareModel(164, 165, imagePath, shareText))
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                    })
            } else {
                listener.onEvent(106, true)
                listener.onEvent(162, arrayOf<Any?>(itemView.rootView, model.postModel))
            }
        }
        // A double tap anywhere on the post invokes the like button's click listener, so it acts
        // like tapping that button.
        val detector = GestureDetector(
            itemView.context,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    likeButton.callOnClick()
                    return true
                }
            }
        )
        itemView.findViewById<View>(R.id.postViewParent)
            .setOnTouchListener(object :
                View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    return detector.onTouchEvent(event)
                }
            })

        toolbarMenuButton.setOnClickListener(ToolbarToggleListener(this))
    }
    /**
     * Marks one date option as selected (lighter fill, bold) and one as deselected (translucent
     * fill, normal weight); either may be null. As a side effect, it switches submit to its
     * enabled look. Bold is layered on the view's current typeface, so the font family is kept.
     */
    fun highlightTab(selectedView: TextView?, deSelectedView: TextView?) {
        deSelectedView?.setBackgroundResource(R.drawable.rounded_fill_white_trans_80)
        deSelectedView?.setTypeface(null, Typeface.NORMAL)
        selectedView?.setBackgroundResource(R.drawable.rounded_fill_white_20)
        selectedView?.setTypeface(selectedView.getTypeface(), Typeface.BOLD)
        submitView.setBackgroundResource(R.drawable.rounded_filled_primary)
        submitView.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.white
            )
        )
        submitView.setTypeface(submitView.getTypeface(), Typeface.BOLD)
    }

    /**
     * True when the signed-in user's id equals the post's contributor id. It needs a non-null
     * current user, which both calls in bind check before reaching it.
     */
    fun isOwnFeed(viewModel: Feed, repository: Repository): Boolean {
        return repository.getCurrentUser().userId == viewModel.user.contributorId
    }

    /**
     * Draws the screenshot at full size, then overlays the thumbnail scaled to two thirds of each
     * dimension. The thumbnail is centered horizontally and raised by a third of the vertical
     * margin. For a 900x1500 screenshot, the thumbnail becomes 600x1000, its left edge is
     * (900-600)/2 = 150, and its top is 250 - 250/3 = 167 instead of 250. Returns the composed
     * bitmap.
     */
    fun saveShareImage(feedBitmap: Bitmap, thumbBitmap: Bitmap): Bitmap {
        val bitmap = Bitmap.createBitmap(feedBitmap.width, feedBitmap.height, feedBitmap.config)
        val canvas = Canvas(bitmap)
        canvas.drawBitmap(feedBitmap, Matrix(), null)
        val width = canvas.width
        val height = canvas.height
        val thumbBit = Bitmap.createScaledBitmap(
            thumbBitmap,
            width.minus(width.div(3)),
            height.minus(height.div(3)),
            true
        )
        val dw = (width - thumbBit.width).div(2)
        val dh = (height.minus(thumbBit.height)).div(2)
        canvas.drawBitmap(thumbBit, dw.toFloat(), dh.minus(dh.div(3)).toFloat(), null)

        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val jpegData: ByteArray = baos.toByteArray()

        val outFile = File(Environment.getExternalStorageDirectory().toString() + File.separator + "test.jpg")
        try {
            outFile.createNewFile()
            FileOutputStream(outFile).use { it.write(jpegData) }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return bitmap
    }

    /**
     * Resets the date picker on a rebind: it clears the remembered option and deselects all four
     * date views. The four date views, the not-sure view and the submit view each get a listener
     * constructed with this holder.
     */
    fun bindDateOptions(viewModel: PostViewModel, listener: SybenorEventListener) {
        blTitleView.text = viewModel.feedModel.feedTitle
        lastDescriptionView = null
        highlightTab(null, dateView1)
        highlightTab(null, dateView2)
        highlightTab(null, dateView3)
        highlightTab(null, dateView4)
        // This must follow the highlightTab calls, because each of those switches submit to its
        // enabled look; these lines restore the disabled look until a date is picked.
        submitView.setBackgroundResource(R.drawable.rounded_line_grey)
        submitView.setTextColor(
            ContextCompat.getColor(
                itemView.context,
                R.color.white_translucent_50
            )
        )
        submitView.setTypeface(submitView.getTypeface(), Typeface.NORMAL)
        dateView1.setOnClickListener(OneMonthClickListener(this))
        dateView2.setOnClickListener(TwoMonthClickListener(this))
        dateView3.setOnClickListener(FiveMonthClickListener(this))
        dateView4.setOnClickListener(SixMonthClickListener(this))
        notSureView.setOnClickListener(NullCheckClickListener(this, viewModel, listener))
        submitView.setOnClickListener(BuyNowClickListener(this))
    }

    /**
     * Applies bold, white, the bundled typeface and a fixed text size to `text`, which is assumed
     * to start at offset `range` in `spannable`; it returns the same instance. The two size spans
     * overlap and together cover the whole run. `text` must be at least 4 characters long and must
     * fit inside the spannable, otherwise setSpan throws. For range 5 and 10 characters, the other
     * spans cover 5..15 and the size spans cover 5..11 and 8..15.
     */
    fun styleTextSpan(text: String, range: Int, spannable: SpannableString) : SpannableString {
        // The typeface is read from the app's assets on every call.
        val tf = Typeface.createFromAsset(itemView.context.assets, "Prompt-SemiBold.ttf")
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            range,
            range + text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.white
                )
            ),
            range,
            range + text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            AbsoluteSizeSpan(itemView.context.resources.getDimensionPixelSize(R.dimen.f13)),
            range,
            range + text.length - 4,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            AbsoluteSizeSpan(itemView.context.resources.getDimensionPixelSize(R.dimen.f13)),
            range + 3,
            range + text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            CustomTypefaceSpan("", tf),
            range,
            range + text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * Builds a comments bottom sheet for the post with the current user, which may be null. It
     * hands the sheet to the listener as event 175 instead of showing it here. It relies on a
     * prior bind having set glideManager, eventListener and viewModel.
     */
    fun showComments(isNewPost: Boolean?) {
        val currentUser: ServerUser? = (Repository.getInstance(itemView.context)).currentUser
        val modelListener = CommentsBottomSheet(
            glideManager,
            eventListener,
            viewModel.feedModel,
            currentUser,
            isNewPost
        )
        eventListener.onEvent(175, modelListener)
    }
}
