/*
 * Shows a page-snapping vertical feed of bucket posts fetched ten at a time from the server,
 * binding the settled post either as a looping ExoPlayer video or as an image slideshow. Control
 * flows from the scroll listener and scheduleBind into bindVideoPost or bindImagePost, which share
 * the static player, timers and overlay views with onPlayerStateChanged and the lifecycle methods.
 * A video's two timers, at 60% and 90% of its duration, show one-time tutorial hints recorded as
 * markers in a comma-separated flag string in SessionPrefs, and player state changes start, pause
 * and resume them. Likes, unlikes, reports, view counts and view tracking are Retrofit calls, and
 * the first three update the bucket list in place, while comments, sharing and downloads go
 * through an activity, permissions and the DownloadManager. Pausing, stopping or leaving the feed
 * tab releases or pauses the player and timers, and onResume binds the current post again.
 */
package com.sybenor.bucketlist.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.PlaybackTimer;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.activity.CommentsActivity;
import com.sybenor.bucketlist.activity.FeedActivity;
import com.sybenor.bucketlist.activity.WalkthroughActivity;
import com.sybenor.bucketlist.adapter.FeedAdapter;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Bold;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Regular;
import com.sybenor.bucketlist.base.BaseFragment;
import com.sybenor.bucketlist.model.Bucket2;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment registers itself as the event listener of every player it builds, so
 * onPlayerStateChanged sees each bound video. Its fields are shared between the scroll listener,
 * the Retrofit callbacks, the delayed binder and the lifecycle methods, so a change to one of them
 * affects all of those paths.
 */
public class Home_Fragment extends BaseFragment implements Player.EventListener {

    private static final String TAG = "Home_Fragment";
    public View rootView;
    public FeedAdapter feedAdapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public ArrayList<Bucket2> buckets;
    public SwipeRefreshLayout swipeRefresh;
    public Context context;
    /**
     * Index of the post treated as on screen. -1 means none yet, and most readers turn -1 into 0
     * before using it. A refresh that returns posts sets it back to -1.
     */
    public int currentPosition = -1;
    boolean isLoading = false;
    /**
     * Start index of the next page to request. Each fetch sends st=offset and lt=offset+10 and
     * then moves it on by ten, so successive calls ask for 0 to 10, 10 to 20, then 20 to 30. A
     * pull-to-refresh resets it to 0.
     */
    public int offset = 0;
    /**
     * Last list index after the first-page load, for example 9 when ten posts arrived.
     */
    public int lastIndex = 0;
    /**
     * Bucket chosen through the adapter's action listener. It is kept so a share can be replayed
     * after the storage permission result, and is then replaced by an empty bucket.
     */
    public Bucket2 pendingBucket = new Bucket2();
    /**
     * 1 while a video post is bound and 0 for an image post. onPlayerStateChanged acts on the
     * ready state only when it is 1.
     */
    public int mediaType = 0;
    /**
     * Set true by the timers' tick callbacks and false on finish or when scrolling settles. The
     * state callback resumes the timers only when both flags are true.
     */
    public boolean wishTimerRunning = false;
    public boolean swipeTimerRunning = false;
    /**
     * 1 until this fragment instance has shown the feedback dialog at position 7, then 0, so the
     * dialog opens at most once per instance.
     */
    public int tutorialPending = 1;
    /**
     * Player and thumbnail views of the row bound by bindVideoPost. onPlayerStateChanged swaps
     * their visibility once the video is ready and playing.
     */
    public PlayerView playerView;
    public ImageView thumbnailView;
    /**
     * Duration in milliseconds, as text, for the bound video. Both timer delays are derived from
     * it.
     */
    public String videoDuration;
    /**
     * URL passed to downloadVideo when the download permission result arrives.
     */
    String pendingDownloadUrl;

    public ImageView addBucketImage;

    /**
     * Request codes for the write and download permission prompts, matched again in
     * onRequestPermissionsResult.
     */
    private static final Integer WRITE_PERMISSION_REQUEST = 4000;
    private static final Integer DOWNLOAD_PERMISSION_REQUEST = 4500;
    /**
     * Found in the host activity, not in this fragment's layout. Page 0 of this pager is where
     * posts are bound and tooltips shown.
     */
    ViewPager viewPager;
    FrameLayout bottomNavBarLayout;
    /**
     * Set to the host activity on each bind. It is told the shown post's image, thumbnail and
     * title.
     */
    BucketActionListener actionListener;
    /**
     * Position of the bucket whose comments were opened, read back in onActivityResult.
     */
    int commentPosition;

    /**
     * Static timers, reachable without an instance. Each bindVideoPost call replaces both, and
     * lifecycle methods cancel them only when both exist.
     */
    public static PlaybackTimer wishTimer;
    public static PlaybackTimer swipeTimer;

    /**
     * Static player shared with the gesture callbacks and lifecycle methods. releasePlayer
     * releases it but leaves the reference set, and only the scroll-idle handler clears it to
     * null.
     */
    public static SimpleExoPlayer player;
    public static ProgressBar progressBar;

    /**
     * Static views from the current video row that the wish timer shows, hides and relabels.
     */
    public static ImageView scrimWishImage;
    public static MyTextView_Roboto_Bold wishToText;

    public static View wishlistLayout;

    /**
     * True between a pull-to-refresh and the first non-empty response, which then clears the list
     * before appending.
     */
    boolean isRefreshing = false;
    /**
     * Becomes true at the first ready state on the feed tab and false when scrolling settles. It
     * keeps start() from running twice for the same video.
     */
    private boolean hasStartedPlayback = false;

    /**
     * Posts a like for bucket bid and post pid with fixed flag values plus the user's name, token
     * and id. The position is captured before the request, so a scroll during the call still
     * updates the bucket that was current at the tap. A -1 position is treated as 0.
     */
    public void likeBucket(final Context context, String bid, String pid) {

        HashMap<String, String> map = new HashMap<>();
        map.put("alredyLikeType", "0");
        map.put("bid", bid);
        map.put("bucket_title", "");
        map.put("isPost", "true");
        map.put("isLike", "true");
        map.put("lid", "");
        map.put("pid", pid);
        map.put("ultype", "1");
        map.put("uname", SessionPrefs.getUserName(context));
        Call<JsonObject> call = ApiClient.getInstance(context)
                .getService().postLike(map,
                        SessionPrefs.getAuthToken(context),
                        SessionPrefs.getUserId(context),
                        true);

        final int likedPosition = currentPosition == -1 ? 0 : currentPosition;
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.code() == 200) {

                    if (buckets.size() > 0) {

                        if (currentPosition == -1) {
                            currentPosition = 0;
                        }

                        // Only a bucket not yet liked is changed, so a repeated success does not
                        // count twice. A likeCount of "4" with status 0 becomes "5" with status 1.
                        // The count must be a decimal string or Integer.valueOf throws.
                        if (likedPosition < buckets.size() && buckets.get(likedPosition).getLikeStatus() == 0) {
                            Integer likeCount = Integer.valueOf(buckets.get(likedPosition).getLikeCount()) + 1;
                            buckets.get(likedPosition).setLikeStatus(1);
                            buckets.get(likedPosition).setLikeCount(String.valueOf(likeCount));
                        }

                        // Once the server accepts the like, a view event is recorded
                        // fire-and-forget and the like is logged. Both steps need a non-empty
                        // list.
                        Home_Fragment.trackBucketView(bid, pid, context);
                        AnalyticsLogger.logLike(context);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Both branches show the same text. The toast is skipped when no context is
                // available.
                if (context != null) {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    // region Unlike Bucket
    public void unlikeBucket(final Context context, String bid, String pid) {

        // Sends the unlike with blank placeholders for most keys and the user name. Unlike
        // likeBucket, pid is sent blank and the position is captured without the -1 fallback.
        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bid);
        map.put("bucket_title", "");
        map.put("isPost", "");
        map.put("lid", "");
        map.put("isLike", "");
        map.put("pid", "");
        map.put("ultype", "1");
        map.put("uname", SessionPrefs.getUserName(context));
        Call<JsonObject> call = ApiClient.getInstance(context)
                .getService().postUnlike(map,
                        SessionPrefs.getAuthToken(context),
                        SessionPrefs.getUserId(context),
                        false);

        final int unlikedPosition = currentPosition;
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                if (response.isSuccessful()) {

                    if (buckets.size() > 0) {

                        // The count is lowered only when a valid position was current at the tap
                        // and that bucket is still marked liked.
                        if (unlikedPosition != -1 && unlikedPosition < buckets.size()) {
                            // A liked bucket showing "5" becomes "4" with status 0. The decrement
                            // is computed before the status test, so a bucket that is no longer
                            // liked keeps its count.
                            Integer likeCount = Integer.valueOf(buckets.get(unlikedPosition).getLikeCount()) - 1;

                            if (buckets.get(unlikedPosition).getLikeStatus() == 1) {
                                buckets.get(unlikedPosition).setLikeStatus(0);
                                buckets.get(unlikedPosition).setLikeCount(String.valueOf(likeCount));
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context != null) {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }
    // endregion Unlike Bucket

    // region GET FIRST VISIBLE POSITION
    private int getFirstVisiblePosition() {

        // Returns the adapter index of the topmost visible row, or RecyclerView.NO_POSITION (-1)
        // when nothing is laid out. With page snapping this is the page that settled.
        return ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }
    // endregion GET FIRST VISIBLE POSITION

    @Override
    @SuppressLint("WrongConstant")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The context and both views come from the host activity. The fragment therefore has to be
        // attached to an activity whose layout holds the bottom bar and the main pager.
        context = getActivity();
        FrameLayout bottomNavbar = getActivity().findViewById(R.id.bottom_nav_bar_layout);
        ViewPager mainPager = getActivity().findViewById(R.id.viewPager_mainpager);

        this.bottomNavBarLayout = bottomNavbar;
        this.viewPager = mainPager;
        Log.d("sxkxks", "Working");

        Log.d("djncjnjdds", "on Create is called");
        Log.d("kxnjasxn", "on Create is called");

        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // The static progress bar is taken from each newly created view, replacing any earlier
        // one.
        progressBar = rootView.findViewById(R.id.p_bar);
        recyclerView = rootView.findViewById(R.id.recylerview);
        // A vertical list with a PagerSnapHelper snaps each post to a full page, so one item at a
        // time counts as the shown post.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(false);
        // With event splitting off, a second finger cannot send touches to another row while the
        // first is down.
        recyclerView.setMotionEventSplittingEnabled(false);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // region RECYCLER ON SCROLL LISTENER
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Estimates the page under the top edge by dividing the scroll offset by the list
                // height. For example, 2400 px scrolled in a 1200 px tall list gives page 2. The
                // value is only logged.
                int pxVisible = recyclerView.computeVerticalScrollOffset();
                int pagePxHeight = recyclerView.getHeight();
                int item = pxVisible / pagePxHeight;
                Log.e(TAG, "onScrolled: " + item);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // All switching work waits until scrolling stops, so a fling through several pages
                // binds only the page it settles on.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {

                    // region HIDE BACKGROUND SCRIM AND RELEASE PLAYER
                    if (FeedActivity.wishOverlay.getVisibility() == View.VISIBLE) {
                        // The overlay is a static view of FeedActivity that the wish timer shows.
                        // Leaving the page hides it.
                        FeedActivity.wishOverlay.setVisibility(View.INVISIBLE);
                    }

                    if (player != null) {
                        // The old player is released and cleared here. The next bind builds a new
                        // one.
                        player.release();
                        player = null;
                    }
                    // endregion HIDE BACKGROUND SCRIM AND RELEASE PLAYER

                    // region STOP TIMERS
                    if (wishTimer != null) {
                        wishTimer.cancel();
                    }
                    if (swipeTimer != null) {
                        swipeTimer.cancel();
                    }
                    // endregion STOP TIMERS

                    wishTimerRunning = false;
                    swipeTimerRunning = false;
                    hasStartedPlayback = false;

                    // Get the position of the first visible element
                    int position = getFirstVisiblePosition();

                    // region CHECK FLAGS TO SHOW TOOLTIPS
                    if (SessionPrefs.getTutorialFlags(context).getClass().getName().toString().equals("java.lang.String")) {

                        if (position == 3) {
                            if (!SessionPrefs.getTutorialFlags(context).contains("3")) {
                                if (SessionPrefs.getHintState(context).equalsIgnoreCase("0")) {
                                    FeedActivity.exploreTooltip.show();
                                    FeedActivity.animateScrim(1);
                                    SessionPrefs.setTutorialFlags(context, SessionPrefs.getTutorialFlags(context).concat(",3"));
                                }
                            }
                        } else if (position == 5) {
                            if (!SessionPrefs.getTutorialFlags(context).contains("4")) {
                                if (SessionPrefs.getHintState(context).equalsIgnoreCase("0")) {
                                    FeedActivity.profileTooltip.show();
                                    FeedActivity.animateScrim(1);
                                    SessionPrefs.setTutorialFlags(context, SessionPrefs.getTutorialFlags(context).concat(",4"));
                                }
                            }
                        } else if (position == 7 && tutorialPending == 1) {
                            FeedActivity.showFeedbackDialog(context);
                            tutorialPending = 0;
                        }
                    }
                    // endregion CHECK FLAGS TO SHOW TOOLTIPS

                    // region CHECKING IF THIS IS NEXT POSITION ON RECYCLERVIEW
                    MainApplication.retryCount = 1;
                    if (buckets != null && buckets.size() > 0) {
                        try {
                            MainApplication.searchText = buckets.get(position).getBucketId();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // A first scroll from the initial state counts as moving away from page 0.
                    if (currentPosition == -1) {
                        currentPosition = 0;
                    }
                    if (position > currentPosition) {
                        AnalyticsLogger.logScrollForward(context);
                    } else if (position < currentPosition) {
                        AnalyticsLogger.logScrollBack(context);
                    }

                    // Check if the position has changed or currentPosition is not reset after Refresh
                    if (position != currentPosition && currentPosition != -1) {
                        // The settled page becomes current, and MainApplication.shouldRefresh is
                        // raised.
                        currentPosition = position;

                        MainApplication.shouldRefresh = true;

                        if (currentPosition != -1) {
                            // A page is bound directly only when it is neither the last one nor
                            // the only one. Reaching the last page, say index 9 of ten buckets,
                            // calls loadMore instead, and loadMore binds index 9 after appending
                            // the next page.
                            if (currentPosition != buckets.size() - 1 && buckets.size() != 1
                                    && currentPosition < buckets.size()) {
                                if (buckets.size() > 0 && currentPosition != -1) {
                                    // Video posts are bound only while the main pager shows page 0
                                    // and the post has a key. Image posts are bound whatever the
                                    // pager shows.
                                    if (buckets.get(currentPosition).getMediaType() == 1) {
                                        releasePlayer();
                                        if (viewPager.getCurrentItem() == 0) {
                                            if (buckets.get(currentPosition).getImageKey() != null) {
                                                bindVideoPost(currentPosition);
                                            }
                                        }
                                    } else {
                                        releasePlayer();
                                        bindImagePost(currentPosition);
                                    }
                                } else {
                                    releasePlayer();
                                }
                            } else {
                                loadMore();
                            }
                        }
                    }
                    // endregion CHECKING IF THIS IS NEXT POSITION ON RECYCLERVIEW
                }
            }
        });
        // endregion RECYCLER ON SCROLL LISTENER

        // region SWIPE REFRESH LAYOUT SETUP
        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        // The spinner is drawn between 0 and 200 px from the top, in black.
        swipeRefresh.setProgressViewOffset(false, 0, 200);
        swipeRefresh.setColorSchemeResources(R.color.black);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // A refresh stops the adapter's static player, which is a separate object from
                // this fragment's player.
                if (FeedAdapter.player != null) {
                    FeedAdapter.player.setPlayWhenReady(false);
                    FeedAdapter.player.release();
                }

                // With the flag set and the offset at 0, the next non-empty response clears the
                // list, resets currentPosition and reloads from the first page.
                isRefreshing = true;
                offset = 0;

                new AsyncTaskRunner().execute();

            }
        });
        // endregion SWIPE REFRESH LAYOUT SETUP

        // region FETCH BUCKET FROM SERVER
        buckets = new ArrayList<>();

        // A bucket the user just created waits in MainApplication.jsonResponse. addNewBucket puts
        // it at index 0 before the first page is requested. A first load does not clear the list,
        // so fetched posts follow it.
        if (MainApplication.jsonResponse != null) {
            Log.i(TAG, "onCreateView: new bucket showing");
            addNewBucket();
            new AsyncTaskRunner().execute();
        } else {
            new AsyncTaskRunner().execute();
        }
        // endregion FETCH BUCKET FROM SERVER

        return rootView;
    }

    /**
     * Called with true when the feed becomes the shown page and false when it leaves. It toggles
     * the bottom bar and the selected tab, and pauses the shared player when hidden. When shown
     * with FeedActivity.startPageFlag at 0, it releases the player and binds the current post, or
     * post 0, as a video again. This player work runs only when a player already exists.
     */
    public void setFeedVisible(boolean b) {
        if (InnerBucketFragment.innerRecyclerView != null) {
            if (!b) {
                AnalyticsLogger.logFeedHidden(context);

                if (InnerBucketFragment.innerRecyclerView.getChildAt(InnerBucketFragment.innerRecyclerView.getChildCount() - 1) == MainApplication.loaderView) {
                }
                if (MainApplication.shouldRefresh) {
                }

            } else {
                View view = MainApplication.loaderView;
            }
        }
        if (b) {
            this.bottomNavBarLayout.setVisibility(View.VISIBLE);
            // selectedTab 1 is what onPlayerStateChanged checks before starting or resuming the
            // timers.
            MainApplication.selectedTab = 1;
        } else {
            this.bottomNavBarLayout.setVisibility(View.GONE);
        }

        if (player != null) {
            if (b && FeedActivity.startPageFlag == 0) {
                releasePlayer();
                if (buckets != null && buckets.size() > 0) {
                    if (currentPosition == -1) {
                        bindVideoPost(0);
                    } else {
                        bindVideoPost(currentPosition);
                    }
                }
            } else if (!b) {
                player.setPlayWhenReady(false);
            }
        }

    }

    // region FEED DATA FETCH THROUGH API'S
    public void fetchBuckets() {

        HashMap<String, String> feedMap = new HashMap<>();
        feedMap.put("st", String.valueOf(offset));
        feedMap.put("lt", String.valueOf(offset + 10));

        // The offset moves forward before the response arrives, so a second call made meanwhile
        // asks for the following window.
        offset = offset + 10;

        // The request uses the shared ApiClient with the stored token and user id. enqueue returns
        // at once, and under Retrofit's Android defaults the callbacks run later on the main
        // thread.
        Call<JsonObject> call = ApiClient.getInstance(context).getService().fetchFeed(feedMap,
                SessionPrefs.getAuthToken(context),
                SessionPrefs.getUserId(context));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                // A response is used only when it is HTTP 200 with a non-null body whose result
                // member is a JSON array. Anything else shows a toast and leaves the list and
                // jsonResponse untouched.
                if (response.code() == 200 && response.body() != null && response.body().has("result")
                        && !response.body().get("result").isJsonNull() && response.body().get("result").isJsonArray()) {

                    com.google.gson.JsonArray result = response.body().get("result").getAsJsonArray();
                    int size = result.size();

                    // searchText gets the first post's bucket id, unless a newly created bucket is
                    // pending. In that case addNewBucket has already set it.
                    Boolean searchTextSet = false;

                    // An empty page changes nothing. The list stays, isRefreshing stays true after
                    // a refresh, and the spinner keeps running until a later non-empty page.
                    if (size > 0) {

                        // Clear the buckets if reloading again.
                        if (isRefreshing) {
                            // Clearing here rather than at pull time keeps the old posts in the
                            // list until the new page has arrived.
                            buckets.clear();
                            currentPosition = -1;
                            isRefreshing = false;
                        }

                        for (JsonElement postElement :
                                result) {

                            JsonObject jsonObject = postElement.getAsJsonObject();

                            if (!searchTextSet) {
                                if (MainApplication.jsonResponse == null) {
                                    MainApplication.searchText = jsonObject.get("bid").getAsString();
                                    searchTextSet = true;
                                }
                            }
                            final Bucket2 bucket2 = new Bucket2();

                            // In Gson, getAsString on a JSON null throws
                            // UnsupportedOperationException. The catch stops at the first null
                            // field in this block, so later fields of the block stay unset while
                            // the bucket is still added. A missing key makes get return null
                            // instead, and the catch does not cover that.
                            try {
                                bucket2.setBucketId(jsonObject.get("bid").getAsString());
                                bucket2.setPostId(jsonObject.get("pid").getAsString());
                                bucket2.setLikeCount(jsonObject.get("likeCount").getAsString());
                                if (jsonObject.get("bname") != null && jsonObject.get("bname").getAsString() != null) {
                                    bucket2.setBucketName(jsonObject.get("bname").getAsString());
                                }

                                bucket2.setImageUrl(jsonObject.get("bimage").getAsString());
                                bucket2.setRating(jsonObject.get("rating").getAsString());
                                bucket2.setPostText(jsonObject.get("ptext").getAsString());
                                bucket2.setTargetDate(jsonObject.get("target_date").getAsString());
                                bucket2.setUpdatedOn(jsonObject.get("updated_on").getAsString());
                                if (!jsonObject.get("location").isJsonNull()) {
                                    bucket2.setLocation(jsonObject.get("location").getAsString());
                                } else {
                                    // Posts with a null location get a fixed default place name.
                                    bucket2.setLocation("Mumbai, India");
                                }

                                if (jsonObject.has("bCampeinFeed") && !jsonObject.get("bCampeinFeed").isJsonNull()) {
                                    bucket2.setCampaignId(Integer.valueOf(jsonObject.get("bCampeinFeed").getAsInt()));
                                }

                                bucket2.setCommentCount(jsonObject.get("allCommentCount").getAsString());
                                bucket2.setCreatedOn(jsonObject.get("created_on").getAsString());
                            } catch (UnsupportedOperationException e) {

                            }
                            // These reads sit outside the try, so each key must exist in the
                            // element, though its value may be null.
                            if (!jsonObject.get("addeduser_name").isJsonNull()) {
                                bucket2.setAddedUserName(jsonObject.get("addeduser_name").getAsString());
                            }

                            // The full name is the first and last name joined by a space. When
                            // fName is non-null, lName must be a string as well.
                            if (jsonObject.has("fName") && !jsonObject.get("fName").isJsonNull()) {
                                String fullName = jsonObject.get("fName").getAsString() + " " + jsonObject.get("lName").getAsString();
                                bucket2.setFullName(fullName);
                            }

                            if (!jsonObject.get("addeduser_uid").isJsonNull()) {
                                bucket2.setAddedUserId(jsonObject.get("addeduser_uid").getAsString());
                            }

                            // Only an explicit 0 marks a post as not accomplished. A missing key
                            // counts as accomplished.
                            if (jsonObject.has("bAccomplished") && jsonObject.get("bAccomplished").getAsInt() == 0) {
                                bucket2.setAccomplished(false);
                            } else {
                                bucket2.setAccomplished(true);
                            }

                            if (!jsonObject.get("addeduser_uimage").isJsonNull()) {
                                bucket2.setAvatarUrl(jsonObject.get("addeduser_uimage").getAsString());
                            }

                            // A post by the logged-in user is always treated as followed, whatever
                            // isFollow says.
                            boolean isMyBucket;
                            isMyBucket = !jsonObject.get("addeduser_uid").isJsonNull() && jsonObject.get("addeduser_uid").getAsString()
                                    .equalsIgnoreCase(SessionPrefs.getUserId(context));

                            if ((jsonObject.has("isFollow") && !jsonObject.get("isFollow").isJsonNull() && jsonObject.get("isFollow").getAsInt() == 1) || isMyBucket) {
                                bucket2.setFollowing(1);
                            } else {
                                bucket2.setFollowing(0);
                            }

                            if (!jsonObject.get("userCount").isJsonNull()) {
                                bucket2.setUserCount(jsonObject.get("userCount").getAsString());
                            }

                            // The first media entry decides the type. photo_type 8 makes a video
                            // post keyed by that entry, with a fixed duration of "10000" and an
                            // HLS path or "". Any other type makes an image post keyed by it.
                            // Every non-video entry is also collected into imageUrls under a fixed
                            // base URL, so an image post with three photos gets three URLs.
                            if (jsonObject.get("pimage").isJsonArray()) {
                                com.google.gson.JsonArray pimage = jsonObject.get("pimage").getAsJsonArray();
                                if (pimage.size() > 0) {
                                    JsonObject pType = pimage.get(0).getAsJsonObject();
                                    if (Integer.valueOf(pType.get("photo_type").getAsInt()) == 8) {
                                        bucket2.setMediaType(1);
                                        bucket2.setImageKey(pType.get("key").getAsString());
                                        bucket2.setVideoDuration("10000");

                                        if (pType.has("hlsPath") && !pType.get("hlsPath").isJsonNull()) {
                                            bucket2.setHlsPath(pType.get("hlsPath").getAsString());
                                        } else {
                                            bucket2.setHlsPath("");
                                        }
                                    } else {
                                        bucket2.setMediaType(0);
                                        bucket2.setImageKey(pType.get("key").getAsString());
                                    }

                                    bucket2.imageUrls = new ArrayList<String>();
                                    for (JsonElement imageElement :
                                            pimage) {

                                        JsonObject postImageObject = imageElement.getAsJsonObject();
                                        if (postImageObject.get("photo_type").getAsInt() != 8) {
                                            String imageUrl = "https://images.bucketeer.example/" + postImageObject.get("key").getAsString();
                                            bucket2.imageUrls.add(imageUrl);
                                        }

                                    }
                                }
                            }
                            // likeTyp must be present. 1 means the user already liked the post;
                            // any other number or null means not liked.
                            if (!jsonObject.get("likeTyp").isJsonNull()) {
                                if (jsonObject.get("likeTyp").getAsInt() == 1) {
                                    bucket2.setLikeStatus(1);
                                } else {
                                    bucket2.setLikeStatus(0);
                                }
                            } else {
                                bucket2.setLikeStatus(0);
                            }

                            buckets.add(bucket2);
                            // Stops the pull-to-refresh spinner once a post has been added.
                            swipeRefresh.setRefreshing(false);
                        }

                        // Each load replaces the adapter with a new one over the same list. The
                        // adapter gets this fragment, the pager and a listener that opens the
                        // action dialog for the tapped bucket.
                        final FeedAdapter.OnBucketClickListener listener = new FeedAdapter.OnBucketClickListener() {
                            @Override
                            public void onBucketClick(Bucket2 actionBucket) {
                                pendingBucket = actionBucket;
                                showActionDialog(actionBucket.getUserId(), actionBucket.getPostId(), pendingBucket);
                            }
                        };
                        feedAdapter = new FeedAdapter(Home_Fragment.this, viewPager, context, buckets, listener);
                        recyclerView.setAdapter(feedAdapter);
                        if (buckets.size() > 0) {
                            // Binding goes through scheduleBind's one-second delay, so
                            // findViewByPosition runs after the new adapter has had time to lay
                            // out its first row.
                            scheduleBind(0);
                        }
                    }

                    lastIndex = buckets.size() - 1;
                    // jsonResponse is cleared after any valid response, empty or not, so a created
                    // bucket is inserted only once.
                    MainApplication.jsonResponse = null;
                } else {
                    if (context != null) {
                        Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context != null) {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                    }
                }

                // Only a failure whose message is exactly "timeout" retries, through the background
                // runner, with the offset stepped back to the failed window. Other failures just
                // show a toast, and the offset already advanced for the failed window stays
                // advanced.
                if ("timeout".equalsIgnoreCase(t.getMessage())) {
                    offset = offset - 10;
                    new AsyncTaskRunner().execute();
                }
            }
        });
    }
    // endregion FEED DATA FETCH THROUGH API'S

    @SuppressLint("ClickableViewAccessibility")
    private void bindImagePost(final int position) {
        // Binds an image post. It pauses any shared player, fills the row's image or slideshow,
        // loads its view count, hides the video views and wires tap gestures. position must lie
        // within the list, or buckets.get throws.
        Log.e(TAG, "set_image: check");
        mediaType = 0;
        if (buckets != null) {
            final Bucket2 bucket = buckets.get(position);
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            // region SET IMAGE AND BANNER TO IMAGEVIEW
            View view = layoutManager.findViewByPosition(position);
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.custom_feed, null);
            }

            final ImageView imageView = view.findViewById(R.id.imageView_feed_bucket);
            final ViewFlipper viewFlipper = view.findViewById(R.id.slider_viewFliper);
            final PlayerView playerView = view.findViewById(R.id.playerview);
            final MyTextView_Roboto_Regular viewCount = view.findViewById(R.id.viewCount);
            LinearLayout viewRel = view.findViewById(R.id.view_rel);
            addBucketImage = view.findViewById(R.id.addExistingBucketImg);

            // With two or more images, the flipper is rebuilt with one Glide-loaded view per URL
            // and cycles every 3000 ms, sliding in from the right. A single image goes through
            // MainApplication.loadImage into the one image view. A failure while adding one image
            // skips only that image.
            if (bucket.imageUrls.size() > 1) {
                Log.d("xkskjxnsj", "Set flip interval");
                viewFlipper.removeAllViews();
                try {
                    for (int j = 0; j < bucket.imageUrls.size(); j++) {
                        if (context != null) {
                            try {
                                ImageView imageView1 = new ImageView(context);
                                com.bumptech.glide.Glide.with(context).load(bucket.imageUrls.get(j)).into(imageView1);
                                viewFlipper.addView(imageView1);
                                Log.d("xzskcj", "flipping");
                                viewFlipper.setFlipInterval(3000);
                                viewFlipper.setAutoStart(true);
                                viewFlipper.startFlipping();
                                viewFlipper.setInAnimation(context, R.anim.slide_in_right);
                                viewFlipper.setOutAnimation(context, R.anim.slide_out_left);

                            } catch (Exception e) {
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d("csdmkjc", e.getMessage());
                }
            } else {
                MainApplication.loadImage(context, buckets.get(position).getImageUrl(), imageView);
            }

            // The count is requested by the post's media key and written into this row's count
            // view.
            loadViewCount(bucket.getImageKey(), viewCount);

            // Hide the playerview, progress bar and show the thumbnail imageview.
            playerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);

            final RelativeLayout relativeLayout = view.findViewById(R.id.relativeLayout_newWithContent);


            MainApplication.referrer = bucket.getImageUrl();
            // The host must be FeedActivity, or the cast throws. The listener gets the image URL,
            // an empty thumbnail and the title.
            actionListener = (FeedActivity) context;
            if (actionListener != null) {
                actionListener.onBucketAction(bucket.getImageUrl(), "", bucket.getBucketTitle());
            }
            // onTouch consumes every event, so the gesture detector alone decides. A double tap
            // toggles the like with an animation at the touch point; single taps and long presses
            // are only logged.
            imageView.setOnTouchListener(new View.OnTouchListener() {
                private GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        showLikeAnimation(bucket, relativeLayout, e);
                        AnalyticsLogger.logDoubleTap(context);
                        return super.onDoubleTap(e);
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        super.onSingleTapUp(e);
                        AnalyticsLogger.logSingleTap(context);
                        return true;
                    }

                    @Override
                    public void onLongPress(MotionEvent e) {
                        super.onLongPress(e);
                        AnalyticsLogger.logLongPress(context);
                    }
                });

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Double tap gesture tracking.
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
            viewRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsLogger.logInfoTap(context);
                }
            });
            // endregion SET IMAGE AND BANNER TO IMAGEVIEW
        }
    }

    // region SET PLAYER STUFF
    @SuppressLint("ClickableViewAccessibility")
    private void bindVideoPost(final int currentPosition) {

        // Binds a video post. It builds a new ExoPlayer for the post's key, points the row's
        // PlayerView at it, starts playback, stores it in the static player and creates the wish
        // and swipe timers. The timers are only created here; onPlayerStateChanged starts them
        // once the video is ready. The parameter hides the field of the same name.
        Log.e(TAG, "Set_Player: check ");
        mediaType = 1;
        final Bucket2 bucket = buckets.get(currentPosition);
        // Each call builds a fresh player. The shown callers release the previous shared player
        // before calling.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(context);
        final SimpleExoPlayer player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(context, Util.getUserAgent(context, "Bucketeer"));
        bucket.getLocation();
        String url = "https://images.bucketeer.example/" + bucket.getImageKey();

        Log.d("xmsdkm", url);
        // The video plays as a progressive stream from the post's key under a fixed base URL.
        MediaSource mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory)
                .createMediaSource(Uri.parse(url));

        new HlsMediaSource.Factory(mediaDataSourceFactory)
                .createMediaSource(Uri.parse(url));

        player.prepare(mediaSource);

        // 2 is Player.REPEAT_MODE_ALL, so the single video loops.
        player.setRepeatMode(2);

        // Registering this fragment routes the player's state changes into onPlayerStateChanged.
        // releasePlayer removes the listener again.
        player.addListener(this);

        // As in bindImagePost, an off-screen position falls back to a freshly inflated row that is
        // not attached to the list.
        View v = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.custom_feed, null);
        }
        playerView = v.findViewById(R.id.playerview);
        thumbnailView = v.findViewById(R.id.imageView_feed_bucket);
        addBucketImage = v.findViewById(R.id.addExistingBucketImg);
        MyTextView_Roboto_Regular viewCount = v.findViewById(R.id.viewCount);
        LinearLayout viewRel = v.findViewById(R.id.view_rel);

        // These views are stored in static fields so the wish timer's finish callback can reach
        // the current row's overlay.
        wishlistLayout = v.findViewById(R.id.custom_layout_add_to_wishlist);
        wishToText = v.findViewById(R.id.wishToTxt);
        scrimWishImage = v.findViewById(R.id.scrim_wish_img);

        videoDuration = bucket.getVideoDuration();

        loadViewCount(bucket.getImageKey(), viewCount);

        // The thumbnail path uses the key without its .mp4 suffix twice. A key "clip.mp4" becomes
        // "clip", giving a folder named clip.mp4 and a frame image named clip.0000001.jpg.
        String imageKey = bucket.getImageKey();

        if (imageKey != null) {
            if (imageKey.contains(".mp4")) {
                imageKey = imageKey.replace(".mp4", "");
            }
        }

        String thumbnailUrl = "http://videos.bucketeer.example/assets/" + imageKey +
                ".mp4/Thumbnails/" + imageKey + ".0000001.jpg";

        // Glide is given the application context from FacebookSdk, so the load is tied to the
        // application rather than to this fragment's lifecycle.
        com.bumptech.glide.Glide.with(com.facebook.FacebookSdk.getApplicationContext()).load(thumbnailUrl).into(thumbnailView);

        MainApplication.referrer = bucket.getImageUrl();
        actionListener = (FeedActivity) context;
        if (actionListener != null) {
            actionListener.onBucketAction(bucket.getImageUrl(), thumbnailUrl, bucket.getBucketTitle());
        }

        // The thumbnail stays visible until the player reports that it is ready and playing.
        thumbnailView.setVisibility(View.VISIBLE);

        // Saving player for external access and referencing
        playerView.setPlayer(player);
        player.setPlayWhenReady(true);
        MainApplication.selectedTab = 1;
        // The local player hides the static field. From here the static field points at this new
        // instance, and the gesture callbacks below read both.
        Home_Fragment.player = player;

        // A missing duration falls back to "30000".
        if (videoDuration == null) {
            videoDuration = "30000";
        }
        Double convertedDuration = 0.0;

        // region WISH TIMER
        convertedDuration = Double.valueOf(videoDuration);
        // The wish delay is 60% of the duration and the swipe delay 90%. The usual "10000" gives
        // 6000 ms and 9000 ms, and the fallback "30000" gives 18000 ms and 27000 ms. The int cast
        // drops fractions. Both timers are built with 1000 as the second argument.
        String delay = String.valueOf(Integer.valueOf((int) (convertedDuration * 0.6)));

        wishTimer = new PlaybackTimer(Long.valueOf(delay), 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.e(TAG, "onTick: RRRRRRRRRRRR");
                // The running flag turns true only once a tick has fired.
                wishTimerRunning = true;
            }

            @Override
            public void onFinish() {

                Log.e(TAG, "onFinish: rrrrrrrrrrrrrr");
                wishTimerRunning = false;

                // The wish card shows at most once. It needs markers 0 to 5 all present, marker 6
                // absent and the pager on page 0. Showing it appends ",6", pauses the swipe timer
                // and the video, and picks the label from the campaign id, where 0 gives the wish
                // wording.
                if (SessionPrefs.getTutorialFlags(context).getClass().getName().toString().equals("java.lang.String")) {
                    // region WISH LAYOUT
                    if (viewPager.getCurrentItem() == 0) {
                        if (SessionPrefs.getTutorialFlags(context).contains("0") &&
                                SessionPrefs.getTutorialFlags(context).contains("1") &&
                                SessionPrefs.getTutorialFlags(context).contains("2") &&
                                SessionPrefs.getTutorialFlags(context).contains("3") &&
                                SessionPrefs.getTutorialFlags(context).contains("4") &&
                                SessionPrefs.getTutorialFlags(context).contains("5")) {
                            if (!SessionPrefs.getTutorialFlags(context).contains("6")) {
                                SessionPrefs.setTutorialFlags(context, SessionPrefs.getTutorialFlags(context).concat(",6"));
                                wishlistLayout.setVisibility(View.VISIBLE);
                                if (wishlistLayout.getVisibility() == View.VISIBLE) {
                                    scrimWishImage.setVisibility(View.VISIBLE);

                                    FeedActivity.wishOverlay.setVisibility(View.VISIBLE);

                                    if (bucket.getCampaignId() == 0) {
                                        wishToText.setText("Wish To");
                                    } else {
                                        wishToText.setText("Participate To");
                                    }
                                }
                                // Stop the swipeTimer
                                final boolean swipeWasRunning = swipeTimerRunning;
                                swipeTimerRunning = false;
                                swipeTimer.pause();
                                if (Home_Fragment.player != null) {
                                    Home_Fragment.player.setPlayWhenReady(false);
                                }

                                scrimWishImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Dismissing removes ",6" again, so the card can come back
                                        // on a later video's wish timer.
                                        SessionPrefs.setTutorialFlags(context, SessionPrefs.getTutorialFlags(context).replace(",6", ""));
                                        wishlistLayout.setVisibility(View.GONE);
                                        scrimWishImage.setVisibility(View.GONE);
                                        FeedActivity.wishOverlay.setVisibility(View.GONE);
                                        AnalyticsLogger.logWishDismissed(context);
                                        // Resume the swipeTimer
                                        if (swipeWasRunning) {
                                            swipeTimer.resume();
                                        }
                                    }
                                });
                            }
                        }
                    }
                    // endregion WISH LAYOUT

                    // region ADD BUCKET TAG POPUP
                    if (viewPager.getCurrentItem() == 0) {
                        // The add-bucket tooltip anchors on the row's add image and shows once
                        // (marker 1) while the hint state is "0". It pauses the swipe timer and
                        // the video, then sets the hint state to "1", which blocks every other
                        // hint here that needs "0".
                        if (!SessionPrefs.getTutorialFlags(context).contains("1")) {
                            if (SessionPrefs.getHintState(context).equalsIgnoreCase("0")) {
                                if (bucket.getCampaignId() == 0) {
                                    FeedActivity.swipeTooltip = FeedActivity.createTooltip(context, addBucketImage, "Wish It");
                                } else {
                                    FeedActivity.swipeTooltip = FeedActivity.createTooltip(context, addBucketImage, "Participate Now");
                                }
                                FeedActivity.swipeTooltip.show();
                                FeedActivity.animateScrim(1);
                                // Pause swipe timer immediately
                                swipeTimer.pause();
                                if (Home_Fragment.player != null) {
                                    Home_Fragment.player.setPlayWhenReady(false);
                                }
                                SessionPrefs.setTutorialFlags(context, SessionPrefs.getTutorialFlags(context).concat(",1"));
                                SessionPrefs.setHintState(context, "1");
                            }
                        }
                    }
                    // endregion ADD BUCKET TAG POPUP
                }
            }

        };
        // endregion WISH TIMER

        // region SWIPE TIMER
        String swipeDelay = String.valueOf(Integer.valueOf((int) (convertedDuration * 0.9)));

        // When the swipe timer finishes, the left-swipe hint shows once (marker 2) under the same
        // hint-state gate, and the video is paused.
        swipeTimer = new PlaybackTimer(Long.valueOf(swipeDelay), 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                swipeTimerRunning = true;
            }

            @Override
            public void onFinish() {
                swipeTimerRunning = false;

                // region SWIPE TOOLTIP
                if (SessionPrefs.getTutorialFlags(context).getClass().getName().toString().equals("java.lang.String")) {
                    if (!SessionPrefs.getTutorialFlags(context).contains("2")) {
                        if (SessionPrefs.getHintState(context).equalsIgnoreCase("0")) {
                            FeedActivity.showSwipeHint("left");
                            FeedActivity.animateScrim(1);
                            SessionPrefs.setTutorialFlags(context, SessionPrefs.getTutorialFlags(context).concat(",2"));
                            if (Home_Fragment.player != null) {
                                Home_Fragment.player.setPlayWhenReady(false);
                            }
                            SessionPrefs.setHintState(context, "1");
                        }
                    }
                }
                // endregion SWIPE TOOLTIP
            }
        };
        // endregion SWIPE TIMER

        // region DOUBLE TAP LIKE BUCKET
        v.findViewById(R.id.like_button_double_tap);
        // Double-tap like animations are added to this container.
        final RelativeLayout relativeLayout = v.findViewById(R.id.relativeLayout_newWithContent);
        // endregion DOUBLE TAP LIKE BUCKET
        Log.e(TAG, "Set_Player: *******************" + player.getCurrentPosition());
        // Gestures on the video view: a single tap toggles play and pause, and a double tap
        // resumes a paused video and toggles the like. Long presses are only logged.
        playerView.setOnTouchListener(new View.OnTouchListener() {

            private GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    super.onFling(e1, e2, velocityX, velocityY);
                    float deltaX = Math.abs(e1.getX() - e2.getX());
                    if (deltaX > 100) {
                        int direction;
                        if (deltaX < 1000) {
                            direction = -1;
                        } else {
                            if (deltaX == 1000) {
                                direction = 0;
                            } else {
                                direction = 1;
                            }
                        }
                    }

                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    super.onSingleTapUp(e);
                    AnalyticsLogger.logSingleTap(context);
                    if (Home_Fragment.player != null) {
                        // The unqualified player is this call's local instance, while the
                        // qualified one is the shared static. The two differ once another video
                        // has been bound.
                        if (!player.getPlayWhenReady()) {
                            Home_Fragment.player.setPlayWhenReady(true);
                        } else {
                            Home_Fragment.player.setPlayWhenReady(false);
                        }
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    super.onLongPress(e);
                    AnalyticsLogger.logLongPress(context);
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (!player.getPlayWhenReady()) {
                        if (Home_Fragment.player != null) {
                            Home_Fragment.player.setPlayWhenReady(true);
                        }
                    }
                    showLikeAnimation(bucket, relativeLayout, e);
                    AnalyticsLogger.logDoubleTap(context);
                    return super.onDoubleTap(e);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });

        viewRel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsLogger.logInfoTap(context);
            }
        });
    }
    // endregion SET PLAYER STUFF

    // region LOAD MORE BUCKETS AT END OF FEED
    private void loadMore() {

        // Appends the next page of ten at the end of the feed. Nested scrolling stays off until a
        // response arrives. offset advances before the call and does not step back on failure.
        HashMap<String, String> feedMap = new HashMap<>();
        feedMap.put("st", String.valueOf(offset));
        feedMap.put("lt", String.valueOf(offset + 10));

        offset = offset + 10;
        recyclerView.setNestedScrollingEnabled(false);
        Call<JsonObject> call = ApiClient.getInstance(context).getService().fetchFeed(feedMap,
                SessionPrefs.getAuthToken(context),
                SessionPrefs.getUserId(context));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                recyclerView.setNestedScrollingEnabled(true);
                if (response.code() == 200 && response.body() != null && response.body().has("result")
                        && !response.body().get("result").isJsonNull() && response.body().get("result").isJsonArray()) {
                    com.google.gson.JsonArray result = response.body().get("result").getAsJsonArray();
                    int size = result.size();
                    if (size > 0) {
                        Boolean searchTextSet = false;
                        for (JsonElement postElement :
                                result) {

                            JsonObject jsonObject = postElement.getAsJsonObject();

                            if (!searchTextSet) {
                                // Unlike fetchBuckets, this sets searchText to the first new
                                // post's bucket id whether or not a created bucket is pending.
                                MainApplication.searchText = jsonObject.get("bid").getAsString();
                                searchTextSet = true;
                            }
                            final Bucket2 bucket2 = new Bucket2();
                            // This parser is stricter than fetchBuckets. bname and addeduser_uid
                            // must be present and non-null, and fName and lName must be non-null
                            // whenever fName exists. Nothing is wrapped in a try, and no video
                            // duration is stored.
                            if (!jsonObject.get("bname").isJsonNull()) {
                                bucket2.setBucketName(jsonObject.get("bname").getAsString());
                            }
                            bucket2.setImageUrl(jsonObject.get("bimage").getAsString());
                            bucket2.setRating(jsonObject.get("rating").getAsString());
                            bucket2.setPostText(jsonObject.get("ptext").getAsString());
                            bucket2.setTargetDate(jsonObject.get("target_date").getAsString());
                            bucket2.setUpdatedOn(jsonObject.get("updated_on").getAsString());
                            if (!jsonObject.get("location").isJsonNull()) {
                                bucket2.setLocation(jsonObject.get("location").getAsString());
                            } else {
                                bucket2.setLocation("Mumbai, India");
                            }
                            if (jsonObject.has("bCampeinFeed") && !jsonObject.get("bCampeinFeed").isJsonNull()) {
                                bucket2.setCampaignId(Integer.valueOf(jsonObject.get("bCampeinFeed").getAsInt()));
                            }
                            bucket2.setBucketId(jsonObject.get("bid").getAsString());
                            bucket2.setPostId(jsonObject.get("pid").getAsString());
                            bucket2.setLikeCount(jsonObject.get("likeCount").getAsString());
                            bucket2.setCommentCount(jsonObject.get("allCommentCount").getAsString());
                            bucket2.setCreatedOn(jsonObject.get("created_on").getAsString());
                            if (!jsonObject.get("addeduser_name").isJsonNull()) {
                                bucket2.setAddedUserName(jsonObject.get("addeduser_name").getAsString());
                            }
                            bucket2.setAddedUserId(jsonObject.get("addeduser_uid").getAsString());

                            if (jsonObject.has("fName")) {
                                String fullName = jsonObject.get("fName").getAsString() + " " + jsonObject.get("lName").getAsString();
                                bucket2.setFullName(fullName);
                            }

                            if (jsonObject.has("bAccomplished") && jsonObject.get("bAccomplished").getAsInt() == 0) {
                                bucket2.setAccomplished(false);
                            } else {
                                bucket2.setAccomplished(true);
                            }

                            if (!jsonObject.get("addeduser_uimage").isJsonNull()) {
                                bucket2.setAvatarUrl(jsonObject.get("addeduser_uimage").getAsString());
                            }

                            boolean isMyBucket;
                            isMyBucket = !jsonObject.get("addeduser_uid").isJsonNull() && jsonObject.get("addeduser_uid").getAsString()
                                    .equalsIgnoreCase(SessionPrefs.getUserId(context));

                            if ((jsonObject.has("isFollow") && !jsonObject.get("isFollow").isJsonNull() && jsonObject.get("isFollow").getAsInt() == 1) || isMyBucket) {
                                bucket2.setFollowing(1);
                            } else {
                                bucket2.setFollowing(0);
                            }
                            if (!jsonObject.get("userCount").isJsonNull()) {
                                bucket2.setUserCount(jsonObject.get("userCount").getAsString());
                            }
                            if (jsonObject.get("pimage").isJsonArray()) {
                                com.google.gson.JsonArray pimage = jsonObject.get("pimage").getAsJsonArray();
                                if (pimage.size() > 0) {
                                    JsonObject pType = pimage.get(0).getAsJsonObject();
                                    if (Integer.valueOf(pType.get("photo_type").getAsInt()) == 8) {
                                        bucket2.setMediaType(1);
                                        bucket2.setImageKey(pType.get("key").getAsString());

                                        if (pType.has("hlsPath") && !pType.get("hlsPath").isJsonNull()) {
                                            bucket2.setHlsPath(pType.get("hlsPath").getAsString());
                                        } else {
                                            bucket2.setHlsPath("");
                                        }
                                    } else {
                                        bucket2.setMediaType(0);
                                        bucket2.setImageKey(pType.get("key").getAsString());
                                    }

                                    bucket2.imageUrls = new ArrayList<>();
                                    for (JsonElement imageElement :
                                            pimage) {
                                        JsonObject postImageObject = imageElement.getAsJsonObject();
                                        if (postImageObject.get("photo_type").getAsInt() != 8) {
                                            String imageUrl = "https://images.bucketeer.example/" + postImageObject.get("key").getAsString();
                                            bucket2.imageUrls.add(imageUrl);
                                            // For image posts the main image URL ends up as the
                                            // last non-video entry, replacing bimage.
                                            bucket2.setImageUrl(imageUrl);
                                        }
                                    }
                                }
                            }
                            if (!jsonObject.get("likeTyp").isJsonNull()) {
                                if (jsonObject.get("likeTyp").getAsInt() == 1) {
                                    bucket2.setLikeStatus(1);
                                } else {
                                    bucket2.setLikeStatus(0);
                                }
                            } else {
                                bucket2.setLikeStatus(0);
                            }

                            buckets.add(bucket2);
                        }
                        if (feedAdapter != null) {
                            // The whole adapter is refreshed. After the scheduled delay, the
                            // current position, which is the last row of the previous page when
                            // reached by scrolling, is bound.
                            feedAdapter.notifyDataSetChanged();

                            scheduleBind(currentPosition);

                        }
                    } else {
                        // An empty page is taken as the end of the feed. The offset has still
                        // moved on by ten.
                        Toast.makeText(context, "You are at last position", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (context != null) {
                        Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context != null) {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
    // endregion LOAD MORE BUCKETS AT END OF FEED

    // region ADD NEWLY CREATED BUCKET TO MAIN FEED
    private void addNewBucket() {

        // Builds a bucket from the creation response left in MainApplication.jsonResponse and
        // appends it to the list. Nothing is added without a non-null bid. Once bid is there, pid
        // and likeTyp are read without checks. scrollPosition is reset to 0 in either case.
        final Bucket2 bucket2 = new Bucket2();
        JsonObject jsonObject = MainApplication.jsonResponse;

        Log.e(TAG, "addNewCreatedBucket: complete new bucket =====" + MainApplication.jsonResponse);

        if (jsonObject.has("bid") && !jsonObject.get("bid").isJsonNull()) {

            MainApplication.searchText = jsonObject.get("bid").getAsString();

            if (jsonObject.has("bimage") && !jsonObject.get("bimage").isJsonNull()) {
                bucket2.setImageUrl(jsonObject.get("bimage").getAsString());
            }

            if (jsonObject.has("pimage") && jsonObject.get("pimage").isJsonArray() && jsonObject.get("pimage").getAsJsonArray().size() > 0) {
                // region GET IMAGE URLS AND SET THEM TO BUCKETS
                com.google.gson.JsonArray pimage = jsonObject.get("pimage").getAsJsonArray();
                if (pimage.size() > 0) {
                    JsonObject pType = pimage.get(0).getAsJsonObject();
                    // A created video post gets the key and a fixed duration of "10000". An image
                    // post collects every entry's URL, whatever its type, and uses the last one as
                    // its main image.
                    if (pType.get("photo_type").getAsInt() == 8) {
                        // Video Post
                        bucket2.setMediaType(1);
                        bucket2.setImageKey(pType.get("key").getAsString());
                        Log.d("jcdjkvkj", pType.get("key").getAsString());
                        bucket2.setVideoDuration("10000");
                    } else {
                        // Image Post
                        bucket2.setMediaType(0);
                        bucket2.imageUrls = new ArrayList<>();
                        for (JsonElement imageElement :
                                pimage) {
                            String imageUrl = "https://images.bucketeer.example/" + imageElement.getAsJsonObject().get("key").getAsString();
                            bucket2.imageUrls.add(imageUrl);
                            bucket2.setImageUrl(imageUrl);
                        }
                    }
                }
                // endregion GET IMAGE URLS AND SET THEM TO BUCKETS
            }

            if (jsonObject.has("bname") && !jsonObject.get("bname").isJsonNull()) {
                bucket2.setBucketName(jsonObject.get("bname").getAsString());
            }

            if (jsonObject.has("fName") && !jsonObject.get("fName").isJsonNull()) {
                String fullName = jsonObject.get("fName").getAsString() + " " + jsonObject.get("lName").getAsString();
                bucket2.setFullName(fullName);
            }

            if (jsonObject.has("rating") && !jsonObject.get("rating").isJsonNull()) {
                bucket2.setRating(jsonObject.get("rating").getAsString());
            } else {
                bucket2.setRating("0");
            }

            if (jsonObject.has("ptext") && !jsonObject.get("ptext").isJsonNull()) {
                bucket2.setPostText(jsonObject.get("ptext").getAsString());
            } else {
                bucket2.setPostText("");
            }

            // The target date falls back from target_date to achieve_date, then to a fixed
            // timestamp.
            if (jsonObject.has("target_date") && !jsonObject.get("target_date").isJsonNull()) {
                bucket2.setTargetDate(jsonObject.get("target_date").getAsString());
            } else if (jsonObject.has("achieve_date") && !jsonObject.get("achieve_date").isJsonNull()) {
                bucket2.setTargetDate(jsonObject.get("achieve_date").getAsString());
            } else {
                bucket2.setTargetDate("2019-10-23 06:53:24");
            }

            if (jsonObject.has("location") && !jsonObject.get("location").isJsonNull()) {
                bucket2.setLocation(jsonObject.get("location").getAsString());
            }

            // updatedOn is built from the current time in the locale's short date and medium time
            // form. Everything after character 10 is taken as the time, the whole string goes
            // through MainApplication.formatDate, and the first ten characters of that result are
            // joined with the time. A string of ten characters or fewer leaves updatedOn unset.
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
            String currentDate = df.format(new Date());
            if (currentDate != null && currentDate.length() > 10) {
                String currentTime = currentDate.substring(10, currentDate.length()).trim();
                currentDate = MainApplication.formatDate("dd/MM/yyyy hh:mm:ss", "yyyy-MM-dd hh:mm:ss", currentDate);
                if (currentDate != null && !currentDate.isEmpty()) {
                    currentDate = currentDate.substring(0, 10).trim();
                    bucket2.setUpdatedOn(currentDate + " " + currentTime);
                } else {
                    bucket2.setUpdatedOn(currentDate);
                }
            }

            bucket2.setBucketId(jsonObject.get("bid").getAsString());
            bucket2.setPostId(jsonObject.get("pid").getAsString());
            // The counts default to "0" and are replaced when the response carries likeCount or
            // totalComments. The has check already guarantees get is non-null.
            bucket2.setLikeCount("0");
            bucket2.setCommentCount("0");

            if (jsonObject.has("created_on") && !jsonObject.get("created_on").isJsonNull()) {
                bucket2.setCreatedOn(jsonObject.get("created_on").getAsString());
            }

            if (jsonObject.has("uid") && !jsonObject.get("uid").isJsonNull()) {
                bucket2.setAddedUserId(jsonObject.get("uid").getAsString());
            }
            bucket2.setFollowing(1);

            // When fName is present, this replaces the first and last name set above with fName
            // alone. Otherwise the stored user name is used.
            if (jsonObject.has("fName") && !jsonObject.get("fName").isJsonNull()) {
                bucket2.setFullName(jsonObject.get("fName").getAsString());
            } else {
                if (SessionPrefs.getUserName(context) != null) {
                    bucket2.setFullName(SessionPrefs.getUserName(context));
                }
            }

            if (jsonObject.has("addeduser_uimage") && !jsonObject.get("addeduser_uimage").isJsonNull()) {
                bucket2.setAvatarUrl(jsonObject.get("addeduser_uimage").getAsString());
            } else {
                // Get the image from locally saved preferences.
                if (SessionPrefs.getUserImage(context) != null) {
                    bucket2.setAvatarUrl(SessionPrefs.getUserImage(context));
                }
            }


            bucket2.setUserCount("0");

            if (jsonObject.has("likeCount") && jsonObject.get("likeCount") != null) {
                bucket2.setLikeCount(jsonObject.get("likeCount").getAsString());
            }

            if (jsonObject.has("totalComments") && jsonObject.get("totalComments") != null) {
                bucket2.setCommentCount(jsonObject.get("totalComments").getAsString());
            }

            if (!jsonObject.get("likeTyp").isJsonNull()) {
                if (jsonObject.get("likeTyp").getAsInt() == 1) {
                    bucket2.setLikeStatus(1);
                } else {
                    bucket2.setLikeStatus(0);
                }
            } else {
                bucket2.setLikeStatus(0);
            }

            // A MainApplication.scrollPosition of 0 marks the new bucket as not accomplished, and
            // any other value as accomplished. The value is reset to 0 below.
            if (MainApplication.scrollPosition == 0) {
                bucket2.setAccomplished(false);
            } else {
                bucket2.setAccomplished(true);
            }

            buckets.add(bucket2);

        }
        MainApplication.scrollPosition = 0;
    }
    // endregion ADD NEWLY CREATED BUCKET TO MAIN FEED

    // region OPEN COMMENTS
    public void openComments(int position) {
        // Opens comments for the bucket at position with request code 2, passing ids, image,
        // title, poster id and the current comment count. The position is stored so
        // onActivityResult updates the same row.
        Intent i = new Intent(context, CommentsActivity.class);
        Bundle bundle = new Bundle();
        commentPosition = position;
        bundle.putString("bucket_id", buckets.get(position).getBucketId());
        bundle.putString("post_id", buckets.get(position).getPostId());
        bundle.putString("bucket_image", buckets.get(position).getImageUrl());
        bundle.putString("bucket_title", buckets.get(position).getBucketTitle());
        bundle.putString("puid", buckets.get(position).getUserId());
        bundle.putString("comment_count", buckets.get(position).getCommentCount());
        bundle.putInt("adapterPosition", position);
        bundle.putBoolean("startingFromHomeAdaoter", true);

        i.putExtras(bundle);
        startActivityForResult(i, 2);
        Log.d("axjhajxhbja", "on Comment is called");
        AnalyticsLogger.logCommentOpen(context);
    }
    // endregion OPEN COMMENTS

    // region COMMENTS RESULT
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The count is read back from MainApplication.counter whatever the result code, and pushed
        // to the row as a payload update. A missing adapter or a bad position is only logged.
        if (requestCode == 2) {
            try {
                Bucket2 bucket = buckets.get(commentPosition);
                bucket.setCommentCount(String.valueOf(MainApplication.counter));
                buckets.set(commentPosition, bucket);
                feedAdapter.notifyItemChanged(commentPosition, String.valueOf(MainApplication.counter));
            } catch (Exception e) {
                Log.d("xsjansjk", e.getMessage());
            }
        }
    }
    // endregion COMMENTS RESULT

    // region LIFECYCLE METHODS
    @Override
    public void onPause() {
        // Pausing cancels both timers, but only when both exist. It marks the feed tab as not
        // selected, so a later ready state releases the player instead of starting timers, and
        // then releases the player.
        super.onPause();
        if (swipeTimer != null && wishTimer != null) {
            swipeTimer.cancel();
            wishTimer.cancel();
        }
        MainApplication.selectedTab = 0;
        Log.e(TAG, "onPause:**************Player Released ");
        releasePlayer();
    }

    // region ON STOP
    @Override
    public void onStop() {
        // Repeats the onPause teardown of timers, tab selection and player.
        super.onStop();

        // region STOP TIMERS ON STOP
        if (swipeTimer != null && wishTimer != null) {
            // Stop the timers.
            swipeTimer.cancel();
            wishTimer.cancel();
        }
        // endregion STOP TIMERS ON STOP
        MainApplication.selectedTab = 0;
        releasePlayer();
    }
    // endregion ON STOP

    // region ON RESUME
    @Override
    public void onResume() {
        // Rebinds the current post when the list has items and no created bucket is pending.
        // currentPosition is set to 0 when it is -1, out of range, or the list has one item. The
        // post is then bound as a video or an image if the pager shows page 0, and in every other
        // case the player is only released.
        super.onResume();

        MainApplication.selectedTab = 1;
        if (buckets != null && MainApplication.jsonResponse == null) {
            if (buckets.size() > 0) {
                if (currentPosition == -1 || buckets.size() == 1) {
                    currentPosition = 0;
                } else {
                    if (currentPosition >= buckets.size()) {
                        currentPosition = 0;
                    }
                }
                Log.d("nmznxnx", String.valueOf(buckets.get(currentPosition).getMediaType()));
                Log.d("nmznxnx", String.valueOf(viewPager.getCurrentItem()));
                if (viewPager.getCurrentItem() == 0) {
                    if (buckets.get(currentPosition).getMediaType() == 1) {
                        releasePlayer();
                        bindVideoPost(currentPosition);
                    } else {
                        releasePlayer();
                        bindImagePost(currentPosition);
                    }
                } else {
                    releasePlayer();
                }
            } else {
                releasePlayer();
            }
        } else {
            releasePlayer();
        }
    }
    // endregion ON RESUME

    // region ON DESTROY
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared static player is released when the fragment is destroyed. Its reference stays
        // set.
        if (player != null) {
            player.release();
        }
    }
    // endRegion ON DESTROY
    // endregion LIFECYCLE METHODS

    // region SET PLAYER STUFF
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

        // Drives the timers and the buffering spinner from player state, using ExoPlayer's codes 1
        // for idle, 2 for buffering and 3 for ready. While idle or buffering with playback paused,
        // the spinner shows and both timers pause.
        Log.e(TAG, "onPlayerStateChanged: ^^^^^^^^^^" + playWhenReady);
        Log.e(TAG, "onPlayerStateChanged: $$$$$$$$$$$$" + playbackState);
        // 2 = buffering, 1 = idle
        if (playbackState == 2 || playbackState == 1) {
            if (!playWhenReady) {
                progressBar.setVisibility(View.VISIBLE);
                if (wishTimer != null && swipeTimer != null) {
                    // Pause the timers
                    wishTimer.pause();
                    swipeTimer.pause();
                }
            }
        } else if (playbackState == 3) {
            // 3 = ready: hide buffering window and resume from where paused
            if (mediaType == 1) {
                // A ready state while another tab is selected releases the player. On the feed
                // tab, a paused ready state pauses running timers. A playing one reveals the video
                // over the thumbnail, then resumes both timers or, the first time, starts them.
                // hasStartedPlayback is set either way, so if the first ready state arrives
                // paused, a later play does not start the timers.
                if (MainApplication.selectedTab == 1) {
                    if (!playWhenReady) {
                        if (wishTimer != null && swipeTimer != null) {
                            if (wishTimerRunning && swipeTimerRunning) {
                                // Pause the timers
                                wishTimer.pause();
                                swipeTimer.pause();
                            }
                        }
                    } else {
                        progressBar.setVisibility(View.GONE);
                        playerView.setVisibility(View.VISIBLE);
                        thumbnailView.setVisibility(View.GONE);
                        if (wishTimerRunning && swipeTimerRunning) {
                            // Resume the timers
                            wishTimer.resume();
                            swipeTimer.resume();
                        } else if (!hasStartedPlayback) {
                            // just Start the timers
                            wishTimer.start();
                            swipeTimer.start();
                        }
                    }
                    hasStartedPlayback = true;
                } else {
                    releasePlayer();
                }
            }
        }
    }
    // endregion SET PLAYER STUFF

    private void scheduleBind(final int position) {


        // Binds the post at position one second later on a Handler for the calling thread's
        // looper, releasing the shared player first. Videos and images are bound only while the
        // pager is on page 0. A position no longer in the list is ignored.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                releasePlayer();
                if (buckets.size() > 0 && position != -1) {
                    try {
                        if (buckets.get(position).getMediaType() == 1) {
                            releasePlayer();
                            if (viewPager.getCurrentItem() == 0) {
                                bindVideoPost(position);
                            }

                        } else {
                            releasePlayer();
                            if (viewPager.getCurrentItem() == 0) {
                                bindImagePost(position);
                            }
                        }
                    } catch (IndexOutOfBoundsException exception) {
                    }

                    // region RELATED TOOLTIP
                    try {
                        // After binding, the swipe-up hint shows once (marker 5) under the
                        // hint-state gate. Any exception in this block clears the session,
                        // restarts at the walkthrough in a fresh task and finishes the host
                        // activity.
                        if (SessionPrefs.getTutorialFlags(context).getClass().getName().equals("java.lang.String")) {
                            if (!SessionPrefs.getTutorialFlags(context).contains("5")) {
                                if (SessionPrefs.getHintState(context).equalsIgnoreCase("0")) {
                                    FeedActivity.showSwipeHint("up");
                                    FeedActivity.animateScrim(1);
                                    SessionPrefs.setTutorialFlags(context, SessionPrefs.getTutorialFlags(context).concat(",5"));
                                    SessionPrefs.setHintState(context, "1");
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SessionPrefs.clearSession(context);
                        Intent intent = new Intent(context, WalkthroughActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ((FeedActivity)context).finish();
                    }
                    // endregion RELATED TOOLTIP
                }

            }
        }, 1000);


    }

    /**
     * Records a view of the bucket and post with fixed event codes. The result is ignored on both
     * success and failure.
     */
    private static void trackBucketView(String bucketId, String postId, Context context) {

        HashMap<String, String> map = new HashMap<>();
        map.put("bid", bucketId);
        map.put("etype", "3");
        map.put("isTrendingStory", "0");
        map.put("ltype", "1");
        map.put("ntype", "1");
        map.put("pid", postId);
        map.put("pptype", "6");
        map.put("sid", "");

        Call<JsonObject> call = ApiClient.getInstance(context)
                .getService().recordBucketView(map,
                        SessionPrefs.getAuthToken(context),
                        SessionPrefs.getUserId(context));

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });

    }

    // region BOTTOM DIALOG
    public void showActionDialog(String user_id, String post_id, Bucket2 pendingBucket) {
        // Shows the bottom action sheet for the bucket, with the user and post ids as arguments,
        // through FeedActivity's static fragment manager.
        ActionBottomDialogFragment addPhotoBottomDialogFragment =
                ActionBottomDialogFragment.newInstance(pendingBucket, context);
        Bundle bundle = new Bundle();
        bundle.putString("user_id", user_id);
        bundle.putString("post_id", post_id);
        addPhotoBottomDialogFragment.setArguments(bundle);
        addPhotoBottomDialogFragment.show(FeedActivity.fragmentManager,
                "ActionBottomDialog");

    }
    // endregion BOTTOM DIALOG

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both request codes come from this class, and each replays the action that was waiting on
        // the prompt.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The download action is replayed whether or not access was granted. For a write
        // request, the pending share is replayed only once access has been granted.
        if (requestCode == WRITE_PERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                shareBucket(pendingBucket);
                pendingBucket = new Bucket2();
            }
        } else if (requestCode == DOWNLOAD_PERMISSION_REQUEST) {
            downloadVideo(pendingDownloadUrl);
        }
    }

    /**
     * Shares the bucket when write access is held; otherwise it asks for access, and
     * onRequestPermissionsResult calls back here once access is granted. Spaces in the title
     * become hyphens for the link, so "Learn to surf" becomes "Learn-to-surf", which is joined
     * with the user slug and the post id. The message text keeps the original title.
     */
    private void shareBucket(Bucket2 DashBucket) {

        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_PERMISSION_REQUEST);
        } else {
            String shareText;
            String bucket_title = DashBucket.getBucketTitle();

            if (DashBucket.getBucketTitle() != null && DashBucket.getBucketTitle().contains(" ")) {
                bucket_title = DashBucket.getBucketTitle().replace(" ", "-").trim();
            }
            // Link to the shared post
            shareText = "https://www.bucketeer.example/" + SessionPrefs.getUserSlug(context) + "/bucket-list/" + bucket_title + "/post/" + DashBucket.getPostId();


            String message = "Hey, Check out this fantastic Bucket List -(" + DashBucket.getBucketTitle() + " by " + DashBucket.getAddedUserName() + ") on Bucketeer. I'm sure you are going to love it!";

            // The bucket image URL and the message with the link appended are handed to
            // MainApplication.shareImageToPackage, and the share is logged.
            MainApplication.shareImageToPackage(context, DashBucket.getImageUrl(), message + " - Click here:" + shareText, null);
            AnalyticsLogger.logShare(context);
        }

    }

    /**
     * Sends a report flag for user fuid. Any 200 body that holds an error object counts as
     * handled: its errMsg is shown and the bucket at position is marked as followed in the list.
     * position must be in range.
     */
    public void reportUser(final Context context, String fuid, String flag, final int position) {

        HashMap<String, String> map = new HashMap<>();
        map.put("flag", flag);
        map.put("fuid", fuid);

        Call<JsonObject> call = ApiClient.getInstance(context)
                .getService().reportUser(map,
                        SessionPrefs.getAuthToken(context),
                        SessionPrefs.getUserId(context));

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null && response.code() == 200 && response.body().has("error")) {

                    JsonObject errorObject = response.body().get("error").getAsJsonObject();

                    Toast.makeText(context, errorObject.get("errMsg").getAsString(), Toast.LENGTH_SHORT).show();

                    Log.d("xkskskz", String.valueOf(position) + ":" + String.valueOf(buckets.size()));

                    Bucket2 swipeBucket = buckets.get(position);
                    swipeBucket.setFollowing(1);
                    buckets.set(position, swipeBucket);

                } else {
                    if (context != null) {
                        Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

                if (context != null) {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    // region LIKE ANIMATION
    public void showLikeAnimation(Bucket2 bucket, RelativeLayout relativeLayout, MotionEvent e) {

        // Places a heart image 100 px up and left of the touch point and fades it out. It also
        // toggles the like of the row at currentPosition based on the displayed count, which must
        // parse as an integer. The server call then updates the model in its callback. If that row
        // is not on screen, nothing happens.
        int x = (int) e.getX();
        int y = (int) e.getY();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        final ImageView likeImageview = new ImageView(com.facebook.FacebookSdk.getApplicationContext());

        x -= 100;
        y -= 100;

        layoutParams.setMargins(x, y, 0, 0);
        likeImageview.setLayoutParams(layoutParams);
        likeImageview.setElevation(10);

        if (currentPosition == -1) {
            currentPosition = 0;
        }

        View v = layoutManager.findViewByPosition(currentPosition);
        if (v != null) {

            ShineButton button = v.findViewById(R.id.like_image);
            TextView likeCount = v.findViewById(R.id.textView_feed_likeCount);
            int countValue = Integer.parseInt(likeCount.getText().toString());

            if (bucket.getLikeStatus() == 1) {
                // Already liked, so unlike it.
                likeImageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_like));
                button.setChecked(false);

                // region UNLIKE BUCKET FUNCTIONALITY
                unlikeBucket(context,
                        bucket.getBucketId(),
                        bucket.getPostId());
                // endregion UNLIKE BUCKET FUNCTIONALITY

                int unlikedCount = countValue - 1;
                // The displayed count drops by one, and the count view hides at 1 or below. "2"
                // becomes a hidden "1", "1" becomes a hidden "0", and "5" shows "4".
                if (unlikedCount == 1) {
                    // Singular
                    likeCount.setText(unlikedCount + "");
                    likeCount.setVisibility(View.INVISIBLE);
                } else if (unlikedCount > 0) {
                    // Plural
                    likeCount.setText(unlikedCount + "");
                } else {
                    likeCount.setText("0");
                    likeCount.setVisibility(View.INVISIBLE);
                }

            } else {
                // region LIKE BUCKET FUNCTIONALITY
                likeImageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_like_fill));
                button.setChecked(true);
                likeCount.setVisibility(View.VISIBLE);
                // The displayed count rises by one and is made visible, so "0" shows "1". The
                // model is updated only when the server call succeeds.
                int newCount = countValue + 1;
                likeCount.setText(newCount + "");
                // endregion LIKE BUCKET FUNCTIONALITY

                // region LIKE BUCKET
                likeBucket(context, bucket.getBucketId(), bucket.getPostId());
                // endregion LIKE BUCKET
            }

            // Removing the heart when the fade ends keeps repeated double taps from piling up
            // views in the container.
            relativeLayout.addView(likeImageview);
            Animation fadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    relativeLayout.removeView(likeImageview);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            likeImageview.startAnimation(fadeOut);

        }
    }
    // endregion LIKE ANIMATION

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Queues url with the system DownloadManager over Wi-Fi or mobile data but not while roaming,
     * notifying on completion. In the "yymmhh" pattern, mm is the minute and hh the 12-hour hour,
     * so at 3:07 PM the stamp ends in "0703". The file goes under a folder in the public Downloads
     * directory, with the stamp and the whole URL added to its path.
     */
    private void downloadVideo(String url) {

        Log.e("TAG", "downloadInvoice: " + url);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(url));
        downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                .setAllowedOverRoaming(false);
        downloadRequest.allowScanningByMediaScanner();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yymmhh");
        String date = simpleDateFormat.format(new Date());
        downloadRequest.setTitle("video" + date + ".mp4");
        downloadRequest.setDescription("Downloading Video ");
        downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadRequest.setVisibleInDownloadsUi(true);
        downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/BucketeerVideo/" + "/" + date + url);
        downloadManager.enqueue(downloadRequest);
    }

    /**
     * Detaches this fragment as listener and releases the shared static player, leaving the
     * reference itself set.
     */
    public void releasePlayer() {
        if (player != null) {
            player.removeListener(this);
            player.release();
        }
    }

    /**
     * The remaining listener callbacks are left empty. Only state changes drive the timers and
     * views.
     */
    @Override
    public void onSeekProcessed() {
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    @Override
    public void onLoadingChanged(boolean enabled) {
    }

    @Override
    public void onRepeatModeChanged(int value) {
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean enabled) {
    }

    // Receives the shown bucket's image, video thumbnail and title.
    public interface BucketActionListener {
        /**
         * Both binders call this with the same image URL that is stored in
         * MainApplication.referrer. Image posts pass an empty thumbnail URL.
         */
        void onBucketAction(String imageUrl, String thumbnailUrl, String bucketTitle);
    }

    /**
     * Runs fetchBuckets off the main thread. That step only builds and enqueues the request, and
     * the page is handled later in the Retrofit callbacks. The progress and post-execute steps
     * only log or do nothing.
     */
    @SuppressLint("StaticFieldLeak")
    private class AsyncTaskRunner extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            publishProgress("Sleeping..."); // Calls onProgressUpdate()
            // region FETCH BUCKETS FROM SERVER AND UPDATE THEM IN FEED ADAPTER
            fetchBuckets();
            // endregion FETCH BUCKETS FROM SERVER AND UPDATE THEM IN FEED ADAPTER
            return null;
        }


        @Override
        protected void onPreExecute() {
            Log.e(TAG, "onPreExecute: ***********"); // Runs immediately when task starts.
        }


        @Override
        protected void onProgressUpdate(String... text) {
            Log.e(TAG, "onProgressUpdate: " + text);
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    // region VIEW COUNT FUNCTIONALITY
    private void loadViewCount(final String imageKey, final MyTextView_Roboto_Regular viewCount) {
        // Requests the view count for one media key and writes the formatted number into viewCount
        // when it is above zero. A count of zero leaves the existing text. Nothing is requested
        // while the list is empty.
        if (buckets != null && buckets.size() > 0) {

            ArrayList<String> imageKeys = new ArrayList<>();
            imageKeys.add(imageKey);

            HashMap<String, String> map = new HashMap<>();
            map.put("0", imageKey);
            map.put("vkeys", imageKey);
            map.put("bMobile", "true");

            Call<JsonObject> call = ApiClient.getInstance(context)
                    .getService().fetchViewCount(map,
                            SessionPrefs.getAuthToken(context),
                            SessionPrefs.getUserId(context));

            call.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.code() == 200) {
                        try {
                            JsonObject errorObject = response.body().get("error").getAsJsonObject();
                            // Only errCode 0 with a result array is read, and only its first
                            // element's views value is used. A missing error object, result or
                            // views field throws, and the catch logs it.
                            if (errorObject != null && errorObject.get("errCode") != null && errorObject.get("errCode").getAsInt() == 0) {
                                if (response.body().has("result")) {
                                    JsonObject resultObject = response.body().get("result").getAsJsonArray().get(0).getAsJsonObject();
                                    String count = String.valueOf(resultObject.get("views").getAsInt());
                                    if (resultObject.get("views").getAsInt() > 0) {
                                        viewCount.setText(MainApplication.formatCount(context, Integer.valueOf(count)));
                                    }
                                }
                            }
                        } catch (Exception e) {
                            Log.d("checkingBug", e.getMessage());
                        }

                    } else {
                        if (context != null) {
                            Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    if (context != null) {
                        if (t instanceof SocketTimeoutException) {
                            Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

        }

    }
    // endregion VIEW COUNT FUNCTIONALITY
}
