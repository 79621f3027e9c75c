/*
 * Builds a browse screen of buckets: a banner carousel at the top and eight horizontally scrolling
 * sections, all filled through the same getCategoryBuckets service call with a different cids
 * value per section. onCreate binds the views and registers click handling. It also starts a timer
 * that auto-advances the banner pager and attaches a paging scroll listener to each section, then
 * requests the popular section and the banners. First pages arrive through a chain in which each
 * section's response starts the next section's request. Later pages are requested by the scroll
 * listeners with status 1 and appended to the existing adapter. The feedDialog panel and its
 * dimming scrim are shown and hidden through the static animateScrim, which depends on static view
 * fields assigned in onCreate.
 */
package com.sybenor.bucketlist.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.abdularis.civ.AvatarImageView;
import com.github.abdularis.civ.CircleImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import velnenix.com.flyy.helpers.SpaceItemDecoration;
import com.sybenor.bucketlist.adapter.BannerPagerAdapter;
import com.sybenor.bucketlist.adapter.BucketCardAdapter;
import com.sybenor.bucketlist.adapter.ExploreBucketAdapter;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.model.Bucket;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One onClick serves every view that onCreate registers with this activity as listener; the search
 * and offer icons use their own anonymous listeners instead.
 */
public class ExploreActivity extends AppCompatActivity implements View.OnClickListener {
    LinearLayout feedButton;
    LinearLayout exploreButton;
    LinearLayout addToBucketButton;
    LinearLayout notificationButton;
    LinearLayout profileButton;
    LinearLayout beenThereButton;
    LinearLayout wantToDoButton;
    ImageView homeMenuIcon;
    ImageView exploreMenuIcon;
    ImageView notificationMenuIcon;
    ImageView profileMenuIcon;
    CircleImageView addBucketImage;
    ImageView closeSheetButton;
    /**
     * Each section has its own horizontal RecyclerView; it gets a layout manager and a scroll
     * listener in onCreate, but an adapter only once its first page parses with a result array.
     */
    private RecyclerView popularRecycler, photoRecycler, adventureRecycler, travelRecycler, foodRecycler, diyRecycler, fitnessRecycler, sportsRecycler;
    /**
     * Static so the static animateScrim can reach it; each onCreate overwrites it with the newest
     * instance's view.
     */
    public static LinearLayout exploreBucketLayout;
    /**
     * Each list field is replaced with a fresh ArrayList on every response for its section, so
     * after a paged load it holds only that page rather than everything the recycler shows.
     */
    private ArrayList<Bucket> popularList, photoList, adventureList, travelList, foodList, fitnessList, sportsList, diyList;
    /**
     * Filled by loadBanners and handed to a new BannerPagerAdapter; when the banner result array
     * is empty it stays empty and no adapter is built.
     */
    private ArrayList<Bucket> bannerBuckets;
    private RelativeLayout mainLayout;
    /**
     * All eight containers are hidden in onCreate, and each becomes visible only when its first
     * page returns a result array, so a section whose first request fails stays hidden.
     */
    private LinearLayout popularSection, photoSection, adventureSection, travelSection, foodSection, diySection, fitnessSection, sportsSection;
    ViewPager bannerPager;
    /**
     * Exactly four dots exist, recoloured by selectIndicator; pager positions beyond the fourth
     * have no dot of their own.
     */
    private ImageView indicatorOne, indicatorTwo, indicatorThree, indicatorFour;
    /**
     * Static target of the fade in animateScrim, whose alpha moves between 0 and 0.5.
     */
    static ImageView scrimImage;
    /**
     * Static panel made visible by the two add controls and hidden again by close_sheet and by
     * every navigation branch of onClick.
     */
    public static View feedDialog;
    private ExploreBucketAdapter popularAdapter;
    private BucketCardAdapter photoAdapter, adventureAdapter, travelAdapter, foodAdapter, diyAdapter, fitnessAdapter, sportsAdapter;
    private LinearLayoutManager popularLayoutManager, photoLayoutManager, adventureLayoutManager, travelLayoutManager,
            foodLayoutManager, diyLayoutManager, fitnessLayoutManager, sportsLayoutManager;
    AvatarImageView userAvatar;
    ProgressBar progressBar;
    View goToProfileView;
    ImageView offerTagImage;
    LinearLayout featuredLayout;
    /**
     * Assigned this activity in onCreate and used by the network callbacks, the static methods and
     * every SessionPrefs lookup; a later instance replaces it.
     */
    private static Context appContext;
    private static final String logTag = ExploreActivity.class.getSimpleName();
    /**
     * Static because animateScrim is static; each animateScrim call cancels the current set and
     * replaces it with a new one.
     */
    private static AnimatorSet scrimAnimatorSet;
    /**
     * Holds the fade built by the last animateScrim call; a state other than 0 or 1 leaves it as
     * it was.
     */
    private static ObjectAnimator scrimAnimator;

    /**
     * Paging state for the popular section, repeated with the same meaning for each section below.
     * Loading starts true, so no page is requested until the item count has first risen above
     * previousTotal. pageOffset is the st value of the last page asked for and grows by 5. The
     * count fields are refreshed from the layout manager on every scroll event.
     */
    private boolean popularLoading = true;
    private int popularPreviousTotal = 0;
    private int popularChildCount, popularItemCount, popularFirstVisible, popularPageOffset = 0;

    private boolean photoLoading = true;
    private int photoPreviousTotal = 0;
    private int photoChildCount, photoItemCount, photoFirstVisible, photoPageOffset = 0;

    private boolean adventureLoading = true;
    private int adventurePreviousTotal = 0;
    private int adventureChildCount, adventureItemCount, adventureFirstVisible, adventurePageOffset = 0;

    private boolean travelLoading = true;
    private int travelPreviousTotal = 0;
    private int travelChildCount, travelItemCount, travelFirstVisible, travelPageOffset = 0;

    private boolean foodLoading = true;
    private int foodPreviousTotal = 0;
    private int foodChildCount, foodItemCount, foodFirstVisible, foodPageOffset = 0;

    private boolean diyLoading = true;
    private int diyPreviousTotal = 0;
    private int diyChildCount, diyItemCount, diyFirstVisible, diyPageOffset = 0;

    private boolean fitnessLoading = true;
    private int fitnessPreviousTotal = 0;
    private int fitnessChildCount, fitnessItemCount, fitnessFirstVisible, fitnessPageOffset = 0;

    private boolean sportsLoading = true;
    private int sportsPreviousTotal = 0;
    private int sportsChildCount, sportsItemCount, sportsFirstVisible, sportsPageOffset = 0;

    /**
     * Next pager position for the auto-advance runnable. Swiping does not update it, since
     * onPageSelected only recolours the dots, so the next tick moves to this index whatever page
     * is shown.
     */
    int bannerIndex = 0;
    final long timerDelay = 500;
    final long timerPeriod = 3000;
    /**
     * Kept in a field so onDestroy can cancel it; a java.util.Timer keeps its own background
     * thread running until cancel is called.
     */
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, which would otherwise find
        // nothing and return null.
        setContentView(R.layout.activity_explore);
        // Set before the first SessionPrefs lookup below, which reads through appContext.
        appContext = this;
        popularRecycler = findViewById(R.id.recyclerViewthree);
        photoRecycler = findViewById(R.id.recyclerVieweleven);
        adventureRecycler = findViewById(R.id.recyclerViewTwelve);
        travelRecycler = findViewById(R.id.recyclerViewThirteen);
        foodRecycler = findViewById(R.id.recyclerViewFourteen);
        diyRecycler = findViewById(R.id.recyclerViewFifteen);
        fitnessRecycler = findViewById(R.id.recyclerViewSixteen);
        sportsRecycler = findViewById(R.id.recyclerViewSeventeen);
        mainLayout = findViewById(R.id.main_layout);
        popularSection = findViewById(R.id.popular_lini);
        photoSection = findViewById(R.id.photo_lini);
        adventureSection = findViewById(R.id.adventure_lini);
        travelSection = findViewById(R.id.travel_rel);
        foodSection = findViewById(R.id.food_lini);
        diySection = findViewById(R.id.diy_lini);
        fitnessSection = findViewById(R.id.fitness_lini);
        sportsSection = findViewById(R.id.sports_lini);
        bannerPager = findViewById(R.id.viewPager);
        indicatorOne = findViewById(R.id.indicator1);
        indicatorTwo = findViewById(R.id.indicator2);
        indicatorThree = findViewById(R.id.indicator3);
        indicatorFour = findViewById(R.id.indicator4);
        homeMenuIcon = findViewById(R.id.feed_menu_home);
        exploreMenuIcon = findViewById(R.id.feed_menu_explore);
        notificationMenuIcon = findViewById(R.id.feed_menu_noti);
        profileMenuIcon = findViewById(R.id.feed_menu_profile);
        addBucketImage = findViewById(R.id.add_bucket_img);
        scrimImage = findViewById(R.id.scrim_img);
        exploreBucketLayout = findViewById(R.id.explore_bucket_lini);
        feedButton = findViewById(R.id.feed_btn);
        exploreButton = findViewById(R.id.explore_btn);
        addToBucketButton = findViewById(R.id.add_to_bucket);
        notificationButton = findViewById(R.id.notification_btn);
        profileButton = findViewById(R.id.profile_btn);
        beenThereButton = findViewById(R.id.been_there_done_lini);
        wantToDoButton = findViewById(R.id.want_to_do_it_lini);
        closeSheetButton = findViewById(R.id.close_sheet);
        feedDialog = findViewById(R.id.feed_dialog);
        userAvatar = findViewById(R.id.user_image);
        goToProfileView = findViewById(R.id.goToProfile);
        offerTagImage = findViewById(R.id.imageView_toolbar_offer_tag);
        progressBar = findViewById(R.id.progress_bar);
        featuredLayout = findViewById(R.id.relone);

        // Sections stay hidden until their first page returns; meanwhile the loader added further
        // down is shown.
        popularSection.setVisibility(View.GONE);
        photoSection.setVisibility(View.GONE);
        adventureSection.setVisibility(View.GONE);
        travelSection.setVisibility(View.GONE);
        foodSection.setVisibility(View.GONE);
        fitnessSection.setVisibility(View.GONE);
        fitnessSection.setVisibility(View.GONE);
        sportsSection.setVisibility(View.GONE);
        diySection.setVisibility(View.GONE);

        // Every view registered here routes to onClick below, which switches on the view id.
        feedButton.setOnClickListener(this);
        exploreButton.setOnClickListener(this);
        addToBucketButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        profileButton.setOnClickListener(this);
        beenThereButton.setOnClickListener(this);
        wantToDoButton.setOnClickListener(this);
        closeSheetButton.setOnClickListener(this);
        goToProfileView.setOnClickListener(this);
        addBucketImage.setOnClickListener(this);

        ImageView searchIcon = findViewById(R.id.imageView_toolbar_search);
        // The avatar loads the stored image only when the saved value is non-null, non-empty and
        // not the literal text "null"; every other case falls back to state 1 with the user's name
        // as text. Example: a stored value of "NULL" also takes the text branch, because the
        // comparison ignores case.
        if (SessionPrefs.getUserImage(appContext) != null) {
            if (!SessionPrefs.getUserImage(appContext).equalsIgnoreCase("") && !SessionPrefs.getUserImage(appContext).equalsIgnoreCase("null")) {
                userAvatar.setState(2);
                MainApplication.loadImage(appContext, SessionPrefs.getUserImage(appContext), userAvatar);
            } else {
                userAvatar.setState(1);
                userAvatar.setText(SessionPrefs.getUserName(appContext));
            }
        } else {
            userAvatar.setState(1);
            userAvatar.setText(SessionPrefs.getUserName(appContext));
        }

        // Both toolbar icons get a black tint at 60% opacity; each opens its own screen and logs
        // its own analytics event when clicked.
        MainApplication.setImageTint(appContext, searchIcon, R.color.black);
        searchIcon.setAlpha(0.6F);
        MainApplication.setImageTint(appContext, offerTagImage, R.color.black);
        offerTagImage.setAlpha(0.6F);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ExploreActivity.this, SearchAutoSuggest.class));
                AnalyticsLogger.logSearchClick(appContext);
            }
        });

        offerTagImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ExploreActivity.this, DealsComingActivity.class));
                AnalyticsLogger.logDealsClick(appContext);
            }
        });

        // Created here, ahead of the animateScrim(0) call at the end of onCreate, because
        // animateScrim calls cancel on this set before building a new one.
        scrimAnimatorSet = new AnimatorSet();

        final RelativeLayout profileToolbar = findViewById(R.id.profile_toolbar_rel);
        // View.setOnScrollChangeListener exists only from API 23 (Android M), so on older devices
        // the toolbar keeps its initial background while scrolling.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            findViewById(R.id.main_scroll).setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The toolbar turns white once the scroll offset passes 580 pixels and
                    // transparent again at or below it; the check reads oldScrollY, the position
                    // before this scroll step.
                    if (oldScrollY > 580) {
                        profileToolbar.setBackgroundColor(appContext.getResources().getColor(R.color.white));
                    } else {
                        profileToolbar.setBackgroundColor(appContext.getResources().getColor(android.R.color.transparent));
                    }
                }
            });
        }

        // The loader is added before any request starts. It is removed only by the first popular
        // page request in loadPopularBuckets, on success or failure.
        mainLayout.addView(MainApplication.showLoader(appContext, 0));
        // Highlights the first dot at start, before any banner adapter exists, so the dots match
        // pager position 0.
        selectIndicator(0);

        // Only onPageSelected does work: it keeps the dots in step with the shown page, whether
        // the page changed by a swipe or by the timer.
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            public void run() {
                // The index wraps before use once it reaches the number of banner pages, so
                // auto-advance cycles through every page.
                if (bannerPager.getAdapter() == null || bannerIndex >= bannerPager.getAdapter().getCount()) {
                    bannerIndex = 0;
                }
                // Post-increment moves to the current index and then advances it. With three
                // banner pages the ticks select 0, 1 and 2; then the index 3 fails the size check,
                // is reset, and the next tick selects 0 again. The true flag animates each move.
                bannerPager.setCurrentItem(bannerIndex++, true);
            }
        };
        // The TimerTask runs on a background thread, so it only posts to the handler. The handler
        // was created in onCreate and so runs the page change on the main thread, where views may
        // be touched. The first tick comes after 500 ms, then one every 3000 ms. The timer is
        // kept in a field and cancelled in onDestroy.
        timer = new Timer();
        // Ticks may arrive before the banner adapter is set. setCurrentItem then has no pages to
        // move to, and bannerIndex wraps back to 0.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(runnable);
            }
        }, timerDelay, timerPeriod);

        // Popular recycler scroll listener
        popularLayoutManager = new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false);
        // Horizontal and not reversed, so a positive dx in the listener below means scrolling
        // toward later items. setHasFixedSize tells the recycler that its own size does not change
        // with adapter contents.
        popularRecycler.setLayoutManager(popularLayoutManager);
        popularRecycler.setHasFixedSize(true);
        popularRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                popularChildCount = popularLayoutManager.getChildCount();
                popularItemCount = popularLayoutManager.getItemCount();
                popularFirstVisible = popularLayoutManager.findFirstVisibleItemPosition();
                // Only scrolls toward the end can trigger a page; scrolls back toward the start
                // just refresh the counts.
                if (dx > 0) {
                    if (popularLoading) {
                        // The first forward scroll after new items arrive clears loading and
                        // records the new total. While a page is in flight the count is unchanged,
                        // so loading stays true and no duplicate request goes out. If a page adds
                        // no items, the count never passes previousTotal, so this section asks for
                        // no further pages.
                        if (popularItemCount > popularPreviousTotal) {
                            popularLoading = false;
                            popularPreviousTotal = popularItemCount;
                        }
                    }
                    // Requests a page when the items not yet attached are within five of the first
                    // visible position. Example: a first page of 5 items, 3 attached, first
                    // visible 0 gives 5 - 3 = 2 <= 0 + 5, so the first forward scroll asks for st
                    // 5. Once that adds 5 more, 10 items with 3 attached and first visible 2 give
                    // 7 <= 7, and st 10 is requested.
                    if (!popularLoading && (popularItemCount - popularChildCount) <= (popularFirstVisible + 5)) {
                        // The offset steps by 5, the same as the lt value sent with every request,
                        // so successive pages use st 5, 10, 15 and so on.
                        popularPageOffset += 5;
                        loadPopularBuckets(popularPageOffset, 1);
                        // Set right after the request is queued, so further scroll events cannot
                        // request again until the item count rises.
                        popularLoading = true;
                    }
                }
            }
        });

        // Photo recycler scroll listener
        photoLayoutManager = new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false);
        // Same paging rules as the popular section, with its own counters and loadPhotoBuckets as
        // the page source.
        photoRecycler.setLayoutManager(photoLayoutManager);
        photoRecycler.setHasFixedSize(true);
        photoRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                photoChildCount = photoLayoutManager.getChildCount();
                photoItemCount = photoLayoutManager.getItemCount();
                photoFirstVisible = photoLayoutManager.findFirstVisibleItemPosition();
                if (dx > 0) {
                    if (photoLoading) {
                        if (photoItemCount > photoPreviousTotal) {
                            photoLoading = false;
                            photoPreviousTotal = photoItemCount;
                        }
                    }
                    // Example: 15 items, 4 attached and first visible 6 give 11 <= 11, so the next
                    // photo page is requested.
                    if (!photoLoading && (photoItemCount - photoChildCount) <= (photoFirstVisible + 5)) {
                        photoPageOffset += 5;
                        loadPhotoBuckets(photoPageOffset, 1);
                        photoLoading = true;
                    }
                }
            }
        });

        // Adventure recycler scroll listener
        adventureLayoutManager = new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false);
        // Same paging rules again, with the adventure counters and loadAdventureBuckets.
        adventureRecycler.setLayoutManager(adventureLayoutManager);
        adventureRecycler.setHasFixedSize(true);
        adventureRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                adventureChildCount = adventureLayoutManager.getChildCount();
                adventureItemCount = adventureLayoutManager.getItemCount();
                adventureFirstVisible = adventureLayoutManager.findFirstVisibleItemPosition();
                if (dx > 0) {
                    if (adventureLoading) {
                        if (adventureItemCount > adventurePreviousTotal) {
                            adventureLoading = false;
                            adventurePreviousTotal = adventureItemCount;
                        }
                    }
                    if (!adventureLoading && (adventureItemCount - adventureChildCount) <= (adventureFirstVisible + 5)) {
                        adventurePageOffset += 5;
                        // Status 1 makes loadAdventureBuckets append through addItems and keeps it
                        // from starting the travel request.
                        loadAdventureBuckets(adventurePageOffset, 1);
                        adventureLoading = true;
                    }
                }
            }
        });

        // Travel recycler scroll listener
        travelLayoutManager = new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false);
        // Same paging rules, with the travel counters and loadTravelBuckets.
        travelRecycler.setLayoutManager(travelLayoutManager);
        travelRecycler.setHasFixedSize(true);
        travelRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                travelChildCount = travelLayoutManager.getChildCount();
                travelItemCount = travelLayoutManager.getItemCount();
                travelFirstVisible = travelLayoutManager.findFirstVisibleItemPosition();
                if (dx > 0) {
                    if (travelLoading) {
                        if (travelItemCount > travelPreviousTotal) {
                            travelLoading = false;
                            travelPreviousTotal = travelItemCount;
                        }
                    }
                    if (!travelLoading && (travelItemCount - travelChildCount) <= (travelFirstVisible + 5)) {
                        travelPageOffset += 5;
                        // A paged travel response is appended to the travel adapter and starts no
                        // other section.
                        loadTravelBuckets(travelPageOffset, 1);
                        travelLoading = true;
                    }
                }
            }
        });

        // Food recycler scroll listener
        foodLayoutManager = new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false);
        // Same paging rules, with the food counters and loadFoodBuckets.
        foodRecycler.setLayoutManager(foodLayoutManager);
        foodRecycler.setHasFixedSize(true);
        foodRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                foodChildCount = foodLayoutManager.getChildCount();
                foodItemCount = foodLayoutManager.getItemCount();
                foodFirstVisible = foodLayoutManager.findFirstVisibleItemPosition();
                if (dx > 0) {
                    if (foodLoading) {
                        if (foodItemCount > foodPreviousTotal) {
                            foodLoading = false;
                            foodPreviousTotal = foodItemCount;
                        }
                    }
                    if (!foodLoading && (foodItemCount - foodChildCount) <= (foodFirstVisible + 5)) {
                        foodPageOffset += 5;
                        // Example: 10 items, 2 attached and first visible 2 give 8 <= 7, which is
                        // false; at first visible 3 it becomes 8 <= 8 and this call runs.
                        loadFoodBuckets(foodPageOffset, 1);
                        foodLoading = true;
                    }
                }
            }
        });

        // Food recycler scroll listener
        foodLayoutManager = new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false);
        foodRecycler.setLayoutManager(foodLayoutManager);
        foodRecycler.setHasFixedSize(true);
        foodRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                foodChildCount = foodLayoutManager.getChildCount();
                foodItemCount = foodLayoutManager.getItemCount();
                foodFirstVisible = foodLayoutManager.findFirstVisibleItemPosition();
                if (dx > 0) {
                    if (foodLoading) {
                        if (foodItemCount > foodPreviousTotal) {
                            foodLoading = false;
                            foodPreviousTotal = foodItemCount;
                        }
                    }
                    if (!foodLoading && (foodItemCount - foodChildCount) <= (foodFirstVisible + 5)) {
                        foodPageOffset += 5;
                        loadFoodBuckets(foodPageOffset, 1);
                        foodLoading = true;
                    }
                }
            }
        });

        // DIY recycler scroll listener
        diyLayoutManager = new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false);
        // Same paging rules, with the DIY counters and loadDiyBuckets.
        diyRecycler.setLayoutManager(diyLayoutManager);
        diyRecycler.setHasFixedSize(true);
        diyRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                diyChildCount = diyLayoutManager.getChildCount();
                diyItemCount = diyLayoutManager.getItemCount();
                diyFirstVisible = diyLayoutManager.findFirstVisibleItemPosition();
                if (dx > 0) {
                    if (diyLoading) {
                        if (diyItemCount > diyPreviousTotal) {
                            diyLoading = false;
                            diyPreviousTotal = diyItemCount;
                        }
                    }
                    if (!diyLoading && (diyItemCount - diyChildCount) <= (diyFirstVisible + 5)) {
                        diyPageOffset += 5;
                        // Status 1 keeps loadDiyBuckets from starting the fitness request; it only
                        // appends the page.
                        loadDiyBuckets(diyPageOffset, 1);
                        diyLoading = true;
                    }
                }
            }
        });

        // Fitness recycler scroll listener
        fitnessLayoutManager = new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false);
        // Same paging rules, with the fitness counters and loadFitnessBuckets.
        fitnessRecycler.setLayoutManager(fitnessLayoutManager);
        fitnessRecycler.setHasFixedSize(true);
        fitnessRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                fitnessChildCount = fitnessLayoutManager.getChildCount();
                fitnessItemCount = fitnessLayoutManager.getItemCount();
                fitnessFirstVisible = fitnessLayoutManager.findFirstVisibleItemPosition();
                if (dx > 0) {
                    if (fitnessLoading) {
                        if (fitnessItemCount > fitnessPreviousTotal) {
                            fitnessLoading = false;
                            fitnessPreviousTotal = fitnessItemCount;
                        }
                    }
                    if (!fitnessLoading && (fitnessItemCount - fitnessChildCount) <= (fitnessFirstVisible + 5)) {
                        fitnessPageOffset += 5;
                        // Status 1 keeps loadFitnessBuckets from starting the sports request; it
                        // only appends the page.
                        loadFitnessBuckets(fitnessPageOffset, 1);
                        fitnessLoading = true;
                    }
                }
            }
        });

        // Sports recycler scroll listener
        sportsLayoutManager = new LinearLayoutManager(appContext, RecyclerView.HORIZONTAL, false);
        // Same paging rules, with the sports counters and loadSportsBuckets.
        sportsRecycler.setLayoutManager(sportsLayoutManager);
        sportsRecycler.setHasFixedSize(true);
        sportsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                sportsChildCount = sportsLayoutManager.getChildCount();
                sportsItemCount = sportsLayoutManager.getItemCount();
                sportsFirstVisible = sportsLayoutManager.findFirstVisibleItemPosition();
                if (dx > 0) {
                    if (sportsLoading) {
                        if (sportsItemCount > sportsPreviousTotal) {
                            sportsLoading = false;
                            sportsPreviousTotal = sportsItemCount;
                        }
                    }
                    if (!sportsLoading && (sportsItemCount - sportsChildCount) <= (sportsFirstVisible + 5)) {
                        sportsPageOffset += 5;
                        // A paged sports response is appended to the sports adapter; the progress
                        // bar is not touched on this path.
                        loadSportsBuckets(sportsPageOffset, 1);
                        sportsLoading = true;
                    }
                }
            }
        });

        // The other sections are loaded one after another from each response
        loadPopularBuckets(0, 0);
        // Runs alongside the section chain; its response alone decides whether the banner area is
        // filled or hidden.
        loadBanners();

        // Dims the other tabs to 60% and marks Explore as the current tab with the filled icon and
        // a bold label.
        feedButton.setAlpha(0.6F);
        notificationButton.setAlpha(0.6F);
        profileButton.setAlpha(0.6F);

        exploreMenuIcon.setImageDrawable(getDrawable(R.drawable.ic_explore_filled));
        // Clears any colour filter so the filled drawable shows in its own colours.
        exploreMenuIcon.setColorFilter(null);
        TextView exploreText = findViewById(R.id.explore_text);
        exploreText.setTypeface(null, Typeface.BOLD);
        // Starts from the closed panel state: the children of exploreBucketLayout are enabled and
        // the scrim fades from 0.5 to 0.
        animateScrim(0);

        ImageView navigationIcon = findViewById(R.id.nav_image);
    }

    @Override
    protected void onDestroy() {
        // Stops the auto-advance ticks; otherwise the timer thread would keep posting page changes
        // after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Paints the dot at position with icon_dot tinted colorPrimaryPink and the other three with
     * ic_dot_grey tinted black. Positions other than 0 to 3 match no case and leave the dots
     * unchanged, so a fifth banner page keeps the previous highlight.
     */
    public void selectIndicator(int position) {
        switch (position) {
            case 0:
                indicatorOne.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_dot));
                indicatorTwo.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_dot_grey));
                indicatorThree.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_dot_grey));
                indicatorFour.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_dot_grey));

                MainApplication.setBackgroundTint(appContext, indicatorOne, R.color.colorPrimaryPink);
                MainApplication.setBackgroundTint(appContext, indicatorTwo, R.color.black);
                MainApplication.setBackgroundTint(appContext, indicatorThree, R.color.black);
                MainApplication.setBackgroundTint(appContext, indicatorFour, R.color.black);
                break;
            case 1:
                indicatorOne.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_dot_grey));
                indicatorTwo.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_dot));
                indicatorThree.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_dot_grey));
                indicatorFour.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_dot_grey));

                MainApplication.setBackgroundTint(appContext, indicatorOne, R.color.black);
                MainApplication.setBackgroundTint(appContext, indicatorTwo, R.color.colorPrimaryPink);
                MainApplication.setBackgroundTint(appContext, indicatorThree, R.color.black);
                MainApplication.setBackgroundTint(appContext, indicatorFour, R.color.black);
                break;
            case 2:
                indicatorOne.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_dot_grey));
                indicatorTwo.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_dot_grey));
                indicatorThree.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_dot));
                indicatorFour.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_dot_grey));

                MainApplication.setBackgroundTint(appContext, indicatorOne, R.color.black);
                MainApplication.setBackgroundTint(appContext, indicatorTwo, R.color.black);
                MainApplication.setBackgroundTint(appContext, indicatorThree, R.color.colorPrimaryPink);
                MainApplication.setBackgroundTint(appContext, indicatorFour, R.color.black);
                break;
            case 3:
                indicatorOne.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_dot_grey));
                indicatorTwo.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_dot_grey));
                indicatorThree.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_dot_grey));
                indicatorFour.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_dot));

                MainApplication.setBackgroundTint(appContext, indicatorOne, R.color.black);
                MainApplication.setBackgroundTint(appContext, indicatorTwo, R.color.black);
                MainApplication.setBackgroundTint(appContext, indicatorThree, R.color.black);
                MainApplication.setBackgroundTint(appContext, indicatorFour, R.color.colorPrimaryPink);
                break;
        }
    }

    /**
     * Requests one page of the popular section. st is the paging start sent to the service: 0 for
     * the first page, then 5, 10 and so on from the scroll listener. Status 0 marks the first
     * page, which builds the adapter, removes the loader and starts the chain; any other status
     * appends to the existing adapter. Unlike the other section loaders, it is public.
     */
    public void loadPopularBuckets(int st, final int status) {
        // An empty Gson array, so bids is sent as "[]"; every section loader does the same.
        JsonArray bids = new JsonArray();
        HashMap<String, String> details = new HashMap<>();
        details.put("bids", String.valueOf(bids));
        // This cids value joins, with the |@| separator, the seven single values sent one each by
        // the photo, adventure, travel, food, DIY, fitness and sports loaders.
        details.put("cids", "71495794562316|@|71495794562314|@|41495794562315|@|21495794562315|@|11495794562315|@|11495794562314|@|11495794562308");
        details.put("flag", "1");
        details.put("bMobile", "true");
        // gridC and gridW are set differently only here: 3 and 1040, against 2 and 414 in the
        // other section loaders.
        details.put("gridC", "3");
        details.put("gridW", "1040");
        details.put("isUFO", "");
        details.put("isutype", "");
        // The lt value of 5 matches the step the scroll listeners add to the page offset.
        details.put("lt", "5");
        details.put("st", String.valueOf(st));
        details.put("str", "");
        details.put("tids", "");
        // The user id goes into the form map and also, with the token, as a separate argument to
        // getCategoryBuckets.
        details.put("uid", SessionPrefs.getUserId(appContext));
        details.put("utyp", "");

        // enqueue runs the request off the main thread; Retrofit on Android delivers onResponse
        // and onFailure on the main thread, so the callbacks can update views directly.
        ApiClient.getInstance(appContext).getService().getCategoryBuckets(details, SessionPrefs.getToken(appContext), SessionPrefs.getUserId(appContext)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // This call sits before the body is read, so the next section still loads when
                // this response is unsuccessful or empty. The first-page chain runs popular,
                // photo, adventure, travel, food, DIY, fitness, sports, one request at a time. It
                // runs only for a first-page response (status 0), so a paged popular load does
                // not restart the chain.
                if (status == 0) {
                    loadPhotoBuckets(0, 0);
                }
                JsonObject jsonObject = response.body();
                // A fresh list per response; for a paged call it holds only the new page.
                popularList = new ArrayList<>();
                // isSuccessful is tested first, so the body of an unsuccessful response, which
                // Retrofit leaves null, is never read. A missing or non-array result skips parsing
                // and leaves the section as it was.
                if (response.isSuccessful() && jsonObject.has("result") && jsonObject.get("result").isJsonArray()) {
                    for (JsonElement bits : jsonObject.get("result").getAsJsonArray()) {
                        JsonObject bObject = bits.getAsJsonObject();
                        Bucket bucket = new Bucket();
                        // Every item must carry bkt_id, bkt_name, link_user, bkt_image and
                        // likeCount, because getAsString is called on each without a check;
                        // JsonObject.get returns null for an absent key.
                        bucket.setBucketId(bObject.get("bkt_id").getAsString());
                        bucket.setBucketName(bObject.get("bkt_name").getAsString());
                        bucket.setLinkUser(bObject.get("link_user").getAsString());
                        bucket.setBucketImage(bObject.get("bkt_image").getAsString());
                        bucket.setLikeCount(bObject.get("likeCount").getAsString());
                        // Up to three users are read, from index 2 down to 0, and each has-flag
                        // set to 1 comes with that user's image and name. Example: two users give
                        // hasThirdUser 0, with second and first filled and their flags at 1. One
                        // user sets hasSecondUser 0 and leaves hasThirdUser untouched. An empty
                        // array sets only hasFirstUser 0. A user value that is not an array sets
                        // no flag. Users past the third are ignored.
                        if (bObject.get("user").isJsonArray()) {
                            JsonArray userArray = bObject.get("user").getAsJsonArray();
                            if (userArray.size() > 0) {
                                if (userArray.size() > 1) {
                                    if (userArray.size() > 2) {
                                        JsonObject userObject = userArray.get(2).getAsJsonObject();
                                        bucket.setThirdUserImage(userObject.get("uimage").getAsString());
                                        bucket.setThirdUserName(userObject.get("uname").getAsString());
                                        bucket.setHasThirdUser(1);
                                    } else {
                                        bucket.setHasThirdUser(0);
                                    }
                                    JsonObject userObject = userArray.get(1).getAsJsonObject();
                                    bucket.setSecondUserImage(userObject.get("uimage").getAsString());
                                    bucket.setSecondUserName(userObject.get("uname").getAsString());
                                    bucket.setHasSecondUser(1);
                                } else {
                                    bucket.setHasSecondUser(0);
                                }
                                JsonObject userObject = userArray.get(0).getAsJsonObject();
                                bucket.setFirstUserImage(userObject.get("uimage").getAsString());
                                bucket.setFirstUserName(userObject.get("uname").getAsString());
                                bucket.setHasFirstUser(1);
                            } else {
                                bucket.setHasFirstUser(0);
                            }
                        }
                        popularList.add(bucket);
                    }
                    // Status 0 builds a new adapter around the list; any other status appends
                    // through addItems to the adapter that the first page built.
                    if (status == 0) {
                        popularAdapter = new ExploreBucketAdapter(popularList, appContext);
                        popularRecycler.setAdapter(popularAdapter);
                        // Added only when none is present, so a repeated first-page load does not
                        // stack extra spacing.
                        if (popularRecycler.getItemDecorationCount() == 0) {
                            popularRecycler.addItemDecoration(new SpaceItemDecoration(25, 40));
                        }
                        // Only the popular section removes the loader added in onCreate. If this
                        // request returns no result array, the loader stays in place.
                        mainLayout.removeView(MainApplication.loaderView);
                        popularSection.setVisibility(View.VISIBLE);
                    } else {
                        // Paged results go to the adapter built by the first page.
                        popularAdapter.addItems(popularList);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Logs the failure message. A failed first page still removes the loader and
                // continues the chain with photo. A failed paged load does nothing more, which
                // leaves popularLoading true, so this section asks for no further pages.
                Log.e(logTag, "onFailure:=============== " + t.getMessage());
                if (status == 0) {
                    mainLayout.removeView(MainApplication.loaderView);
                    loadPhotoBuckets(0, 0);
                }
            }
        });
    }

    /**
     * Loads one page of the photo section with a single cids value. Status 0 also starts the
     * adventure request; other statuses append. Paging and item parsing follow loadPopularBuckets.
     */
    private void loadPhotoBuckets(int st, final int status) {
        JsonArray arraw = new JsonArray();
        HashMap<String, String> details = new HashMap<>();
        details.put("bids", String.valueOf(arraw));
        details.put("cids", "11495794562308");
        details.put("flag", "1");
        details.put("bMobile", "true");
        details.put("gridC", "2");
        details.put("gridW", "414");
        details.put("isUFO", "");
        details.put("isutype", "");
        details.put("lt", "5");
        details.put("st", String.valueOf(st));
        details.put("str", "");
        details.put("tids", "");
        details.put("uid", SessionPrefs.getUserId(appContext));
        details.put("utyp", "");
        ApiClient.getInstance(appContext).getService().getCategoryBuckets(details, SessionPrefs.getToken(appContext), SessionPrefs.getUserId(appContext)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                // Reached after the body is read but before parsing, so adventure starts even when
                // this page is unsuccessful or empty.
                if (status == 0) {
                    loadAdventureBuckets(0, 0);
                }
                photoList = new ArrayList<>();
                if (response.isSuccessful() && jsonObject.has("result") && jsonObject.get("result").isJsonArray()) {
                    for (JsonElement bits : jsonObject.get("result").getAsJsonArray()) {
                        JsonObject bObject = bits.getAsJsonObject();
                        Bucket bucket = new Bucket();
                        bucket.setBucketId(bObject.get("bkt_id").getAsString());
                        bucket.setBucketName(bObject.get("bkt_name").getAsString());
                        bucket.setLinkUser(bObject.get("link_user").getAsString());
                        bucket.setBucketImage(bObject.get("bkt_image").getAsString());
                        bucket.setLikeCount(bObject.get("likeCount").getAsString());
                        if (bObject.get("user").isJsonArray()) {
                            JsonArray userArray = bObject.get("user").getAsJsonArray();
                            if (userArray.size() > 0) {
                                if (userArray.size() > 1) {
                                    if (userArray.size() > 2) {
                                        JsonObject userObject = userArray.get(2).getAsJsonObject();
                                        bucket.setThirdUserImage(userObject.get("uimage").getAsString());
                                        bucket.setThirdUserName(userObject.get("uname").getAsString());
                                        bucket.setHasThirdUser(1);
                                    } else {
                                        bucket.setHasThirdUser(0);
                                    }
                                    JsonObject userObject = userArray.get(1).getAsJsonObject();
                                    bucket.setSecondUserImage(userObject.get("uimage").getAsString());
                                    bucket.setSecondUserName(userObject.get("uname").getAsString());
                                    bucket.setHasSecondUser(1);
                                } else {
                                    bucket.setHasSecondUser(0);
                                }
                                JsonObject userObject = userArray.get(0).getAsJsonObject();
                                bucket.setFirstUserImage(userObject.get("uimage").getAsString());
                                bucket.setFirstUserName(userObject.get("uname").getAsString());
                                bucket.setHasFirstUser(1);
                            } else {
                                bucket.setHasFirstUser(0);
                            }
                        }
                        photoList.add(bucket);
                    }
                    if (status == 0) {
                        photoAdapter = new BucketCardAdapter(photoList, appContext);
                        photoRecycler.setAdapter(photoAdapter);
                        photoSection.setVisibility(View.VISIBLE);
                        if (photoRecycler.getItemDecorationCount() == 0) {
                            photoRecycler.addItemDecoration(new SpaceItemDecoration(25, 40));
                        }
                    } else {
                        photoAdapter.addItems(photoList);
                    }
                }
            }

            // A failure is neither logged nor retried. A failed first page ends the chain here, so
            // adventure through sports are not requested. A failed paged load leaves photoLoading
            // true and stops further pages for this section.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Loads one page of the adventure section; a first-page response starts the travel request.
     */
    private void loadAdventureBuckets(int st, final int status) {
        JsonArray arraw = new JsonArray();
        HashMap<String, String> details = new HashMap<>();
        details.put("bids", String.valueOf(arraw));
        details.put("cids", "71495794562314");
        details.put("flag", "1");
        details.put("bMobile", "true");
        details.put("gridC", "2");
        details.put("gridW", "414");
        details.put("isUFO", "");
        details.put("isutype", "");
        details.put("lt", "5");
        details.put("st", String.valueOf(st));
        details.put("str", "");
        details.put("tids", "");
        details.put("uid", SessionPrefs.getUserId(appContext));
        details.put("utyp", "");
        ApiClient.getInstance(appContext).getService().getCategoryBuckets(details, SessionPrefs.getToken(appContext), SessionPrefs.getUserId(appContext)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Called before the body is read, as in loadPopularBuckets, so travel is requested
                // on any response.
                if (status == 0) {
                    loadTravelBuckets(0, 0);
                }
                JsonObject jsonObject = response.body();
                adventureList = new ArrayList<>();
                if (response.isSuccessful() && jsonObject.has("result") && jsonObject.get("result").isJsonArray()) {
                    for (JsonElement bits : jsonObject.get("result").getAsJsonArray()) {
                        JsonObject bObject = bits.getAsJsonObject();
                        Bucket bucket = new Bucket();
                        bucket.setBucketId(bObject.get("bkt_id").getAsString());
                        bucket.setBucketName(bObject.get("bkt_name").getAsString());
                        bucket.setLinkUser(bObject.get("link_user").getAsString());
                        bucket.setBucketImage(bObject.get("bkt_image").getAsString());
                        bucket.setLikeCount(bObject.get("likeCount").getAsString());
                        if (bObject.get("user").isJsonArray()) {
                            JsonArray userArray = bObject.get("user").getAsJsonArray();
                            if (userArray.size() > 0) {
                                if (userArray.size() > 1) {
                                    if (userArray.size() > 2) {
                                        JsonObject userObject = userArray.get(2).getAsJsonObject();
                                        bucket.setThirdUserImage(userObject.get("uimage").getAsString());
                                        bucket.setThirdUserName(userObject.get("uname").getAsString());
                                        bucket.setHasThirdUser(1);
                                    } else {
                                        bucket.setHasThirdUser(0);
                                    }
                                    JsonObject userObject = userArray.get(1).getAsJsonObject();
                                    bucket.setSecondUserImage(userObject.get("uimage").getAsString());
                                    bucket.setSecondUserName(userObject.get("uname").getAsString());
                                    bucket.setHasSecondUser(1);
                                } else {
                                    bucket.setHasSecondUser(0);
                                }
                                JsonObject userObject = userArray.get(0).getAsJsonObject();
                                bucket.setFirstUserImage(userObject.get("uimage").getAsString());
                                bucket.setFirstUserName(userObject.get("uname").getAsString());
                                bucket.setHasFirstUser(1);
                            } else {
                                bucket.setHasFirstUser(0);
                            }
                        }
                        adventureList.add(bucket);
                    }
                    if (status == 0) {
                        adventureAdapter = new BucketCardAdapter(adventureList, appContext);
                        adventureRecycler.setAdapter(adventureAdapter);
                        adventureSection.setVisibility(View.VISIBLE);
                        if (adventureRecycler.getItemDecorationCount() == 0) {
                            adventureRecycler.addItemDecoration(new SpaceItemDecoration(25, 40));
                        }
                    } else {
                        adventureAdapter.addItems(adventureList);
                    }
                }
            }

            // Silent on failure; a failed first page leaves travel through sports unrequested.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });
    }

    /**
     * Loads one page of the travel section; a first-page response starts the food request.
     */
    private void loadTravelBuckets(int st, final int status) {
        JsonArray arraw = new JsonArray();
        HashMap<String, String> details = new HashMap<>();
        details.put("bids", String.valueOf(arraw));
        details.put("cids", "11495794562314");
        details.put("flag", "1");
        details.put("bMobile", "true");
        details.put("gridC", "2");
        details.put("gridW", "414");
        details.put("isUFO", "");
        details.put("isutype", "");
        details.put("lt", "5");
        details.put("st", String.valueOf(st));
        details.put("str", "");
        details.put("tids", "");
        details.put("uid", SessionPrefs.getUserId(appContext));
        details.put("utyp", "");
        ApiClient.getInstance(appContext).getService().getCategoryBuckets(details, SessionPrefs.getToken(appContext), SessionPrefs.getUserId(appContext)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                // Reached after the body is read but before parsing, so food is requested even
                // when this page has no result array.
                if (status == 0) {
                    loadFoodBuckets(0, 0);
                }
                travelList = new ArrayList<>();
                if (response.isSuccessful() && jsonObject.has("result") && jsonObject.get("result").isJsonArray()) {
                    for (JsonElement bits : jsonObject.get("result").getAsJsonArray()) {
                        JsonObject bObject = bits.getAsJsonObject();
                        Bucket bucket = new Bucket();
                        bucket.setBucketId(bObject.get("bkt_id").getAsString());
                        bucket.setBucketName(bObject.get("bkt_name").getAsString());
                        bucket.setLinkUser(bObject.get("link_user").getAsString());
                        bucket.setBucketImage(bObject.get("bkt_image").getAsString());
                        bucket.setLikeCount(bObject.get("likeCount").getAsString());
                        if (bObject.get("user").isJsonArray()) {
                            JsonArray userArray = bObject.get("user").getAsJsonArray();
                            if (userArray.size() > 0) {
                                if (userArray.size() > 1) {
                                    if (userArray.size() > 2) {
                                        JsonObject userObject = userArray.get(2).getAsJsonObject();
                                        bucket.setThirdUserImage(userObject.get("uimage").getAsString());
                                        bucket.setThirdUserName(userObject.get("uname").getAsString());
                                        bucket.setHasThirdUser(1);
                                    } else {
                                        bucket.setHasThirdUser(0);
                                    }
                                    JsonObject userObject = userArray.get(1).getAsJsonObject();
                                    bucket.setSecondUserImage(userObject.get("uimage").getAsString());
                                    bucket.setSecondUserName(userObject.get("uname").getAsString());
                                    bucket.setHasSecondUser(1);
                                } else {
                                    bucket.setHasSecondUser(0);
                                }
                                JsonObject userObject = userArray.get(0).getAsJsonObject();
                                bucket.setFirstUserImage(userObject.get("uimage").getAsString());
                                bucket.setFirstUserName(userObject.get("uname").getAsString());
                                bucket.setHasFirstUser(1);
                            } else {
                                bucket.setHasFirstUser(0);
                            }
                        }
                        travelList.add(bucket);
                    }
                    if (status == 0) {
                        travelAdapter = new BucketCardAdapter(travelList, appContext);
                        travelRecycler.setAdapter(travelAdapter);
                        travelSection.setVisibility(View.VISIBLE);
                        if (travelRecycler.getItemDecorationCount() == 0) {
                            travelRecycler.addItemDecoration(new SpaceItemDecoration(25, 40));
                        }
                    } else {
                        travelAdapter.addItems(travelList);
                    }
                }
            }

            // Only logs. On a failed first page the chain stops before food, DIY, fitness and
            // sports.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(logTag, "onFailure:=============== " + t.getMessage());
            }
        });
    }

    /**
     * Loads one page of the food section; a first-page response starts the DIY request.
     */
    private void loadFoodBuckets(int st, final int status) {
        JsonArray arraw = new JsonArray();
        HashMap<String, String> details = new HashMap<>();
        details.put("bids", String.valueOf(arraw));
        details.put("cids", "41495794562315");
        details.put("flag", "1");
        details.put("bMobile", "true");
        details.put("gridC", "2");
        details.put("gridW", "414");
        details.put("isUFO", "");
        details.put("isutype", "");
        details.put("lt", "5");
        details.put("st", String.valueOf(st));
        details.put("str", "");
        details.put("tids", "");
        details.put("uid", SessionPrefs.getUserId(appContext));
        details.put("utyp", "");
        ApiClient.getInstance(appContext).getService().getCategoryBuckets(details, SessionPrefs.getToken(appContext), SessionPrefs.getUserId(appContext)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                // Placed before parsing, so DIY is requested whatever this response contains.
                if (status == 0) {
                    loadDiyBuckets(0, 0);
                }
                foodList = new ArrayList<>();
                if (response.isSuccessful() && jsonObject.has("result") && jsonObject.get("result").isJsonArray()) {
                    for (JsonElement bits : jsonObject.get("result").getAsJsonArray()) {
                        JsonObject bObject = bits.getAsJsonObject();
                        Bucket bucket = new Bucket();
                        bucket.setBucketId(bObject.get("bkt_id").getAsString());
                        bucket.setBucketName(bObject.get("bkt_name").getAsString());
                        bucket.setLinkUser(bObject.get("link_user").getAsString());
                        bucket.setBucketImage(bObject.get("bkt_image").getAsString());
                        bucket.setLikeCount(bObject.get("likeCount").getAsString());
                        if (bObject.get("user").isJsonArray()) {
                            JsonArray userArray = bObject.get("user").getAsJsonArray();
                            if (userArray.size() > 0) {
                                if (userArray.size() > 1) {
                                    if (userArray.size() > 2) {
                                        JsonObject userObject = userArray.get(2).getAsJsonObject();
                                        bucket.setThirdUserImage(userObject.get("uimage").getAsString());
                                        bucket.setThirdUserName(userObject.get("uname").getAsString());
                                        bucket.setHasThirdUser(1);
                                    } else {
                                        bucket.setHasThirdUser(0);
                                    }
                                    JsonObject userObject = userArray.get(1).getAsJsonObject();
                                    bucket.setSecondUserImage(userObject.get("uimage").getAsString());
                                    bucket.setSecondUserName(userObject.get("uname").getAsString());
                                    bucket.setHasSecondUser(1);
                                } else {
                                    bucket.setHasSecondUser(0);
                                }
                                JsonObject userObject = userArray.get(0).getAsJsonObject();
                                bucket.setFirstUserImage(userObject.get("uimage").getAsString());
                                bucket.setFirstUserName(userObject.get("uname").getAsString());
                                bucket.setHasFirstUser(1);
                            } else {
                                bucket.setHasFirstUser(0);
                            }
                        }
                        foodList.add(bucket);

                    }
                    if (status == 0) {
                        foodAdapter = new BucketCardAdapter(foodList, appContext);
                        foodRecycler.setAdapter(foodAdapter);
                        foodSection.setVisibility(View.VISIBLE);
                        if (foodRecycler.getItemDecorationCount() == 0) {
                            foodRecycler.addItemDecoration(new SpaceItemDecoration(25, 40));
                        }
                    } else {
                        foodAdapter.addItems(foodList);
                    }
                }
            }

            // Only logs. A failed first page leaves DIY, fitness and sports unrequested.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(logTag, "onFailure:=============== " + t.getMessage());
            }
        });
    }

    /**
     * Loads one page of the DIY section; a first-page response starts the fitness request.
     */
    private void loadDiyBuckets(int st, final int status) {
        JsonArray arraw = new JsonArray();
        HashMap<String, String> details = new HashMap<>();
        details.put("bids", String.valueOf(arraw));
        details.put("cids", "11495794562315");
        details.put("flag", "1");
        details.put("bMobile", "true");
        details.put("gridC", "2");
        details.put("gridW", "414");
        details.put("isUFO", "");
        details.put("isutype", "");
        details.put("lt", "5");
        details.put("st", String.valueOf(st));
        details.put("str", "");
        details.put("tids", "");
        details.put("uid", SessionPrefs.getUserId(appContext));
        details.put("utyp", "");
        ApiClient.getInstance(appContext).getService().getCategoryBuckets(details, SessionPrefs.getToken(appContext), SessionPrefs.getUserId(appContext)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Called before the body is read, so fitness is requested on any response.
                if (status == 0) {
                    loadFitnessBuckets(0, 0);
                }
                JsonObject jsonObject = response.body();
                diyList = new ArrayList<>();
                if (response.isSuccessful() && jsonObject.has("result") && jsonObject.get("result").isJsonArray()) {
                    for (JsonElement bits : jsonObject.get("result").getAsJsonArray()) {
                        JsonObject bObject = bits.getAsJsonObject();
                        Bucket bucket = new Bucket();
                        bucket.setBucketId(bObject.get("bkt_id").getAsString());
                        bucket.setBucketName(bObject.get("bkt_name").getAsString());
                        bucket.setLinkUser(bObject.get("link_user").getAsString());
                        bucket.setBucketImage(bObject.get("bkt_image").getAsString());
                        bucket.setLikeCount(bObject.get("likeCount").getAsString());
                        if (bObject.get("user").isJsonArray()) {
                            JsonArray userArray = bObject.get("user").getAsJsonArray();
                            if (userArray.size() > 0) {
                                if (userArray.size() > 1) {
                                    if (userArray.size() > 2) {
                                        JsonObject userObject = userArray.get(2).getAsJsonObject();
                                        bucket.setThirdUserImage(userObject.get("uimage").getAsString());
                                        bucket.setThirdUserName(userObject.get("uname").getAsString());
                                        bucket.setHasThirdUser(1);
                                    } else {
                                        bucket.setHasThirdUser(0);
                                    }
                                    JsonObject userObject = userArray.get(1).getAsJsonObject();
                                    bucket.setSecondUserImage(userObject.get("uimage").getAsString());
                                    bucket.setSecondUserName(userObject.get("uname").getAsString());
                                    bucket.setHasSecondUser(1);
                                } else {
                                    bucket.setHasSecondUser(0);
                                }
                                JsonObject userObject = userArray.get(0).getAsJsonObject();
                                bucket.setFirstUserImage(userObject.get("uimage").getAsString());
                                bucket.setFirstUserName(userObject.get("uname").getAsString());
                                bucket.setHasFirstUser(1);
                            } else {
                                bucket.setHasFirstUser(0);
                            }
                        }
                        diyList.add(bucket);
                    }
                    if (status == 0) {
                        diyAdapter = new BucketCardAdapter(diyList, appContext);
                        diyRecycler.setAdapter(diyAdapter);
                        diySection.setVisibility(View.VISIBLE);
                        if (diyRecycler.getItemDecorationCount() == 0) {
                            diyRecycler.addItemDecoration(new SpaceItemDecoration(25, 40));
                        }
                    } else {
                        diyAdapter.addItems(diyList);
                    }
                }
            }

            // Only logs. A failed first page leaves fitness and sports unrequested.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(logTag, "onFailure:=============== " + t.getMessage());
            }
        });
    }

    /**
     * Loads one page of the fitness section; a first-page response starts the sports request.
     */
    private void loadFitnessBuckets(int st, final int status) {
        JsonArray arraw = new JsonArray();
        HashMap<String, String> details = new HashMap<>();
        details.put("bids", String.valueOf(arraw));
        details.put("cids", "21495794562315");
        details.put("flag", "1");
        details.put("bMobile", "true");
        details.put("gridC", "2");
        details.put("gridW", "414");
        details.put("isUFO", "");
        details.put("isutype", "");
        details.put("lt", "5");
        details.put("st", String.valueOf(st));
        details.put("str", "");
        details.put("tids", "");
        details.put("uid", SessionPrefs.getUserId(appContext));
        details.put("utyp", "");
        ApiClient.getInstance(appContext).getService().getCategoryBuckets(details, SessionPrefs.getToken(appContext), SessionPrefs.getUserId(appContext)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Called before the body is read, so sports is requested on any response.
                if (status == 0) {
                    loadSportsBuckets(0, 0);
                }
                JsonObject jsonObject = response.body();
                fitnessList = new ArrayList<>();
                if (response.isSuccessful() && jsonObject.has("result") && jsonObject.get("result").isJsonArray()) {
                    for (JsonElement bits : jsonObject.get("result").getAsJsonArray()) {
                        JsonObject bObject = bits.getAsJsonObject();
                        Bucket bucket = new Bucket();
                        bucket.setBucketId(bObject.get("bkt_id").getAsString());
                        bucket.setBucketName(bObject.get("bkt_name").getAsString());
                        bucket.setLinkUser(bObject.get("link_user").getAsString());
                        bucket.setBucketImage(bObject.get("bkt_image").getAsString());
                        bucket.setLikeCount(bObject.get("likeCount").getAsString());
                        if (bObject.get("user").isJsonArray()) {
                            JsonArray userArray = bObject.get("user").getAsJsonArray();
                            if (userArray.size() > 0) {
                                if (userArray.size() > 1) {
                                    if (userArray.size() > 2) {
                                        JsonObject userObject = userArray.get(2).getAsJsonObject();
                                        bucket.setThirdUserImage(userObject.get("uimage").getAsString());
                                        bucket.setThirdUserName(userObject.get("uname").getAsString());
                                        bucket.setHasThirdUser(1);
                                    } else {
                                        bucket.setHasThirdUser(0);
                                    }
                                    JsonObject userObject = userArray.get(1).getAsJsonObject();
                                    bucket.setSecondUserImage(userObject.get("uimage").getAsString());
                                    bucket.setSecondUserName(userObject.get("uname").getAsString());
                                    bucket.setHasSecondUser(1);
                                } else {
                                    bucket.setHasSecondUser(0);
                                }
                                JsonObject userObject = userArray.get(0).getAsJsonObject();
                                bucket.setFirstUserImage(userObject.get("uimage").getAsString());
                                bucket.setFirstUserName(userObject.get("uname").getAsString());
                                bucket.setHasFirstUser(1);
                            } else {
                                bucket.setHasFirstUser(0);
                            }
                        }
                        fitnessList.add(bucket);
                    }
                    if (status == 0) {
                        fitnessAdapter = new BucketCardAdapter(fitnessList, appContext);
                        fitnessRecycler.setAdapter(fitnessAdapter);
                        fitnessSection.setVisibility(View.VISIBLE);
                        if (fitnessRecycler.getItemDecorationCount() == 0) {
                            fitnessRecycler.addItemDecoration(new SpaceItemDecoration(25, 40));
                        }
                    } else {
                        fitnessAdapter.addItems(fitnessList);
                    }
                }
            }

            // Only logs. A failed first page leaves the sports section unrequested.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(logTag, "onFailure:=============== " + t.getMessage());
            }
        });
    }

    /**
     * Loads one page of the sports section, the last link of the first-page chain.
     */
    private void loadSportsBuckets(int st, final int status) {
        JsonArray arraw = new JsonArray();
        HashMap<String, String> details = new HashMap<>();
        details.put("bids", String.valueOf(arraw));
        details.put("cids", "71495794562316");
        details.put("flag", "1");
        details.put("bMobile", "true");
        details.put("gridC", "2");
        details.put("gridW", "414");
        details.put("isUFO", "");
        details.put("isutype", "");
        details.put("lt", "5");
        details.put("st", String.valueOf(st));
        details.put("str", "");
        details.put("tids", "");
        details.put("uid", SessionPrefs.getUserId(appContext));
        details.put("utyp", "");
        ApiClient.getInstance(appContext).getService().getCategoryBuckets(details, SessionPrefs.getToken(appContext), SessionPrefs.getUserId(appContext)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // No next loader is called from this response, so the chain ends here.
                JsonObject jsonObject = response.body();
                sportsList = new ArrayList<>();
                if (response.isSuccessful() && jsonObject.has("result") && jsonObject.get("result").isJsonArray()) {
                    for (JsonElement bits : jsonObject.get("result").getAsJsonArray()) {
                        JsonObject bObject = bits.getAsJsonObject();
                        Bucket bucket = new Bucket();
                        bucket.setBucketId(bObject.get("bkt_id").getAsString());
                        bucket.setBucketName(bObject.get("bkt_name").getAsString());
                        bucket.setLinkUser(bObject.get("link_user").getAsString());
                        bucket.setBucketImage(bObject.get("bkt_image").getAsString());
                        bucket.setLikeCount(bObject.get("likeCount").getAsString());
                        if (bObject.get("user").isJsonArray()) {
                            JsonArray userArray = bObject.get("user").getAsJsonArray();
                            if (userArray.size() > 0) {
                                if (userArray.size() > 1) {
                                    if (userArray.size() > 2) {
                                        JsonObject userObject = userArray.get(2).getAsJsonObject();
                                        bucket.setThirdUserImage(userObject.get("uimage").getAsString());
                                        bucket.setThirdUserName(userObject.get("uname").getAsString());
                                        bucket.setHasThirdUser(1);
                                    } else {
                                        bucket.setHasThirdUser(0);
                                    }
                                    JsonObject userObject = userArray.get(1).getAsJsonObject();
                                    bucket.setSecondUserImage(userObject.get("uimage").getAsString());
                                    bucket.setSecondUserName(userObject.get("uname").getAsString());
                                    bucket.setHasSecondUser(1);
                                } else {
                                    bucket.setHasSecondUser(0);
                                }
                                JsonObject userObject = userArray.get(0).getAsJsonObject();
                                bucket.setFirstUserImage(userObject.get("uimage").getAsString());
                                bucket.setFirstUserName(userObject.get("uname").getAsString());
                                bucket.setHasFirstUser(1);
                            } else {
                                bucket.setHasFirstUser(0);
                            }
                        }
                        sportsList.add(bucket);
                    }
                    if (status == 0) {
                        sportsAdapter = new BucketCardAdapter(sportsList, appContext);
                        sportsRecycler.setAdapter(sportsAdapter);
                        sportsSection.setVisibility(View.VISIBLE);
                        if (sportsRecycler.getItemDecorationCount() == 0) {
                            sportsRecycler.addItemDecoration(new SpaceItemDecoration(25, 40));
                        }
                        // The progress bar is hidden only here, when the sports first page parses
                        // with a result array. If the chain stops early or this response has no
                        // result array, the bar stays visible.
                        progressBar.setVisibility(View.GONE);
                    } else {
                        sportsAdapter.addItems(sportsList);
                    }
                }
            }

            // Only logs; the progress bar stays visible after a failed first page.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.e(logTag, "onFailure:=============== " + t.getMessage());
            }
        });
    }

    /**
     * Fetches the banner buckets once from onCreate, independent of the section chain, passing
     * only the token and the user id.
     */
    public void loadBanners() {
        ApiClient.getInstance(appContext).getService().getBannerBuckets(SessionPrefs.getToken(appContext), SessionPrefs.getUserId(appContext)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject = response.body();
                bannerBuckets = new ArrayList<>();
                if (response.isSuccessful() && jsonObject.has("result") && jsonObject.get("result").isJsonArray()) {
                    JsonArray bitsArray = jsonObject.get("result").getAsJsonArray();
                    // A non-empty result fills the pager and an empty one hides the whole featured
                    // area. An unsuccessful response, or one without a result array, changes
                    // nothing, so the area stays shown with no adapter.
                    if (bitsArray.size() > 0) {
                        for (JsonElement bits : bitsArray) {
                            JsonObject bObject = bits.getAsJsonObject();
                            Bucket bucket = new Bucket();
                            bucket.setBucketId(bObject.get("bkt_id").getAsString());
                            bucket.setBucketName(bObject.get("bkt_name").getAsString());
                            bucket.setLinkUser(bObject.get("link_user").getAsString());
                            bucket.setBucketImage(bObject.get("bkt_image").getAsString());
                            bucket.setLikeCount(bObject.get("likeCount").getAsString());
                            if (bObject.get("user").isJsonArray()) {
                                JsonArray userArray = bObject.get("user").getAsJsonArray();
                                if (userArray.size() > 0) {
                                    if (userArray.size() > 1) {
                                        if (userArray.size() > 2) {
                                            JsonObject userObject = userArray.get(2).getAsJsonObject();
                                            bucket.setThirdUserImage(userObject.get("uimage").getAsString());
                                            bucket.setThirdUserName(userObject.get("uname").getAsString());
                                            bucket.setHasThirdUser(1);
                                        } else {
                                            bucket.setHasThirdUser(0);
                                        }
                                        JsonObject userObject = userArray.get(1).getAsJsonObject();
                                        bucket.setSecondUserImage(userObject.get("uimage").getAsString());
                                        bucket.setSecondUserName(userObject.get("uname").getAsString());
                                        bucket.setHasSecondUser(1);
                                    } else {
                                        bucket.setHasSecondUser(0);
                                    }
                                    JsonObject userObject = userArray.get(0).getAsJsonObject();
                                    bucket.setFirstUserImage(userObject.get("uimage").getAsString());
                                    bucket.setFirstUserName(userObject.get("uname").getAsString());
                                    bucket.setHasFirstUser(1);
                                } else {
                                    bucket.setHasFirstUser(0);
                                }
                            }
                            bannerBuckets.add(bucket);
                        }
                        // From here on the timer's runnable finds an adapter and cycles through
                        // its pages, wrapping at the adapter's count.
                        BannerPagerAdapter adapter = new BannerPagerAdapter(appContext, bannerBuckets);
                        bannerPager.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        bannerPager.invalidate();
                    } else {
                        // The whole featured area is hidden, so the pager and the four dots are no
                        // longer shown.
                        featuredLayout.setVisibility(View.GONE);
                    }
                }
            }

            // Failure is ignored; the pager keeps no adapter, and each timer tick just resets
            // bannerIndex to 0.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Fades the scrim in (state 1) or out (state 0), and toggles every descendant of
     * exploreBucketLayout so the content behind the panel cannot be used while it is dimmed. Being
     * static, it works on the static view fields of the latest instance, so onCreate must have run
     * first. state is unboxed for the comparisons, so null throws, and any other value replays the
     * previous scrimAnimator.
     */
    public static void animateScrim(Integer state) {
        // Disabling comes first, then the fade from 0 to 0.5 alpha.
        if (state == 1) {
            setChildrenEnabled(false, exploreBucketLayout);
            scrimAnimator = ObjectAnimator.ofFloat(scrimImage, View.ALPHA, 0, 0.5F);
        } else if (state == 0) {
            // Re-enables the children and gives the layout focus, then fades the scrim from 0.5 to
            // 0; this fade starts at 0.5 even when the scrim is already clear.
            setChildrenEnabled(true, exploreBucketLayout);
            exploreBucketLayout.requestFocus();
            scrimAnimator = ObjectAnimator.ofFloat(scrimImage, View.ALPHA, 0.5F, 0);
        }
        // The duration comes from MainApplication.DEFAULT_SIZE as an int number of milliseconds.
        scrimAnimator.setDuration(MainApplication.DEFAULT_SIZE.intValue());
        // A fresh set holds only the new animator, so earlier fades are not replayed with it.
        scrimAnimatorSet.cancel();
        scrimAnimatorSet = new AnimatorSet();
        scrimAnimatorSet.play(scrimAnimator);
        scrimAnimatorSet.start();
    }

    /**
     * Walks the tree depth first, setting enabled on every descendant of viewGroup but not on
     * viewGroup itself.
     */
    private static void setChildrenEnabled(boolean enabled, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View child = viewGroup.getChildAt(i);
            child.setEnabled(enabled);
            // Nested groups are entered, so controls at any depth inside the layout are toggled as
            // well.
            if (child instanceof ViewGroup) {
                setChildrenEnabled(enabled, (ViewGroup) child);
            }
        }
    }

    /**
     * Navigation branches start another screen, hide feedDialog, clear the scrim and finish this
     * activity. The add and close branches only toggle feedDialog and the scrim.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_btn:
                // FLAG_ACTIVITY_CLEAR_TOP with FLAG_ACTIVITY_NEW_TASK clears any activities above
                // an existing FeedActivity in its task, rather than stacking a new copy on top of
                // them.
                startActivity(new Intent(appContext, FeedActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                ExploreActivity.feedDialog.setVisibility(View.GONE);
                ExploreActivity.animateScrim(0);
                finish();
                // Called after finish, so the closing of this screen uses the fade animations
                // instead of the default transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                AnalyticsLogger.logFeedClick(appContext);
                break;
            case R.id.notification_btn:
                startActivity(new Intent(appContext, NotificationActivity.class));
                ExploreActivity.feedDialog.setVisibility(View.GONE);
                ExploreActivity.animateScrim(0);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                AnalyticsLogger.logNotificationClick(appContext);
                break;
            case R.id.profile_btn:
                startActivity(new Intent(appContext, Profile.class).putExtra("profile", "1"));
                ExploreActivity.feedDialog.setVisibility(View.GONE);
                ExploreActivity.animateScrim(0);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                AnalyticsLogger.logProfileClick(appContext);
                break;
            // Both add controls open the panel: the scrim fades in and the content behind it is
            // disabled before feedDialog appears.
            case R.id.add_bucket_img:
            case R.id.add_to_bucket:
                ExploreActivity.animateScrim(1);
                ExploreActivity.feedDialog.setVisibility(View.VISIBLE);
                break;
            case R.id.been_there_done_lini:
                // When MainApplication.offset is 1, the extras for BucketDetailsActivity are
                // copied from shared MainApplication fields, which are then set to null so their
                // values go to this one launch. The extras take bucket_name from userCity,
                // bucket_image from userCountry, bucket_id from userBio and created_by from
                // userGender.
                if (MainApplication.offset == 1) {
                    // userName is set to "3" in this branch and "0" in the other; the want-to-do
                    // case uses "4" and "1".
                    MainApplication.userName = "3";
                    appContext.startActivity(new Intent(appContext, BucketDetailsActivity.class).putExtra("bucket_name", MainApplication.userCity).putExtra("bucket_image", MainApplication.userCountry).putExtra("bucket_id", MainApplication.userBio).putExtra("created_by", MainApplication.userGender));
                    MainApplication.userBio = null;
                    MainApplication.userCity = null;
                    MainApplication.userCountry = null;
                    MainApplication.userGender = null;
                } else {
                    MainApplication.userName = "0";
                    appContext.startActivity(new Intent(appContext, BucketDetailsActivity.class));
                    // The fade transition is applied only in this branch; the offset 1 branch
                    // keeps the default transition.
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                ExploreActivity.feedDialog.setVisibility(View.GONE);
                ExploreActivity.animateScrim(0);
                finish();
                break;
            // Same shape as been_there. In the else branch, userName is assigned after
            // startActivity is called rather than before.
            case R.id.want_to_do_it_lini:
                if (MainApplication.offset == 1) {
                    MainApplication.userName = "4";
                    appContext.startActivity(new Intent(appContext, BucketDetailsActivity.class).putExtra("bucket_name", MainApplication.userCity).putExtra("bucket_image", MainApplication.userCountry).putExtra("bucket_id", MainApplication.userBio).putExtra("created_by", MainApplication.userGender));
                    MainApplication.userBio = null;
                    MainApplication.userCity = null;
                    MainApplication.userCountry = null;
                    MainApplication.userGender = null;
                } else {
                    appContext.startActivity(new Intent(appContext, BucketDetailsActivity.class));
                    MainApplication.userName = "1";
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                ExploreActivity.feedDialog.setVisibility(View.GONE);
                ExploreActivity.animateScrim(0);
                finish();
                break;
            // Closes the panel without leaving the screen; the scrim fades out and the content
            // becomes usable again.
            case R.id.close_sheet:
                ExploreActivity.feedDialog.setVisibility(View.GONE);
                ExploreActivity.animateScrim(0);
                break;
            // Same launch as the profile tab, but no analytics event is logged.
            case R.id.goToProfile:
            case R.id.user_image:
                startActivity(new Intent(appContext, Profile.class).putExtra("profile", "1"));
                ExploreActivity.feedDialog.setVisibility(View.GONE);
                ExploreActivity.animateScrim(0);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
        }
    }
}
