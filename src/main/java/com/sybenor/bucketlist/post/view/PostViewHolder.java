/*
 * RecyclerView holder for one full-screen post. The constructor looks up the child views once, and
 * bind fills them from a PostViewModel along one of two paths: HLS video or an image slider. On
 * the video path it sizes the player view, reuses or builds the view model's SimpleExoPlayer,
 * attaches a PlayerEventListener, prepares a looping HLS source and lists the first photo's tags;
 * on the image path it sets up an ImageSliderAdapter with page dots. Clicks go to small listener
 * classes that hold this holder and report through the shared SybenorEventListener. The
 * eventListener, viewModel and requestManager fields are set in bind, so the click handlers and
 * helpers read whatever the last bind stored.
 */
package com.sybenor.bucketlist.post.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.RequestManager;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.base.Repository;
import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.base.adapter.CustomRecyclerViewData;
import com.sybenor.bucketlist.base.adapter.CustomRecyclerViewHolder;
import com.sybenor.bucketlist.base.like.LikeButton;
import com.sybenor.bucketlist.models.local.LocalTagsModel;
import com.sybenor.bucketlist.models.local.PostViewModel;
import com.sybenor.bucketlist.models.server.Feed;
import com.sybenor.bucketlist.models.server.Photo;
import com.sybenor.bucketlist.models.server.ServerUser;
import com.sybenor.bucketlist.models.server.TagsSummary;
import com.sybenor.bucketlist.newPost.commentsBottomsheet.CommentsBottomSheet;
import com.sybenor.bucketlist.post.ImageSliderAdapter;
import com.sybenor.bucketlist.post.PostAdapter;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.CustomTypefaceSpan;
import com.sybenor.bucketlist.uitools.VerticalItemDecoration;
import com.sybenor.bucketlist.utils.Utility;

import app.clicks2.ClickHandler;
import app.event.EventRelay;
import app.event.FeedClickListener;
import app.event.PostClickListener;
import app.event.PostUpdateRunnable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PostViewHolder extends CustomRecyclerViewHolder<PostViewModel> {
    public static final int DEFAULT_MAX_LINES = 0;
    /**
     * Replaced on every bind; the constructor's lambdas read this field at click time, so they use
     * the listener from the most recent bind.
     */
    public SybenorEventListener eventListener;
    public PlayerView playerView;
    public ViewPager imageViewPager;
    public LinearLayout sliderDots;
    public ImageView userAvatar;
    public LikeButton likeButton;
    public TextView userName, followButton, commentCountText;
    public RequestManager requestManager;
    public ConstraintLayout gradientLayout;
    /**
     * The item currently bound; the helper listener classes read its expanded flag, visibility and
     * player through this field.
     */
    public PostViewModel viewModel;
    public SurfaceView videoSurfaceView;
    public View followContainer;
    /**
     * One meter per holder, shared by the data source factory and the HTTP factory that bind
     * creates.
     */
    public DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    public BoldTV buyNowView;
    public TextView likeCountText;
    public ImageView thumbImage;
    public View likeContainer;
    public LayoutInflater inflater;
    public TextView titleText;
    public ImageView commentIcon;
    public View footerView;
    public TextView wishlistText;
    public View headerView;
    public ConstraintLayout addBucketLayout;
    public TextView bucketTitleText, dateOption1, dateOption2, dateOption3, dateOption4, submitText, notSureText;
    public TextView lastTextView;
    public SpannableString expandedText;
    public TextView descriptionText;
    public View imagePostLayout;
    public SpannableString collapsedText;
    public RecyclerView tagRecyclerView;
    /** The "added to bucket list" card that PostClickListener's default action hides. */
    public View closableView;
    /**
     * The player that playerListener is registered on, kept so the next bind can unregister it;
     * null when no registration is active.
     */
    private SimpleExoPlayer listenedPlayer;
    private PlayerEventListener playerListener;

    /**
     * Resolves the child views once for the holder's lifetime. The player view starts at full
     * display height, and bind may replace this with a size derived from the video.
     */
    public PostViewHolder(View itemView) {
        super(itemView);
        inflater = LayoutInflater.from(itemView.getContext());
        lastTextView = null;
        userAvatar = itemView.findViewById(R.id.user_avatar_iv);
        userName = itemView.findViewById(R.id.username_tv);
        itemView.findViewById(R.id.contentView);
        itemView.findViewById(R.id.user_info_rl);
        imageViewPager = itemView.findViewById(R.id.img_post_vp);
        sliderDots = itemView.findViewById(R.id.slider_dots_ll);
        gradientLayout = itemView.findViewById(R.id.gradient_layout);
        footerView = itemView.findViewById(R.id.footer_layout);
        commentIcon = itemView.findViewById(R.id.commentIv);
        ImageView sharePost = itemView.findViewById(R.id.sharePost);
        ImageView dotsIv = itemView.findViewById(R.id.dotIv);
        ImageView backButton = itemView.findViewById(R.id.backButton);
        // Back and share read eventListener and viewModel when clicked, so bind must have run
        // before a click reaches them.
        backButton.setOnClickListener(v -> eventListener.onEvent(159, null));
        // Share sends event 162 with a two-element array: the root view first, then the post's
        // feed.
        sharePost.setOnClickListener(v -> eventListener.onEvent(162, new Object[]{itemView.getRootView(), viewModel.getPostModel()}));
        titleText = itemView.findViewById(R.id.post_title_tv);
        itemView.findViewById(R.id.tvViewCount);
        RecyclerView uVideoRecyclerView = itemView.findViewById(R.id.rvSuggestions);
        playerView = itemView.findViewById(R.id.exo_player_view);
        likeButton = itemView.findViewById(R.id.like_button);
        followButton = itemView.findViewById(R.id.follow_button);
        likeContainer = itemView.findViewById(R.id.like_container);
        thumbImage = itemView.findViewById(R.id.thumbIv);
        itemView.findViewById(R.id.parent_lay);
        likeCountText = itemView.findViewById(R.id.likes_tv);
        followContainer = itemView.findViewById(R.id.follow_container_fl);
        wishlistText = itemView.findViewById(R.id.tvWishlist);
        descriptionText = itemView.findViewById(R.id.tvPost_desc);
        commentCountText = itemView.findViewById(R.id.comment_tv);
        itemView.findViewById(R.id.plus_rl);
        headerView = itemView.findViewById(R.id.headerView);
        addBucketLayout = itemView.findViewById(R.id.add_bl_cl);
        bucketTitleText = itemView.findViewById(R.id.tvBliTitle);
        dateOption1 = itemView.findViewById(R.id.tvDate1);
        dateOption2 = itemView.findViewById(R.id.tvDate2);
        dateOption3 = itemView.findViewById(R.id.tvDate3);
        dateOption4 = itemView.findViewById(R.id.tvDate4);
        submitText = itemView.findViewById(R.id.tvSubmit);
        notSureText = itemView.findViewById(R.id.tvNotSure);
        closableView = itemView.findViewById(R.id.add_bl_success_cv);
        itemView.findViewById(R.id.closeIv);
        tagRecyclerView = itemView.findViewById(R.id.tagRv);
        imagePostLayout = itemView.findViewById(R.id.img_post_rl);
        buyNowView = itemView.findViewById(R.id.buy_now_view);
        // Assumes the PlayerView renders video into a SurfaceView; bind gives this same surface to
        // the player and shows or hides it with the player view.
        videoSurfaceView = (SurfaceView) playerView.getVideoSurfaceView();
        // Resources.getSystem() gives the whole display's metrics, not those of this window.
        playerView.getLayoutParams().height = Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Binds one post. It first resets every optional section, then fills the title, description,
     * follow state, media, user and counts, and wires click listeners that capture this holder and
     * the feed. It must run on the UI thread, since it touches views and schedules work with new
     * Handler() on the current looper.
     */
    @Override
    public final void bind(CustomRecyclerViewData data, SybenorEventListener eventListener, RequestManager requestManager, int position) {
        PostViewModel model = (PostViewModel) data;
        // Optional sections start hidden because a recycled holder may still show them from its
        // previous item; later steps show only what this post needs.
        Utility.hideViews(playerView, videoSurfaceView, sliderDots, addBucketLayout,
                thumbImage, tagRecyclerView, buyNowView, null);
        Utility.showViews(itemView.findViewById(R.id.postViewParent), itemView.findViewById(R.id.parent_lay));
        // The description starts at one line before ExpandDescriptionTask runs.
        descriptionText.setMaxLines(1);
        buyNowView.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.buy_now_transition, null));
        imagePostLayout.setVisibility(View.INVISIBLE);
        imageViewPager.setVisibility(View.INVISIBLE);
        this.viewModel = model;
        this.eventListener = eventListener;
        this.requestManager = requestManager;
        // Unregisters from the previous item's player before rebinding, so its callbacks stop
        // reaching this holder once it shows another post.
        if (listenedPlayer != null) {
            listenedPlayer.removeListener(playerListener);
            listenedPlayer = null;
        }
        new Handler();
        final Feed postModel = model.getPostModel();
        // getFeedTitle() and getPostDesc() are trimmed directly, so both must be non-null.
        titleText.setText(postModel.getFeedTitle().trim());
        if (Utility.isNullOrEmptyString(postModel.getPostDesc().trim())) {
            Utility.hideViews(descriptionText);
        } else {
            Utility.showViews(descriptionText);
            if (postModel.getPostDesc() != null) {
                // The trimmed description is stored back on the feed, so later reads of the model
                // see it trimmed.
                postModel.setPostDesc(postModel.getPostDesc().trim());
                descriptionText.setText(postModel.getPostDesc().trim());
                descriptionText.setMovementMethod(null);
            }
            // The expanded flag is cleared before the task is posted, so every bind starts
            // collapsed.
            viewModel.setShowExpandedView(false);
            // View.post queues the task on the UI thread behind work already queued, once the view
            // is attached, instead of running it now.
            descriptionText.post(new ExpandDescriptionTask(this, postModel, 0));
            Utility.hideViews(new View[]{null});
            // The buy-now view is shown only for a non-null, non-empty URL, and a
            // PostUpdateRunnable with argument 0 is then scheduled 5000 ms later.
            if (postModel.getBuyNowUrl() != null && !postModel.getBuyNowUrl().equals("")) {
                Utility.showViews(buyNowView);
                new Handler().postDelayed(new PostUpdateRunnable(this, 0), 5000);
            }
            buyNowView.setOnClickListener(new FeedClickListener(eventListener, postModel, 0));
        }
        Repository repository = Repository.getInstance(itemView.getContext());
        // isOwnPost dereferences the current user, so the null check must come first; the follow
        // controls are hidden only on the viewer's own post.
        if (repository.getCurrentUser() != null && isOwnPost(postModel, repository)) {
            Utility.hideViews(followButton, followContainer);
        } else {
            Utility.showViews(followButton, followContainer);
            // Only the value 1 shows the following label; any other value shows follow.
            if (postModel.isFollowed() == 1L) {
                followButton.setText(R.string.following);
                followButton.setTextColor(itemView.getContext().getResources().getColor(R.color.colorPrimaryLight));
            } else {
                followButton.setText(R.string.follow_wo_plus);
                followButton.setTextColor(itemView.getContext().getResources().getColor(R.color.colorPrimary));
            }
        }
        followButton.setOnClickListener(new FollowClickListener(this, postModel, eventListener));


        if (!Utility.isListEmpty(viewModel.getPostModel().getTags())) {
            for (String string : viewModel.getPostModel().getTags()) {
                View view = inflater.inflate(R.layout.single_tag, null);
                TextView tv = view.findViewById(R.id.tv);
                tv.setText(string);
            }

        }
        model.getPostModel().getFeedImageUrl();
        // Fits the video to the display while keeping its aspect ratio: taller-than-wide video
        // fills the display height, anything else fills the width. With a 1080×2340 display, a
        // 720×1280 video becomes 720*2340/1280 = 1316 wide and 2340 high, and a 1920×1080 video
        // becomes 1080 wide and 1080*1080/1920 = 607 high, because integer division truncates. The
        // height > 0 test also keeps width positive in the else branch, which runs only when
        // height <= width.
        if (!Utility.isNullOrEmptyString(model.getPostModel().getM3u8Url()) && model.getFeedModel().getHeight() > 0) {
            int height = model.getFeedModel().getHeight();
            int width = model.getFeedModel().getWidth();
            int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            if (height > width) {
                width = (width * screenHeight) / height;
                height = screenHeight;
            } else {
                height = (height * screenWidth) / width;
                width = screenWidth;
            }
            playerView.getLayoutParams().height = height;
            playerView.getLayoutParams().width = width;
        }
        if (!Utility.isNullOrEmptyString(model.getPostModel().getM3u8Url())) {
            Utility.showViews(itemView.findViewById(R.id.parent_lay));
            playerView.requestFocus();
            // Player
            final Context context = itemView.getContext();
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(context, trackSelectionFactory);
            // Forces the highest supported bitrate instead of letting the adaptive selection
            // switch by bandwidth.
            trackSelector.setParameters(trackSelector.buildUponParameters().setForceHighestSupportedBitrate(true).build());
            playerView.setKeepScreenOn(true);
            // The player is kept on the view model, so rebinding the same item reuses it with its
            // state. A new player is built only when none exists, as on a first bind or after
            // PlayerEventListener.onPlayerError clears it.
            if (viewModel.getPlayer() == null) {
                viewModel.setPlayer(new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build());
            }
            viewModel.getPlayer().setVideoSurfaceView(videoSurfaceView);
            viewModel.getPlayer().setPlayWhenReady(viewModel.getPlayWhenReady());
            // A new listener is created and registered on each bind; listenedPlayer remembers the
            // player so the next bind can remove it.
            playerListener = new PlayerEventListener(this, eventListener);
            listenedPlayer = viewModel.getPlayer();
            listenedPlayer.addListener(playerListener);
            playerView.setPlayer(viewModel.getPlayer());
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
            viewModel.getPlayer().setPlayWhenReady(viewModel.getPlayWhenReady());
            // Both the default and HTTP factories report to the holder's bandwidth meter, and
            // requests carry a user agent built from the app context.
            DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(itemView.getContext(), bandwidthMeter,
                    new DefaultHttpDataSourceFactory(Util.getUserAgent(itemView.getContext(), "ExampleApp"), bandwidthMeter));
            if (!Utility.isNullOrEmptyString(viewModel.getPostModel().getM3u8Url())) {
                // Chunkless preparation lets the source prepare from the playlist without first
                // loading media chunks, and LoopingMediaSource repeats the video without end.
                // prepare is called with resetPosition and resetState both true, so each bind
                // restarts playback from the beginning.
                HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory).setAllowChunklessPreparation(true).createMediaSource(Uri.parse(viewModel.getPostModel().getM3u8Url()));
                viewModel.setSource(new LoopingMediaSource(hlsMediaSource));
                viewModel.getPlayer().prepare(viewModel.getSource(), true, true);
            }
            gradientLayout.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_gradient_post));
            Context listenerContext = itemView.getContext();
            PostAdapter adapter = new PostAdapter(listenerContext, requestManager, eventListener, null);
            tagRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            tagRecyclerView.setAdapter(adapter);
            // The decoration is added only once, because the RecyclerView survives recycling and
            // each added decoration would stack on the earlier ones.
            if (tagRecyclerView.getItemDecorationCount() == 0) {
                tagRecyclerView.addItemDecoration(new VerticalItemDecoration());
            }
            // Builds tag models from the first photo's tag details, skipping repeated tag ids: ids
            // A, B, A give two models in the order A, B. The list must hold at least one photo,
            // since get(0) is called without a size check.
            List<LocalTagsModel> localTagsModels = new ArrayList<>();
            HashSet<Object> tagsSummaryMap = new HashSet<>();
            if (model.getFeedModel().getPhotoImageUrls().get(0).getTagDetails() != null) {
                for (TagsSummary tagsSummary : model.getFeedModel().getPhotoImageUrls().get(0).getTagDetails()) {
                    if (!tagsSummaryMap.contains(tagsSummary.getTagId())) {
                        localTagsModels.add(new LocalTagsModel(tagsSummary));
                        tagsSummaryMap.add(tagsSummary.getTagId());
                    }
                }
            }
            adapter.setItems(localTagsModels);
            adapter.notifyDataSetChanged();
            Utility.showViews(tagRecyclerView);
        } else {
            // The image path sends event 106 with false before it sets up the slider.
            eventListener.onEvent(106, false);
            if (!Utility.isListEmpty(model.getFeedModel().getPhotoImageUrls())) {
                ArrayList<Photo> fullImageUrlList = new ArrayList<>(model.getFeedModel().getPhotoImageUrls());
                if (!Utility.isListEmpty(fullImageUrlList)) {
                    // Removes page listeners from the previous bind, so dot listeners for the old
                    // item stop firing on this pager.
                    imageViewPager.clearOnPageChangeListeners();
                    Utility.hideViews(thumbImage);
                    Context listenerContext = itemView.getContext();
                    EventRelay listener = new EventRelay(this, eventListener);
                    ImageSliderAdapter adapter = new ImageSliderAdapter(listenerContext, fullImageUrlList, requestManager, listener, null);
                    imageViewPager.setAdapter(adapter);
                    // Keeps up to five pages on each side of the current page alive in the pager.
                    imageViewPager.setOffscreenPageLimit(5);
                    final int count = adapter.getCount();
                    // Dots appear only when there is more than one page. With count 3, three
                    // inactive dots are added with 8 px left and right margins, and dot 0 is made
                    // active to match the pager's first page.
                    if (count > 1) {
                        Utility.showViews(sliderDots);
                        final ImageView[] dots = new ImageView[count];
                        // Clears the dots left from a previous bind before the new set is added.
                        sliderDots.removeAllViews();
                        for (int i = 0; i < count; i++) {
                            dots[i] = new ImageView(itemView.getContext());
                            dots[i].setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.slider_dot_inactive));
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(8, 0, 8, 0);
                            sliderDots.addView(dots[i], layoutParams);
                        }
                        dots[0].setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.slider_dot_active));
                        imageViewPager.addOnPageChangeListener(new DotPageChangeListener(this, count, dots));
                    } else {
                        Utility.hideViews(sliderDots);
                    }
                }
            }
        }
        final Feed feedModel = viewModel.getPostModel();
        // getUser() is read directly here, so the feed's user must be non-null.
        String profilePicUrl = feedModel.getUser().getContributorProPicUrl();
        if (!Utility.isNullOrEmptyString(profilePicUrl)) {
            requestManager.load(profilePicUrl).into(userAvatar);
        }
        if (feedModel.getUser() != null) {
            userName.setText(String.format("%s", feedModel.getUser().getContributorUserName()));
        }
        userName.setOnClickListener(new FeedClickListener(eventListener, feedModel, 1));
        userAvatar.setOnClickListener(new FeedClickListener(eventListener, feedModel, 2));
        likeButton.setOnLikeListener(new PostLikeListener(this, feedModel, eventListener));
        // The like state and the count colour both come from isLiked == 1, the same rule
        // PostLikeListener applies when the user toggles.
        likeButton.setLiked(feedModel.isLiked() == 1L);
        if (feedModel.isLiked() == 1L) {
            likeCountText.setTextColor(itemView.getContext().getResources().getColor(R.color.colorPrimary));
        } else {
            likeCountText.setTextColor(itemView.getContext().getResources().getColor(R.color.white));
        }
        likeContainer.setOnClickListener(new LikeClickListener(this, eventListener));
        // num_likes is a format string filled with the count from the feed; num_comments is filled
        // the same way below.
        likeCountText.setText(String.format(itemView.getContext().getString(R.string.num_likes),
                feedModel.getLikeCount()));

        commentCountText.setText(String.format(itemView.getContext().getString(R.string.num_comments),
                feedModel.getCommentsCount()));
        // The comment count and the comment icon each get a PostClickListener, with arguments 6
        // and 7.
        commentCountText.setOnClickListener(new PostClickListener(this, 6));
        commentIcon.setOnClickListener(new PostClickListener(this, 7));
    }

    /**
     * Styles one date option as selected and another as unselected, and either may be null. Every
     * call also switches submit to its active primary style, so a caller that only clears
     * selections, like bindAddBucketList, must restyle submit afterwards.
     */
    public final void selectTab(TextView selectTab, TextView unselectTab) {
        if (unselectTab != null) {
            unselectTab.setBackgroundResource(R.drawable.rounded_fill_white_trans_80);
            // Passing null makes setTypeface use the default typeface, which drops any custom font
            // on the unselected option.
            unselectTab.setTypeface(null, Typeface.NORMAL);
        }
        if (selectTab != null) {
            selectTab.setBackgroundResource(R.drawable.rounded_fill_white_20);
            selectTab.setTypeface(selectTab.getTypeface(), Typeface.BOLD);
        }
        submitText.setBackgroundResource(R.drawable.rounded_filled_primary);
        submitText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white));
        submitText.setTypeface(submitText.getTypeface(), Typeface.BOLD);
    }

    /**
     * Resets the add-to-bucket-list form: the title comes from the feed, all four date options are
     * shown unselected, submit gets its inactive style, and the date, submit and not-sure clicks
     * are wired up. Dates use PostClickListener arguments 1 to 4, submit uses 5, and not-sure uses
     * a ClickHandler with 23.
     */
    public final void bindAddBucketList(PostViewModel model, SybenorEventListener eventListener) {
        bucketTitleText.setText(model.getFeedModel().getFeedTitle());
        lastTextView = null;
        selectTab(null, dateOption1);
        selectTab(null, dateOption2);
        selectTab(null, dateOption3);
        selectTab(null, dateOption4);
        // This replaces the active submit style that the four selectTab calls just applied, so the
        // form starts with submit grey and translucent.
        submitText.setBackgroundResource(R.drawable.rounded_line_grey);
        submitText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.white_translucent_50));
        submitText.setTypeface(submitText.getTypeface(), Typeface.NORMAL);
        dateOption1.setOnClickListener(new PostClickListener(this, 1));
        dateOption2.setOnClickListener(new PostClickListener(this, 2));
        dateOption3.setOnClickListener(new PostClickListener(this, 3));
        dateOption4.setOnClickListener(new PostClickListener(this, 4));
        notSureText.setOnClickListener(new ClickHandler(this, model, eventListener, 23));
        submitText.setOnClickListener(new PostClickListener(this, 5));
    }

    /**
     * Styles the part of spannableString that holds string, starting at index start, and returns
     * the same instance. It applies bold, white, the asset font and two overlapping f13 size
     * spans. For a string of length 10 at start 2, the full spans cover 2 to 12, and the size
     * spans cover 2 to 8 and 5 to 12. A string shorter than 4 characters makes the first size span
     * end before it starts, which setSpan rejects with an exception. The font is loaded from
     * assets again on every call.
     */
    public final SpannableString applyTextStyle(String string, int start, SpannableString spannableString) {
        Typeface typeface = Typeface.createFromAsset(itemView.getContext().getAssets(), "Prompt-SemiBold.ttf");
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, string.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.white)), start, string.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.f13)), start, string.length() + start - 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(itemView.getContext().getResources().getDimensionPixelSize(R.dimen.f13)), start + 3, string.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new CustomTypefaceSpan(typeface), start, string.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }


    /**
     * Animates the description from its current height to the height it needs at dest lines. The
     * text view is re-measured at its exact current width with unbounded height, so the measured
     * height is the full height for the new line limit. When the expanded flag is set, maxHeight
     * is animated; otherwise minHeight is. The animation runs for 500 ms with a decelerating
     * curve, and DescriptionAnimationListener is notified at its end.
     */
    public static void expandDescription(PostViewHolder thisHolder, int dest) {
        // The starting height must be read before setMaxLines and measure, because measure
        // replaces the measured height.
        int init = thisHolder.descriptionText.getMeasuredHeight();

        thisHolder.descriptionText.setMaxLines(dest);

        thisHolder.descriptionText.measure(View.MeasureSpec.makeMeasureSpec(thisHolder.descriptionText.getWidth(),
                View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int finalheight = thisHolder.descriptionText.getMeasuredHeight();
        ObjectAnimator descriptionAnimator = ObjectAnimator.ofInt(thisHolder.descriptionText, "maxHeight",
                init, finalheight);
        if (!thisHolder.viewModel.getShowExpandedView()) {
            descriptionAnimator = ObjectAnimator.ofInt(thisHolder.descriptionText, "minHeight",
                    init, finalheight);
        }
        descriptionAnimator.setInterpolator(new DecelerateInterpolator());
        descriptionAnimator.addListener(new DescriptionAnimationListener(thisHolder));
        descriptionAnimator.setDuration(500).start();

    }

    /**
     * Builds a comments sheet for the bound feed and the repository's current user, and passes it
     * as the payload of event 175; nothing here shows the sheet.
     */
    public final void openComments(Boolean openKeyboard) {
        Context listenerContext = itemView.getContext();
        Repository repository = Repository.getInstance(listenerContext);
        ServerUser currentUser = repository.getCurrentUser();
        CommentsBottomSheet commentsBottomSheet = new CommentsBottomSheet(requestManager, eventListener,
                viewModel.getFeedModel(), currentUser, openKeyboard);
        eventListener.onEvent(175, commentsBottomSheet);
    }

    /**
     * Static helper that the listener classes call with their holder; it asks the app Repository,
     * reached through the item view's context.
     */
    public static boolean isLoggedIn(PostViewHolder holder) {
        Repository repository = Repository.getInstance(holder.itemView.getContext());
        return repository.isLoggedIn();
    }

    @Override
    public final void bindPartial(CustomRecyclerViewData data) {

    }

    /**
     * Compares ids with equals, so the current user and its id must be non-null, as must the
     * feed's user; bind checks the current user before calling this.
     */
    public final boolean isOwnPost(Feed post, Repository repository) {
        return repository.getCurrentUser().getUserId().equals(post.getUser().getContributorId());
    }
}
