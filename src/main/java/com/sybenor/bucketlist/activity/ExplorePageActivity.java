/*
 * Builds the explore screen: an auto-scrolling banner, a "popular" grid that the category tabs
 * filter, and seven fixed category rows. Each of these is filled by its own asynchronous Retrofit
 * call, so onCreate fires nine requests whose replies may come back in any order. onCreate binds
 * the views, gives every list a two-column vertical grid, builds the tabs and marks explore as the
 * current item in the bottom bar. Every callback turns the JSON "result" array into Bucket objects
 * in the same way and sets a fresh adapter, showing the matching label only once data is in. Tab
 * taps reload only the popular grid through loadPopularBuckets, and its selectedCategory field
 * lets replies to earlier taps be dropped. A bottom sheet with a static scrim animation, plus one
 * onClick dispatcher, routes the user to other screens.
 */
package com.sybenor.bucketlist.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.adapter.BannerPagerAdapter;
import com.sybenor.bucketlist.adapter.ExploreBucketAdapter;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Bold;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Medium;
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
 * Registered as the click listener for the bottom bar, the bottom sheet, the search box and every
 * "show" label, so onClick below tells them apart by view id. The category tab views get their own
 * anonymous listener in setupCategoryTabs instead.
 */
public class ExplorePageActivity extends AppCompatActivity implements View.OnClickListener{
    /**
     * One grid per fixed category row. Each gets an adapter only when that row's request succeeds,
     * so until then it has no adapter and draws no items.
     */
    private RecyclerView adventureRecycler;
    private RecyclerView travelRecycler;
    private RecyclerView photographyRecycler;
    private RecyclerView foodRecycler;
    private RecyclerView diyRecycler;
    private RecyclerView fitnessRecycler;
    private RecyclerView sportsRecycler;
    /**
     * Backing lists for the seven rows. Each is null until its reply arrives and is then replaced
     * by a new list, not appended to. The row's label hands it to ExploreCategoryList.
     */
    private ArrayList<Bucket> adventureBuckets;
    private ArrayList<Bucket> travelBuckets;
    private ArrayList<Bucket> photographyBuckets;
    private ArrayList<Bucket> foodBuckets;
    private ArrayList<Bucket> diyBuckets;
    private ArrayList<Bucket> fitnessBuckets;
    private ArrayList<Bucket> sportsBuckets;
    /**
     * Public and static, so it points at the bottom sheet of whichever instance last ran onCreate,
     * as do the three scrim fields below.
     */
    public static View feedDialog;
    /**
     * The dimming view behind the bottom sheet; animateScrim fades its alpha between 0 and 0.5.
     */
    static ImageView scrimImage;
    /**
     * Holds the running scrim animation so the next animateScrim call can cancel it. onCreate
     * creates it before its own animateScrim call, which would otherwise call cancel on null.
     */
    private static AnimatorSet scrimAnimatorSet;
    /**
     * Last animator built by animateScrim; a call with a mode other than 0 or 1 replays this one.
     */
    private static ObjectAnimator scrimAnimator;
    /**
     * The activity itself, assigned early in onCreate; callbacks, tab listeners and onClick use it
     * for adapters, resources, preferences and intents.
     */
    private Context context;
    /**
     * The popular grid; its adapter is replaced on each accepted loadPopularBuckets reply.
     */
    private RecyclerView popularRecycler;
    /**
     * List behind the popular grid. It is rebuilt only by replies that pass the staleness check,
     * and the popular label sends it to ExploreCategoryList.
     */
    private ArrayList<Bucket> popularBuckets;
    /**
     * Filled only by loadBannerBuckets and passed to the BannerPagerAdapter built there.
     */
    private ArrayList<Bucket> bannerBuckets;
    /**
     * Row labels. Each row loader hides its label when it starts and shows it when its grid has
     * data, and a tap on the label opens that row's full list.
     */
    private MyTextView_Roboto_Medium adventureLabel,travelLabel,photographyLabel,foodLabel,diyLabel,fitnessLabel,sportsLabel;
    /**
     * Label of the popular grid; it stays hidden from the start of each loadPopularBuckets call
     * until a reply for the current category succeeds.
     */
    private MyTextView_Roboto_Medium popularLabel;
    /**
     * Heading of the popular grid: "Popular And Trending" for the "All" tab, otherwise the chosen
     * tab's name. Its text is sent as cat_title from the popular label.
     */
    private MyTextView_Roboto_Bold titleLabel;
    /**
     * Containers of the seven rows. Any tab other than "All" hides all of them, and "All" shows
     * them again.
     */
    private LinearLayout adventureLayout,travelLayout,photographyLayout,foodLayout,diyLayout,fitnessLayout,sportsLayout;
    /**
     * Holds the tab views in categoryNames order, so child index and array index match.
     */
    private LinearLayout categoryViews;
    /**
     * Recreated on each accepted popular reply rather than updated in place.
     */
    private ExploreBucketAdapter popularAdapter;
    /**
     * Banner pager; it has no adapter until a banner reply with at least one result arrives.
     */
    ViewPager bannerPager;
    ProgressBar progressBar;
    /**
     * Next banner page for the auto-scroll runnable; only that runnable reads and changes it, on
     * the handler's thread.
     */
    int bannerIndex = 0;
    /**
     * Banner auto-scroll timing in milliseconds: the first page change comes after 500 and then
     * one every 3000.
     */
    final long initialDelayMs = 500, bannerPeriodMs = 3000;
    /**
     * Kept so onDestroy can stop the auto-scroll; it stays null until a banner reply with at least
     * one result arrives.
     */
    private Timer bannerTimer;
    /**
     * categoryNames index of the latest popular request. loadPopularBuckets sets it before
     * enqueueing, the callback compares against it, and onClick sends it as cat_status.
     */
    private int selectedCategory = 0;
    /**
     * Search box; a tap opens the search screen.
     */
    private LinearLayout searchBucketLayout;

    /**
     * Tab labels. Each index is also the category code given to buildCategoryParams,
     * loadPopularBuckets and the row loaders in onCreate, for example index 5 "Travel" for
     * loadTravelRow(5). The tab listener matches the tapped text against these strings, so
     * renaming an entry renames the tab and its match together.
     */
    private String[] categoryNames = {"All","Food & Drinks","Diy / Hobby","Fitness","Adventure Sports","Travel", "Photography", "Sports and Games"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.activity_explore_page);



        // Only loadPopularBuckets shows this spinner; the banner and row loaders show none.
        progressBar = findViewById(R.id.pBar);

        // Row containers that the category tabs hide and show as a group.
        adventureLayout = findViewById(R.id.ll_adventur);
        travelLayout = findViewById(R.id.ll_travel);
        photographyLayout = findViewById(R.id.ll_photography);
        foodLayout = findViewById(R.id.ll_Foods_drinks);
        diyLayout = findViewById(R.id.ll_diy_hobby);
        fitnessLayout = findViewById(R.id.ll_fitness);
        sportsLayout = findViewById(R.id.ll_sports_games);


        adventureLabel = findViewById(R.id.showadventure);
        travelLabel = findViewById(R.id.showtravel);
        photographyLabel = findViewById(R.id.showphotography);
        foodLabel = findViewById(R.id.show_food_drinks);
        diyLabel = findViewById(R.id.show_diy_hobby);
        fitnessLabel = findViewById(R.id.show_fitness);
        sportsLabel = findViewById(R.id.show_sports);
        categoryViews = findViewById(R.id.categoryViewsLini);
        titleLabel = findViewById(R.id.recyclerTitle);

        // Row grids; each gets its own layout manager further down before any adapter is set.
        adventureRecycler = findViewById(R.id.rv_adventure);
        travelRecycler = findViewById(R.id.rv_travel);
        photographyRecycler = findViewById(R.id.rv_photography);
        foodRecycler = findViewById(R.id.rv_food_drinks);
        diyRecycler = findViewById(R.id.rv_diy_hobby);
        fitnessRecycler = findViewById(R.id.rv_fitness);
        sportsRecycler = findViewById(R.id.rv_sports);

        // context must be set here, ahead of the grid managers, the loaders and setupCategoryTabs,
        // all of which read it.
        context=this;
        bannerPager = findViewById(R.id.viewPager);
        popularLabel = findViewById(R.id.showPupularTrending);
        categoryViews = findViewById(R.id.categoryViewsLini);
        titleLabel = findViewById(R.id.recyclerTitle);
        searchBucketLayout = findViewById(R.id.seachBucket);

        // Bottom-bar items and bottom-sheet controls, looked up as locals; only those given this
        // activity as listener below react to taps.
        LinearLayout feedButton = findViewById(R.id.feed_btn);
        LinearLayout exploreButton = findViewById(R.id.explore_btn);
        LinearLayout addBucketButton = findViewById(R.id.add_to_bucket);
        LinearLayout notificationButton = findViewById(R.id.notification_btn);
        LinearLayout beenLyt = findViewById(R.id.been_there_done_lini);
        LinearLayout want2do = findViewById(R.id.want_to_do_it_lini);
        LinearLayout profile_btn = findViewById(R.id.profile_btn);
        ImageView closeSheet = findViewById(R.id.close_sheet);
        ImageView exploreIcon = findViewById(R.id.feed_menu_explore);
        // Assigns the static scrim view from this instance's layout, which animateScrim then
        // animates.
        scrimImage = findViewById(R.id.scrim_img);
        View gotToProfile = findViewById(R.id.goToProfile);
        // The bottom sheet: the add-bucket buttons show it, and close or navigation in onClick
        // hides it.
        feedDialog = findViewById(R.id.feed_dialog);
        ImageView addBucket = findViewById(R.id.add_bucket_img);

        // Each view registered here does something only if onClick has a branch for its id.
        // explore_btn has none, so a tap on it has no effect.
        feedButton.setOnClickListener(this);
        exploreButton.setOnClickListener(this);
        addBucketButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        beenLyt.setOnClickListener(this);
        want2do.setOnClickListener(this);
        closeSheet.setOnClickListener(this);
        gotToProfile.setOnClickListener(this);
        // Giving the sheet itself a listener makes it clickable, so taps on its background are
        // consumed instead of reaching views beneath; onClick has no branch for feed_dialog, so
        // they do nothing.
        feedDialog.setOnClickListener(this);
        addBucket.setOnClickListener(this);
        // Must exist before animateScrim(0) at the end of onCreate, which cancels the current set
        // before building a new one.
        scrimAnimatorSet = new AnimatorSet();

        popularRecycler = findViewById(R.id.recyclerViewthree);
        // Every grid here has two columns and scrolls vertically. Each RecyclerView gets its own
        // manager instance, because a layout manager cannot be attached to two RecyclerViews at
        // once.
        GridLayoutManager gridLayout=new GridLayoutManager(context,2);
        gridLayout.setOrientation(LinearLayoutManager.VERTICAL);
        popularRecycler.setLayoutManager(gridLayout);
        GridLayoutManager adventurGrid=new GridLayoutManager(context,2);
        adventurGrid.setOrientation(LinearLayoutManager.VERTICAL);
        adventureRecycler.setLayoutManager(adventurGrid);
        GridLayoutManager travelGrid=new GridLayoutManager(context,2);
        travelGrid.setOrientation(LinearLayoutManager.VERTICAL);
        travelRecycler.setLayoutManager(travelGrid);
        GridLayoutManager photographyGrid=new GridLayoutManager(context,2);
        photographyGrid.setOrientation(LinearLayoutManager.VERTICAL);
        photographyRecycler.setLayoutManager(photographyGrid);
        GridLayoutManager foodGrid=new GridLayoutManager(context,2);
        foodGrid.setOrientation(LinearLayoutManager.VERTICAL);
        foodRecycler.setLayoutManager(foodGrid);
        GridLayoutManager diyGrid=new GridLayoutManager(context,2);
        diyGrid.setOrientation(LinearLayoutManager.VERTICAL);
        diyRecycler.setLayoutManager(diyGrid);
        GridLayoutManager fitnessGrid=new GridLayoutManager(context,2);
        fitnessGrid.setOrientation(LinearLayoutManager.VERTICAL);
        fitnessRecycler.setLayoutManager(fitnessGrid);
        GridLayoutManager sportsGrid=new GridLayoutManager(context,2);
        sportsGrid.setOrientation(LinearLayoutManager.VERTICAL);
        sportsRecycler.setLayoutManager(sportsGrid);
        // The nine requests run in parallel and their callbacks may arrive in any order. Each
        // callback writes only its own list, adapter and label, so the order does not matter. The
        // numbers passed are categoryNames indices, for example 1 for "Food & Drinks".
        loadBannerBuckets();
        // Index 0 is the "All" tab, which matches the first tab that setupCategoryTabs marks as
        // selected.
        loadPopularBuckets(0);
        loadFoodRow(1);
        loadDiyRow(2);
        loadFitnessRow(3);
        loadAdventureRow(4);
        loadTravelRow(5);
        loadPhotographyRow(6);
        loadSportsRow(7);

        // The loaders above have already hidden these labels, and each label is shown only after
        // its list is built, so a tap cannot send a null list.
        popularLabel.setOnClickListener(this);
        adventureLabel.setOnClickListener(this);
        travelLabel.setOnClickListener(this);
        photographyLabel.setOnClickListener(this);
        foodLabel.setOnClickListener(this);
        diyLabel.setOnClickListener(this);
        fitnessLabel.setOnClickListener(this);
        sportsLabel.setOnClickListener(this);
        searchBucketLayout.setOnClickListener(this);

        // Builds the tab strip; its first tab starts selected, which matches the
        // loadPopularBuckets(0) call above.
        setupCategoryTabs();

        // Marks explore as the current screen: the feed, profile and notification items are dimmed
        // to 0.6 alpha, and the explore icon gets its filled drawable, no tint and bold text.
        feedButton.setAlpha(0.6f);
        profile_btn.setAlpha(0.6f);
        notificationButton.setAlpha(0.6f);
        exploreIcon.setImageDrawable(getDrawable(R.drawable.ic_explore_filled));
        exploreIcon.setColorFilter(null);
        TextView exploreText = (TextView) findViewById(R.id.explore_text);
        exploreText.setTypeface(null, Typeface.BOLD);
        // Starts the scrim in its closed state by animating its alpha from 0.5 down to 0.
        animateScrim(0);

    }
    /**
     * Called only at the start of loadPopularBuckets.
     */
    public void showProgress(){
        progressBar.setVisibility(View.VISIBLE);
    }
    /**
     * Called from the popular callbacks, except when a reply is dropped as stale.
     */
    public void hideProgress(){
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Timer thread keeps running until it is cancelled. Cancelling stops future runs, so
        // no more page changes are posted for this activity's pager. bannerTimer stays null when
        // no banner reply with results arrived.
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
    }
    /**
     * Inflates one tab per categoryNames entry into categoryViews, in array order, and selects the
     * first. A tab tap reloads only the popular grid for that index; the seven rows are not
     * reloaded, only hidden or, for "All", shown again. The listener casts the clicked view and
     * each child of categoryViews to MyTextView_Roboto_Bold, so the root of custom_view_explore
     * must be that text view.
     */
    public void setupCategoryTabs(){
        for(int j = 0;j< categoryNames.length; j++) {

            // With a null parent the layout's own layout params are not applied, so the view gets
            // the LinearLayout defaults when it is added.
            View view = LayoutInflater.from(context).inflate(R.layout.custom_view_explore, null);
            MyTextView_Roboto_Bold customTab = view.findViewById(R.id.custom_text);
            // Selected state and the pink colour go together, and unselected tabs use the neutral
            // colour. The click handler relies on isSelected to skip taps on the current tab.
            if(j == 0){
                customTab.setSelected(true);
                customTab.setTextColor(getResources().getColor(R.color.colorPrimaryPink));
            }else{
                customTab.setSelected(false);
                customTab.setTextColor(getResources().getColor(R.color.colorNeutraltextSelect));
            }
            customTab.setText(categoryNames[j]);
            // Added in loop order, so the tab for categoryNames[j] becomes child j of
            // categoryViews.
            categoryViews.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // v is the view the listener was set on, the inflated root of the tab.
                    MyTextView_Roboto_Bold tabSelected = (MyTextView_Roboto_Bold) v;
                    // A tap on the tab that is already selected does nothing, so the popular grid
                    // is not reloaded.
                    if(!tabSelected.isSelected()){
                        // Clears every tab before selecting the tapped one, which leaves exactly
                        // one tab selected. getChildAt(index) finds the right tab because tabs
                        // were added in array order.
                        for(int index=0;index<categoryNames.length;index++){
                            MyTextView_Roboto_Bold tab = (MyTextView_Roboto_Bold) categoryViews.getChildAt(index);
                            tab.setTextColor(context.getResources().getColor(R.color.colorNeutraltextSelect));
                            tab.setSelected(false);
                        }
                        tabSelected.setSelected(true);
                        tabSelected.setTextColor(context.getResources().getColor(R.color.colorPrimaryPink));
                        // The tab is identified by its text: tapping "Fitness" matches
                        // categoryNames[3] and calls loadPopularBuckets(3). The "All" branch shows
                        // the seven rows again, and they still hold the data loaded in onCreate.
                        if(tabSelected.getText().toString().equals(categoryNames[0])){
                            loadPopularBuckets(0);
                            adventureLayout.setVisibility(View.VISIBLE);
                            travelLayout.setVisibility(View.VISIBLE);
                            photographyLayout.setVisibility(View.VISIBLE);
                            foodLayout.setVisibility(View.VISIBLE);
                            diyLayout.setVisibility(View.VISIBLE);
                            fitnessLayout.setVisibility(View.VISIBLE);
                            sportsLayout.setVisibility(View.VISIBLE);
                            // The heading changes right away, while the grid keeps its old adapter
                            // until the new reply arrives.
                            titleLabel.setText("Popular And Trending");
                        }else if(tabSelected.getText().toString().equals(categoryNames[1])){
                            // Every other branch differs only in its index. It loads that category
                            // into the popular grid, hides all seven rows and uses the tab name as
                            // heading, for example "Food & Drinks" for index 1.
                            loadPopularBuckets(1);
                            adventureLayout.setVisibility(View.GONE);
                            travelLayout.setVisibility(View.GONE);
                            photographyLayout.setVisibility(View.GONE);
                            foodLayout.setVisibility(View.GONE);
                            diyLayout.setVisibility(View.GONE);
                            fitnessLayout.setVisibility(View.GONE);
                            sportsLayout.setVisibility(View.GONE);
                            // This heading text is what the popular label later sends as
                            // cat_title.
                            titleLabel.setText(categoryNames[1]);
                        }else if(tabSelected.getText().toString().equals(categoryNames[2])){
                            loadPopularBuckets(2);
                            adventureLayout.setVisibility(View.GONE);
                            travelLayout.setVisibility(View.GONE);
                            photographyLayout.setVisibility(View.GONE);
                            foodLayout.setVisibility(View.GONE);
                            diyLayout.setVisibility(View.GONE);
                            fitnessLayout.setVisibility(View.GONE);
                            sportsLayout.setVisibility(View.GONE);
                            titleLabel.setText(categoryNames[2]);
                        }else if(tabSelected.getText().toString().equals(categoryNames[3])){
                            loadPopularBuckets(3);
                            adventureLayout.setVisibility(View.GONE);
                            travelLayout.setVisibility(View.GONE);
                            photographyLayout.setVisibility(View.GONE);
                            foodLayout.setVisibility(View.GONE);
                            diyLayout.setVisibility(View.GONE);
                            fitnessLayout.setVisibility(View.GONE);
                            sportsLayout.setVisibility(View.GONE);
                            titleLabel.setText(categoryNames[3]);
                        }else if(tabSelected.getText().toString().equals(categoryNames[4])){
                            loadPopularBuckets(4);
                            adventureLayout.setVisibility(View.GONE);
                            travelLayout.setVisibility(View.GONE);
                            photographyLayout.setVisibility(View.GONE);
                            foodLayout.setVisibility(View.GONE);
                            diyLayout.setVisibility(View.GONE);
                            fitnessLayout.setVisibility(View.GONE);
                            sportsLayout.setVisibility(View.GONE);
                            titleLabel.setText(categoryNames[4]);
                        }else if(tabSelected.getText().toString().equals(categoryNames[5])){
                            loadPopularBuckets(5);
                            adventureLayout.setVisibility(View.GONE);
                            travelLayout.setVisibility(View.GONE);
                            photographyLayout.setVisibility(View.GONE);
                            foodLayout.setVisibility(View.GONE);
                            diyLayout.setVisibility(View.GONE);
                            fitnessLayout.setVisibility(View.GONE);
                            sportsLayout.setVisibility(View.GONE);
                            titleLabel.setText(categoryNames[5]);
                        }else if(tabSelected.getText().toString().equals(categoryNames[6])){
                            loadPopularBuckets(6);
                            adventureLayout.setVisibility(View.GONE);
                            travelLayout.setVisibility(View.GONE);
                            photographyLayout.setVisibility(View.GONE);
                            foodLayout.setVisibility(View.GONE);
                            diyLayout.setVisibility(View.GONE);
                            fitnessLayout.setVisibility(View.GONE);
                            sportsLayout.setVisibility(View.GONE);
                            titleLabel.setText(categoryNames[6]);
                        }else if(tabSelected.getText().toString().equals(categoryNames[7])){
                            loadPopularBuckets(7);
                            adventureLayout.setVisibility(View.GONE);
                            travelLayout.setVisibility(View.GONE);
                            photographyLayout.setVisibility(View.GONE);
                            foodLayout.setVisibility(View.GONE);
                            diyLayout.setVisibility(View.GONE);
                            fitnessLayout.setVisibility(View.GONE);
                            sportsLayout.setVisibility(View.GONE);
                            titleLabel.setText(categoryNames[7]);
                        }
                    }

                }
            });
        }
    }

    /**
     * Fetches the banner list with the session's auth token and user id; only onCreate calls it. A
     * successful reply with a non-empty "result" array becomes Bucket objects, a new
     * BannerPagerAdapter and a Timer that pages through them. An empty array, an error status or a
     * failure leaves the pager without an adapter and starts no timer.
     */
    public void loadBannerBuckets(){

        ApiClient.getClient(context).getApi().getBannerBuckets(SessionPrefs.getAuthToken(context),SessionPrefs.getUserId(context)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // body() is read before the status check, but it is used only inside the
                // isSuccessful branch.
                JsonObject jsonObject = response.body();
                // A new list for each reply; it is handed to the adapter, not reused.
                bannerBuckets = new ArrayList<>();
                if(response.isSuccessful()){
                    // The reply is used only when "result" exists and is a JSON array; any other
                    // shape is skipped with no message.
                    if(jsonObject.has("result")) {
                        if (jsonObject.get("result").isJsonArray()){
                            JsonArray results = jsonObject.get("result").getAsJsonArray();
                            // Unlike the popular and row loaders, an empty array here sets no
                            // adapter and starts no timer.
                            if(results.size() > 0) {
                                for (JsonElement resultElement : results) {
                                    // Each element must be an object carrying bkt_id, bkt_name,
                                    // link_user, bkt_image and likeCount, all read as strings.
                                    JsonObject result = resultElement.getAsJsonObject();
                                    Bucket bucketInfo = new Bucket();
                                    bucketInfo.setBucketId(result.get("bkt_id").getAsString());
                                    bucketInfo.setBucketName(result.get("bkt_name").getAsString());
                                    bucketInfo.setLinkUser(result.get("link_user").getAsString());
                                    bucketInfo.setBucketImage(result.get("bkt_image").getAsString());
                                    bucketInfo.setLikeCount(result.get("likeCount").getAsString());
                                    // Up to three users are shown per bucket
                                    if(result.get("user").isJsonArray()){
                                        // Each user object must carry uimage and uname, read as
                                        // strings.
                                        JsonArray users = result.get("user").getAsJsonArray();
                                        if(users.size() > 0){
                                            // The checks nest so the highest slot is handled
                                            // first. With two users, user3Present becomes 0, slot
                                            // 2 comes from index 1 and slot 1 from index 0, and
                                            // both of their flags become 1.
                                            if(users.size() > 1){
                                                if(users.size() > 2){
                                                    JsonObject userObject3 = users.get(2).getAsJsonObject();
                                                    bucketInfo.setUser3Image(userObject3.get("uimage").getAsString());
                                                    bucketInfo.setUser3Name(userObject3.get("uname").getAsString());
                                                    bucketInfo.setUser3Present(1);
                                                }else{
                                                    bucketInfo.setUser3Present(0);
                                                }
                                                JsonObject userObject2 = users.get(1).getAsJsonObject();
                                                bucketInfo.setUser2Image(userObject2.get("uimage").getAsString());
                                                bucketInfo.setUser2Name(userObject2.get("uname").getAsString());
                                                bucketInfo.setUser2Present(1);
                                            }else{
                                                bucketInfo.setUser2Present(0);
                                            }
                                            JsonObject userObject1 = users.get(0).getAsJsonObject();
                                            bucketInfo.setUser1Image(userObject1.get("uimage").getAsString());
                                            bucketInfo.setUser1Name(userObject1.get("uname").getAsString());
                                            bucketInfo.setUser1Present(1);
                                        }else{
                                            // With an empty array only user1Present is set to 0;
                                            // the user2 and user3 flags are left as Bucket
                                            // initialises them.
                                            bucketInfo.setUser1Present(0);
                                        }
                                    }
                                    // When "user" is not an array, no user fields or present flags
                                    // are set on this Bucket before it is added.
                                    bannerBuckets.add(bucketInfo);
                                }
                                // A fresh adapter for each reply; the runnable below reads its
                                // count to know when to wrap around.
                                BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(context,bannerBuckets);
                                bannerPager.setAdapter(bannerPagerAdapter);
                                // Tells the pager that the adapter's content is ready to draw.
                                bannerPagerAdapter.notifyDataSetChanged();
                                bannerPager.invalidate();
                                final Handler handler = new Handler();
                                // Cycles the banner through all its pages
                                final Runnable runnable = new Runnable() {
                                    public void run() {
                                        // bannerIndex is the next page to show. It is reset to 0
                                        // on reaching the number of banners, then post-incremented,
                                        // so with three banners pages run 0, 1, 2, 0, 1, 2.
                                        if (bannerIndex >= bannerPagerAdapter.getCount()) {
                                            bannerIndex = 0;
                                        }
                                        bannerPager.setCurrentItem(bannerIndex++, true);

                                    }
                                };
                                // The Timer runs on its own background thread, so it only posts to
                                // the handler. The page change then runs on the thread that
                                // created the handler, which is the one running onResponse (the
                                // main thread under Retrofit on Android). The first tick comes
                                // after initialDelayMs (500 ms) and then every bannerPeriodMs
                                // (3000 ms), so with three banners pages 0, 1 and 2 show at 0.5 s,
                                // 3.5 s and 6.5 s, and page 0 returns at 9.5 s.
                                Timer timer= new Timer();
                                // Stored so onDestroy can cancel this timer.
                                bannerTimer = timer;
                                timer.schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        handler.post(runnable);
                                    }
                                }, initialDelayMs, bannerPeriodMs);
                            }
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
    /**
     * Fades the static scrim in for mode 1 (alpha 0 to 0.5, sheet opening) or out for mode 0 (0.5
     * to 0). onClick calls it with 1 when the sheet opens and with 0 when the sheet closes and on
     * some exits to other screens. The Integer mode is unboxed for the comparisons, and any other
     * value skips both branches, so the previous animator is played again.
     */
    public static void animateScrim(Integer mode) {
        if (mode == 1) { // Open Bottom Sheet
            scrimAnimator = ObjectAnimator.ofFloat(scrimImage, View.ALPHA, 0.0f, 0.5f);
        } else if (mode == 0){ // Close Bottom Sheet
            scrimAnimator = ObjectAnimator.ofFloat(scrimImage, View.ALPHA, 0.5f, 0.0f);
        }
        // The duration comes from MainApplication.DEFAULT_SIZE, which setDuration takes as
        // milliseconds.
        scrimAnimator.setDuration(MainApplication.DEFAULT_SIZE);
        // Each call cancels the previous static AnimatorSet and plays in a new one. The set and
        // scrimImage are assigned in onCreate, so this static method works only after an instance
        // has run onCreate.
        scrimAnimatorSet.cancel();
        scrimAnimatorSet = new AnimatorSet();
        scrimAnimatorSet.play(scrimAnimator);
        scrimAnimatorSet.start();
    }
    /**
     * Loads the popular grid for a categoryNames index: 0 for "All", 1 to 7 for one category. It
     * shows the spinner, hides the label and records the index in selectedCategory before
     * enqueueing. The callback drops any reply whose index no longer matches, so the grid shows
     * only the latest tab's data. onCreate calls it with 0, and the tab listener calls it on every
     * tab change.
     */
    public void loadPopularBuckets(int cateToDisplay){

        showProgress();
        // Hidden so that the label cannot send a list belonging to a different category while the
        // new one loads.
        popularLabel.setVisibility(View.GONE);
        HashMap<String,String> map = buildCategoryParams(cateToDisplay);
        // Recorded before the enqueue, so a reply to an earlier call can see that a newer call has
        // replaced it.
        selectedCategory = cateToDisplay;
        // Captured for each call; the callback compares it with the field when the reply arrives.
        final int requestedCategory = cateToDisplay;
        ApiClient.getClient(context).getApi().getExploreBuckets(map,SessionPrefs.getAuthToken(context),SessionPrefs.getUserId(context)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Stale reply: tapping "Fitness" (3) and then "Travel" (5) sets selectedCategory
                // to 5, so the Fitness reply returns here. Its data is dropped and the spinner
                // stays until the Travel reply or a failure hides it. Two pending requests for the
                // same index, such as "All", "Travel", "All", both pass this check, and whichever
                // arrives last fills the grid.
                if(requestedCategory != selectedCategory){
                    return;
                }
                JsonObject jsonObject = response.body();
                // Built only after the staleness check, so a dropped reply leaves popularBuckets
                // matching the grid that is on screen.
                popularBuckets = new ArrayList<>();
                // Progress is hidden here for every response and in onFailure on a network failure.
                hideProgress();
                // A reply with an error status leaves the previous adapter in place and the label
                // hidden.
                if(response.isSuccessful()){
                    if(jsonObject.has("result")) {
                        if (jsonObject.get("result").isJsonArray()){
                            JsonArray results = jsonObject.get("result").getAsJsonArray();
                            // An empty array still passes: the grid gets an empty adapter and the
                            // label is shown.
                            for (JsonElement resultElement : results) {
                                JsonObject result = resultElement.getAsJsonObject();
                                Bucket bucketInfo = new Bucket();
                                bucketInfo.setBucketId(result.get("bkt_id").getAsString());
                                bucketInfo.setBucketName(result.get("bkt_name").getAsString());
                                bucketInfo.setLinkUser(result.get("link_user").getAsString());
                                bucketInfo.setBucketImage(result.get("bkt_image").getAsString());
                                bucketInfo.setLikeCount(result.get("likeCount").getAsString());
                                // With one user, slot 1 comes from index 0, user2Present becomes 0
                                // and user3Present is not set. With three or more users, slots 3,
                                // 2 and 1 are filled from indexes 2, 1 and 0 in that order.
                                if(result.get("user").isJsonArray()){
                                    JsonArray users = result.get("user").getAsJsonArray();
                                    if(users.size() > 0){
                                        if(users.size() > 1){
                                            if(users.size() > 2){
                                                JsonObject userObject3 = users.get(2).getAsJsonObject();
                                                bucketInfo.setUser3Image(userObject3.get("uimage").getAsString());
                                                bucketInfo.setUser3Name(userObject3.get("uname").getAsString());
                                                bucketInfo.setUser3Present(1);
                                            }else{
                                                bucketInfo.setUser3Present(0);
                                            }
                                            JsonObject userObject2 = users.get(1).getAsJsonObject();
                                            bucketInfo.setUser2Image(userObject2.get("uimage").getAsString());
                                            bucketInfo.setUser2Name(userObject2.get("uname").getAsString());
                                            bucketInfo.setUser2Present(1);
                                        }else{
                                            bucketInfo.setUser2Present(0);
                                        }
                                        JsonObject userObject1 = users.get(0).getAsJsonObject();
                                        bucketInfo.setUser1Image(userObject1.get("uimage").getAsString());
                                        bucketInfo.setUser1Name(userObject1.get("uname").getAsString());
                                        bucketInfo.setUser1Present(1);
                                    }else{
                                        bucketInfo.setUser1Present(0);
                                    }
                                }
                                popularBuckets.add(bucketInfo);
                            }
                            // A new adapter for each accepted reply instead of updating the old
                            // one.
                            popularAdapter = new ExploreBucketAdapter(popularBuckets,context);
                            popularRecycler.setAdapter(popularAdapter);
                            // The label is shown only here, so it can be tapped only while
                            // popularBuckets holds the list that is on screen.
                            popularLabel.setVisibility(View.VISIBLE);
                        }

                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure hides the spinner and leaves the grid and its hidden label as
                // they were.
                hideProgress();
            }
        });
    }

    /**
     * Builds the query map sent with getExploreBuckets for a categoryNames index. All eight cases
     * send the same keys; they differ in cids and, for index 0 only, in gridC and gridW. An index
     * outside 0 to 7 matches no branch and returns an empty map.
     */
    private HashMap<String, String> buildCategoryParams(int cateToDisplay) {
        HashMap<String,String> map= new HashMap<>();
        // bid is never filled, so "bids" carries Gson's text for an empty JSON array, "[]".
        JsonArray bid=new JsonArray();
        if(cateToDisplay==0){

            // Index 0, the "All" tab.
            map.put("bids",String.valueOf(bid));
            // "All" sends seven ids joined by "|@|", and each case 1 to 7 below sends exactly one
            // of them on its own.
            map.put("cids","71495794562316|@|71495794562314|@|41495794562315|@|21495794562315|@|11495794562315|@|11495794562314|@|11495794562308");
            map.put("flag","1");
            map.put("bMobile","true");
            // Index 0 sends gridC "3" and gridW "1040"; every single-category case sends "2" and
            // "414".
            map.put("gridC","3");
            map.put("gridW","1040");
            map.put("isUFO","");
            map.put("isutype","");
            // lt "8" and st "0" are the same in every case.
            map.put("lt","8");
            map.put("st","0");
            map.put("str","");
            map.put("tids","");
            // uid repeats the session user id, which getExploreBuckets also receives as a separate
            // argument.
            map.put("uid",SessionPrefs.getUserId(context));
            map.put("utyp","");

        }
        else if(cateToDisplay==1){

            // Index 1, "Food & Drinks": its id is the third one in the "All" list.
            map.put("bids",String.valueOf(bid));
            map.put("cids","41495794562315");
            map.put("flag","1");
            map.put("bMobile","true");
            map.put("gridC","2");
            map.put("gridW","414");
            map.put("isUFO","");
            map.put("isutype","");
            map.put("lt","8");
            map.put("st","0");
            map.put("str","");
            map.put("tids","");
            map.put("uid",SessionPrefs.getUserId(context));
            map.put("utyp","");

        }
        else if(cateToDisplay==2){

            // Index 2, "Diy / Hobby": its id is the fifth one in the "All" list.
            map.put("bids",String.valueOf(bid));
            map.put("cids","11495794562315");
            map.put("flag","1");
            map.put("bMobile","true");
            map.put("gridC","2");
            map.put("gridW","414");
            map.put("isUFO","");
            map.put("isutype","");
            map.put("lt","8");
            map.put("st","0");
            map.put("str","");
            map.put("tids","");
            map.put("uid",SessionPrefs.getUserId(context));
            map.put("utyp","");

        }
        else if(cateToDisplay==3){

            // Index 3, "Fitness": its id is the fourth one in the "All" list.
            map.put("bids",String.valueOf(bid));
            map.put("cids","21495794562315");
            map.put("flag","1");
            map.put("bMobile","true");
            map.put("gridC","2");
            map.put("gridW","414");
            map.put("isUFO","");
            map.put("isutype","");
            map.put("lt","8");
            map.put("st","0");
            map.put("str","");
            map.put("tids","");
            map.put("uid",SessionPrefs.getUserId(context));
            map.put("utyp","");

        }
        else if(cateToDisplay==4){

            // Index 4, "Adventure Sports": its id is the second one in the "All" list.
            map.put("bids",String.valueOf(bid));
            map.put("cids","71495794562314");
            map.put("flag","1");
            map.put("bMobile","true");
            map.put("gridC","2");
            map.put("gridW","414");
            map.put("isUFO","");
            map.put("isutype","");
            map.put("lt","8");
            map.put("st","0");
            map.put("str","");
            map.put("tids","");
            map.put("uid",SessionPrefs.getUserId(context));
            map.put("utyp","");

        }
        else if(cateToDisplay==5){

            // Index 5, "Travel": its id is the sixth one in the "All" list.
            map.put("bids",String.valueOf(bid));
            map.put("cids","11495794562314");
            map.put("flag","1");
            map.put("bMobile","true");
            map.put("gridC","2");
            map.put("gridW","414");
            map.put("isUFO","");
            map.put("isutype","");
            map.put("lt","8");
            map.put("st","0");
            map.put("str","");
            map.put("tids","");
            map.put("uid",SessionPrefs.getUserId(context));
            map.put("utyp","");

        }
        else if(cateToDisplay==6){

            // Index 6, "Photography": its id is the seventh one in the "All" list.
            map.put("bids",String.valueOf(bid));
            map.put("cids","11495794562308");
            map.put("flag","1");
            map.put("bMobile","true");
            map.put("gridC","2");
            map.put("gridW","414");
            map.put("isUFO","");
            map.put("isutype","");
            map.put("lt","8");
            map.put("st","0");
            map.put("str","");
            map.put("tids","");
            map.put("uid",SessionPrefs.getUserId(context));
            map.put("utyp","");

        }
        else if(cateToDisplay==7){

            // Index 7, "Sports and Games": its id is the first one in the "All" list.
            map.put("bids",String.valueOf(bid));
            map.put("cids","71495794562316");
            map.put("flag","1");
            map.put("bMobile","true");
            map.put("gridC","2");
            map.put("gridW","414");
            map.put("isUFO","");
            map.put("isutype","");
            map.put("lt","8");
            map.put("st","0");
            map.put("str","");
            map.put("tids","");
            map.put("uid",SessionPrefs.getUserId(context));
            map.put("utyp","");

        }

        // A new map for each call, so callers share no state through it.
        return map;
    }

    /**
     * Fills the "Food & Drinks" row; onCreate is its only caller and passes 1. Unlike
     * loadPopularBuckets it shows no spinner and checks for no stale reply. The label stays hidden
     * after an error status, a reply without a "result" array, or a failure. The other six row
     * loaders below take the same steps, each with its own list, grid and label.
     */
    public void loadFoodRow(int category){
        foodLabel.setVisibility(View.GONE);
        HashMap<String,String> map = buildCategoryParams(category);
        ApiClient.getClient(context).getApi().getExploreBuckets(map,SessionPrefs.getAuthToken(context),SessionPrefs.getUserId(context)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // body() is used only inside the isSuccessful branch below.
                JsonObject jsonObject =response.body();
                foodBuckets = new ArrayList<>();
                if(response.isSuccessful()){
                    if(jsonObject.has("result")){
                        if(jsonObject.get("result").isJsonArray()){
                            JsonArray array = jsonObject.get("result").getAsJsonArray();
                            // Logs the number of results at debug level.
                            Log.d("kxmkxsk",String.valueOf(array.size()));
                                // Each element must be an object with bkt_id, bkt_name, link_user,
                                // bkt_image and likeCount, read as strings.
                                for(JsonElement resultElement : array){
                                    JsonObject result = resultElement.getAsJsonObject();
                                    Bucket bucketInfo = new Bucket();
                                    bucketInfo.setBucketId(result.get("bkt_id").getAsString());
                                    bucketInfo.setBucketName(result.get("bkt_name").getAsString());
                                    bucketInfo.setLinkUser(result.get("link_user").getAsString());
                                    bucketInfo.setBucketImage(result.get("bkt_image").getAsString());
                                    bucketInfo.setLikeCount(result.get("likeCount").getAsString());
                                    // With exactly one user, slot 1 is filled from index 0,
                                    // user2Present becomes 0 and user3Present keeps the Bucket
                                    // default.
                                    if(result.get("user").isJsonArray()){
                                        JsonArray users = result.get("user").getAsJsonArray();
                                        if(users.size() > 0){
                                            if(users.size() > 1){
                                                if(users.size() > 2){
                                                    JsonObject userObject3 = users.get(2).getAsJsonObject();
                                                    bucketInfo.setUser3Image(userObject3.get("uimage").getAsString());
                                                    bucketInfo.setUser3Name(userObject3.get("uname").getAsString());
                                                    bucketInfo.setUser3Present(1);
                                                }else{
                                                    bucketInfo.setUser3Present(0);
                                                }
                                                JsonObject userObject2 = users.get(1).getAsJsonObject();
                                                bucketInfo.setUser2Image(userObject2.get("uimage").getAsString());
                                                bucketInfo.setUser2Name(userObject2.get("uname").getAsString());
                                                bucketInfo.setUser2Present(1);
                                            }else{
                                                bucketInfo.setUser2Present(0);
                                            }
                                            JsonObject userObject1 = users.get(0).getAsJsonObject();
                                            bucketInfo.setUser1Image(userObject1.get("uimage").getAsString());
                                            bucketInfo.setUser1Name(userObject1.get("uname").getAsString());
                                            bucketInfo.setUser1Present(1);
                                        }else{
                                            bucketInfo.setUser1Present(0);
                                        }
                                    }
                                    foodBuckets.add(bucketInfo);
                                }
                                // A new adapter for each reply. The label is shown only after the
                                // list exists, so its tap passes a non-null list to
                                // ExploreCategoryList.
                                ExploreBucketAdapter rowAdapter = new ExploreBucketAdapter(foodBuckets,context);
                                foodRecycler.setAdapter(rowAdapter);
                                foodLabel.setVisibility(View.VISIBLE);
                        }

                    }
                }

            }

            // A failure leaves this row without an adapter and its label hidden, and it is not
            // retried.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
    /**
     * Same steps as loadFoodRow for the "Diy / Hobby" row; onCreate passes 2.
     */
    public void loadDiyRow(int category){
        diyLabel.setVisibility(View.GONE);
        HashMap<String,String> map = buildCategoryParams(category);
        ApiClient.getClient(context).getApi().getExploreBuckets(map,SessionPrefs.getAuthToken(context),SessionPrefs.getUserId(context)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The list below is replaced even for an error reply, but the label stays hidden
                // in that case, so the empty list is never sent.
                JsonObject jsonObject =response.body();
                diyBuckets = new ArrayList<>();
                if(response.isSuccessful()){
                    if(jsonObject.has("result")){
                        if(jsonObject.get("result").isJsonArray()){
                            JsonArray array = jsonObject.get("result").getAsJsonArray();
                            // Logs the result count at debug level.
                            Log.d("kxmkxsk",String.valueOf(array.size()));
                            for(JsonElement resultElement : array){
                                JsonObject result = resultElement.getAsJsonObject();
                                Bucket bucketInfo = new Bucket();
                                bucketInfo.setBucketId(result.get("bkt_id").getAsString());
                                bucketInfo.setBucketName(result.get("bkt_name").getAsString());
                                bucketInfo.setLinkUser(result.get("link_user").getAsString());
                                bucketInfo.setBucketImage(result.get("bkt_image").getAsString());
                                bucketInfo.setLikeCount(result.get("likeCount").getAsString());
                                // With three or more users, slots 3, 2 and 1 are filled from
                                // indexes 2, 1 and 0 and each flag becomes 1; entries beyond index
                                // 2 are not read.
                                if(result.get("user").isJsonArray()){
                                    JsonArray users = result.get("user").getAsJsonArray();
                                    if(users.size() > 0){
                                        if(users.size() > 1){
                                            if(users.size() > 2){
                                                JsonObject userObject3 = users.get(2).getAsJsonObject();
                                                bucketInfo.setUser3Image(userObject3.get("uimage").getAsString());
                                                bucketInfo.setUser3Name(userObject3.get("uname").getAsString());
                                                bucketInfo.setUser3Present(1);
                                            }else{
                                                bucketInfo.setUser3Present(0);
                                            }
                                            JsonObject userObject2 = users.get(1).getAsJsonObject();
                                            bucketInfo.setUser2Image(userObject2.get("uimage").getAsString());
                                            bucketInfo.setUser2Name(userObject2.get("uname").getAsString());
                                            bucketInfo.setUser2Present(1);
                                        }else{
                                            bucketInfo.setUser2Present(0);
                                        }
                                        JsonObject userObject1 = users.get(0).getAsJsonObject();
                                        bucketInfo.setUser1Image(userObject1.get("uimage").getAsString());
                                        bucketInfo.setUser1Name(userObject1.get("uname").getAsString());
                                        bucketInfo.setUser1Present(1);
                                    }else{
                                        bucketInfo.setUser1Present(0);
                                    }
                                }
                                diyBuckets.add(bucketInfo);
                            }
                            // A fresh adapter is set even for an empty result array, and the label
                            // is then shown with nothing beneath it.
                            ExploreBucketAdapter rowAdapter = new ExploreBucketAdapter(diyBuckets,context);
                            diyRecycler.setAdapter(rowAdapter);
                            diyLabel.setVisibility(View.VISIBLE);
                        }

                    }
                }

            }

            // A failure leaves the row empty and its label hidden.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
    /**
     * Same steps as loadFoodRow for the "Fitness" row; onCreate passes 3.
     */
    public void loadFitnessRow(int category){
        fitnessLabel.setVisibility(View.GONE);
        HashMap<String,String> map = buildCategoryParams(category);
        ApiClient.getClient(context).getApi().getExploreBuckets(map,SessionPrefs.getAuthToken(context),SessionPrefs.getUserId(context)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject =response.body();
                fitnessBuckets = new ArrayList<>();
                if(response.isSuccessful()){
                    if(jsonObject.has("result")){
                        if(jsonObject.get("result").isJsonArray()){
                            JsonArray array = jsonObject.get("result").getAsJsonArray();
                            Log.d("kxmkxsk",String.valueOf(array.size()));
                            for(JsonElement resultElement : array){
                                JsonObject result = resultElement.getAsJsonObject();
                                Bucket bucketInfo = new Bucket();
                                bucketInfo.setBucketId(result.get("bkt_id").getAsString());
                                bucketInfo.setBucketName(result.get("bkt_name").getAsString());
                                bucketInfo.setLinkUser(result.get("link_user").getAsString());
                                bucketInfo.setBucketImage(result.get("bkt_image").getAsString());
                                bucketInfo.setLikeCount(result.get("likeCount").getAsString());
                                // With an empty users array only user1Present is set to 0; the
                                // slot 2 and slot 3 flags keep the Bucket defaults.
                                if(result.get("user").isJsonArray()){
                                    JsonArray users = result.get("user").getAsJsonArray();
                                    if(users.size() > 0){
                                        if(users.size() > 1){
                                            if(users.size() > 2){
                                                JsonObject userObject3 = users.get(2).getAsJsonObject();
                                                bucketInfo.setUser3Image(userObject3.get("uimage").getAsString());
                                                bucketInfo.setUser3Name(userObject3.get("uname").getAsString());
                                                bucketInfo.setUser3Present(1);
                                            }else{
                                                bucketInfo.setUser3Present(0);
                                            }
                                            JsonObject userObject2 = users.get(1).getAsJsonObject();
                                            bucketInfo.setUser2Image(userObject2.get("uimage").getAsString());
                                            bucketInfo.setUser2Name(userObject2.get("uname").getAsString());
                                            bucketInfo.setUser2Present(1);
                                        }else{
                                            bucketInfo.setUser2Present(0);
                                        }
                                        JsonObject userObject1 = users.get(0).getAsJsonObject();
                                        bucketInfo.setUser1Image(userObject1.get("uimage").getAsString());
                                        bucketInfo.setUser1Name(userObject1.get("uname").getAsString());
                                        bucketInfo.setUser1Present(1);
                                    }else{
                                        bucketInfo.setUser1Present(0);
                                    }
                                }
                                fitnessBuckets.add(bucketInfo);
                            }
                            // The adapter is created after the whole array is parsed, so the grid
                            // never shows a partly built list.
                            ExploreBucketAdapter rowAdapter = new ExploreBucketAdapter(fitnessBuckets,context);
                            fitnessRecycler.setAdapter(rowAdapter);
                            fitnessLabel.setVisibility(View.VISIBLE);
                        }

                    }
                }

            }

            // A failure leaves the row empty and its label hidden.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
    /**
     * Same steps as loadFoodRow for the "Adventure Sports" row; onCreate passes 4.
     */
    public void loadAdventureRow(int category){
        adventureLabel.setVisibility(View.GONE);
        HashMap<String,String> map = buildCategoryParams(category);
        ApiClient.getClient(context).getApi().getExploreBuckets(map,SessionPrefs.getAuthToken(context),SessionPrefs.getUserId(context)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject =response.body();
                adventureBuckets = new ArrayList<>();
                if(response.isSuccessful()){
                    if(jsonObject.has("result")){
                        if(jsonObject.get("result").isJsonArray()){
                            JsonArray array = jsonObject.get("result").getAsJsonArray();
                            Log.d("kxmkxsk",String.valueOf(array.size()));
                            for(JsonElement resultElement : array){
                                JsonObject result = resultElement.getAsJsonObject();
                                Bucket bucketInfo = new Bucket();
                                bucketInfo.setBucketId(result.get("bkt_id").getAsString());
                                bucketInfo.setBucketName(result.get("bkt_name").getAsString());
                                bucketInfo.setLinkUser(result.get("link_user").getAsString());
                                bucketInfo.setBucketImage(result.get("bkt_image").getAsString());
                                bucketInfo.setLikeCount(result.get("likeCount").getAsString());
                                // With two users, slot 2 comes from index 1 and slot 1 from index
                                // 0, both flags become 1 and user3Present becomes 0.
                                if(result.get("user").isJsonArray()){
                                    JsonArray users = result.get("user").getAsJsonArray();
                                    if(users.size() > 0){
                                        if(users.size() > 1){
                                            if(users.size() > 2){
                                                JsonObject userObject3 = users.get(2).getAsJsonObject();
                                                bucketInfo.setUser3Image(userObject3.get("uimage").getAsString());
                                                bucketInfo.setUser3Name(userObject3.get("uname").getAsString());
                                                bucketInfo.setUser3Present(1);
                                            }else{
                                                bucketInfo.setUser3Present(0);
                                            }
                                            JsonObject userObject2 = users.get(1).getAsJsonObject();
                                            bucketInfo.setUser2Image(userObject2.get("uimage").getAsString());
                                            bucketInfo.setUser2Name(userObject2.get("uname").getAsString());
                                            bucketInfo.setUser2Present(1);
                                        }else{
                                            bucketInfo.setUser2Present(0);
                                        }
                                        JsonObject userObject1 = users.get(0).getAsJsonObject();
                                        bucketInfo.setUser1Image(userObject1.get("uimage").getAsString());
                                        bucketInfo.setUser1Name(userObject1.get("uname").getAsString());
                                        bucketInfo.setUser1Present(1);
                                    }else{
                                        bucketInfo.setUser1Present(0);
                                    }
                                }
                                adventureBuckets.add(bucketInfo);
                            }
                            // The adventure label becomes tappable only from here on.
                            ExploreBucketAdapter rowAdapter = new ExploreBucketAdapter(adventureBuckets,context);
                            adventureRecycler.setAdapter(rowAdapter);
                            adventureLabel.setVisibility(View.VISIBLE);
                        }

                    }
                }

            }

            // A failure leaves the row empty and its label hidden.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
    /**
     * Same steps as loadFoodRow for the "Travel" row; onCreate passes 5.
     */
    public void loadTravelRow(int category){
        travelLabel.setVisibility(View.GONE);
        HashMap<String,String> map = buildCategoryParams(category);
        ApiClient.getClient(context).getApi().getExploreBuckets(map,SessionPrefs.getAuthToken(context),SessionPrefs.getUserId(context)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject =response.body();
                travelBuckets = new ArrayList<>();
                if(response.isSuccessful()){
                    if(jsonObject.has("result")){
                        if(jsonObject.get("result").isJsonArray()){
                            JsonArray array = jsonObject.get("result").getAsJsonArray();
                            Log.d("kxmkxsk",String.valueOf(array.size()));
                            for(JsonElement resultElement : array){
                                JsonObject result = resultElement.getAsJsonObject();
                                Bucket bucketInfo = new Bucket();
                                bucketInfo.setBucketId(result.get("bkt_id").getAsString());
                                bucketInfo.setBucketName(result.get("bkt_name").getAsString());
                                bucketInfo.setLinkUser(result.get("link_user").getAsString());
                                bucketInfo.setBucketImage(result.get("bkt_image").getAsString());
                                bucketInfo.setLikeCount(result.get("likeCount").getAsString());
                                // A "user" value that is not an array, such as JSON null, skips
                                // this block, so no user fields or flags are set.
                                if(result.get("user").isJsonArray()){
                                    JsonArray users = result.get("user").getAsJsonArray();
                                    if(users.size() > 0){
                                        if(users.size() > 1){
                                            if(users.size() > 2){
                                                JsonObject userObject3 = users.get(2).getAsJsonObject();
                                                bucketInfo.setUser3Image(userObject3.get("uimage").getAsString());
                                                bucketInfo.setUser3Name(userObject3.get("uname").getAsString());
                                                bucketInfo.setUser3Present(1);
                                            }else{
                                                bucketInfo.setUser3Present(0);
                                            }
                                            JsonObject userObject2 = users.get(1).getAsJsonObject();
                                            bucketInfo.setUser2Image(userObject2.get("uimage").getAsString());
                                            bucketInfo.setUser2Name(userObject2.get("uname").getAsString());
                                            bucketInfo.setUser2Present(1);
                                        }else{
                                            bucketInfo.setUser2Present(0);
                                        }
                                        JsonObject userObject1 = users.get(0).getAsJsonObject();
                                        bucketInfo.setUser1Image(userObject1.get("uimage").getAsString());
                                        bucketInfo.setUser1Name(userObject1.get("uname").getAsString());
                                        bucketInfo.setUser1Present(1);
                                    }else{
                                        bucketInfo.setUser1Present(0);
                                    }
                                }
                                travelBuckets.add(bucketInfo);
                            }
                            // A new adapter replaces whatever the row held before.
                            ExploreBucketAdapter rowAdapter = new ExploreBucketAdapter(travelBuckets,context);
                            travelRecycler.setAdapter(rowAdapter);
                            travelLabel.setVisibility(View.VISIBLE);
                        }

                    }
                }

            }

            // A failure leaves the row empty and its label hidden.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
    /**
     * Same steps as loadFoodRow for the "Photography" row; onCreate passes 6.
     */
    public void loadPhotographyRow(int category){
        photographyLabel.setVisibility(View.GONE);
        HashMap<String,String> map = buildCategoryParams(category);
        ApiClient.getClient(context).getApi().getExploreBuckets(map,SessionPrefs.getAuthToken(context),SessionPrefs.getUserId(context)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject =response.body();
                photographyBuckets = new ArrayList<>();
                if(response.isSuccessful()){
                    if(jsonObject.has("result")){
                        if(jsonObject.get("result").isJsonArray()){
                            JsonArray array = jsonObject.get("result").getAsJsonArray();
                            Log.d("kxmkxsk",String.valueOf(array.size()));
                            for(JsonElement resultElement : array){
                                JsonObject result = resultElement.getAsJsonObject();
                                Bucket bucketInfo = new Bucket();
                                bucketInfo.setBucketId(result.get("bkt_id").getAsString());
                                bucketInfo.setBucketName(result.get("bkt_name").getAsString());
                                bucketInfo.setLinkUser(result.get("link_user").getAsString());
                                bucketInfo.setBucketImage(result.get("bkt_image").getAsString());
                                bucketInfo.setLikeCount(result.get("likeCount").getAsString());
                                // Every user object that is read must carry uimage and uname as
                                // strings.
                                if(result.get("user").isJsonArray()){
                                    JsonArray users = result.get("user").getAsJsonArray();
                                    if(users.size() > 0){
                                        if(users.size() > 1){
                                            if(users.size() > 2){
                                                JsonObject userObject3 = users.get(2).getAsJsonObject();
                                                bucketInfo.setUser3Image(userObject3.get("uimage").getAsString());
                                                bucketInfo.setUser3Name(userObject3.get("uname").getAsString());
                                                bucketInfo.setUser3Present(1);
                                            }else{
                                                bucketInfo.setUser3Present(0);
                                            }
                                            JsonObject userObject2 = users.get(1).getAsJsonObject();
                                            bucketInfo.setUser2Image(userObject2.get("uimage").getAsString());
                                            bucketInfo.setUser2Name(userObject2.get("uname").getAsString());
                                            bucketInfo.setUser2Present(1);
                                        }else{
                                            bucketInfo.setUser2Present(0);
                                        }
                                        JsonObject userObject1 = users.get(0).getAsJsonObject();
                                        bucketInfo.setUser1Image(userObject1.get("uimage").getAsString());
                                        bucketInfo.setUser1Name(userObject1.get("uname").getAsString());
                                        bucketInfo.setUser1Present(1);
                                    }else{
                                        bucketInfo.setUser1Present(0);
                                    }
                                }
                                photographyBuckets.add(bucketInfo);
                            }
                            // The row's label turns visible only after this adapter is attached.
                            ExploreBucketAdapter rowAdapter = new ExploreBucketAdapter(photographyBuckets,context);
                            photographyRecycler.setAdapter(rowAdapter);
                            photographyLabel.setVisibility(View.VISIBLE);
                        }

                    }
                }

            }

            // A failure leaves the row empty and its label hidden.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }
    /**
     * Same steps as loadFoodRow for the "Sports and Games" row; onCreate passes 7.
     */
    public void loadSportsRow(int category){
        sportsLabel.setVisibility(View.GONE);
        HashMap<String,String> map = buildCategoryParams(category);
        ApiClient.getClient(context).getApi().getExploreBuckets(map,SessionPrefs.getAuthToken(context),SessionPrefs.getUserId(context)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject jsonObject =response.body();
                sportsBuckets = new ArrayList<>();
                if(response.isSuccessful()){
                    if(jsonObject.has("result")){
                        if(jsonObject.get("result").isJsonArray()){
                            JsonArray array = jsonObject.get("result").getAsJsonArray();
                            Log.d("kxmkxsk",String.valueOf(array.size()));
                            for(JsonElement resultElement : array){
                                JsonObject result = resultElement.getAsJsonObject();
                                Bucket bucketInfo = new Bucket();
                                bucketInfo.setBucketId(result.get("bkt_id").getAsString());
                                bucketInfo.setBucketName(result.get("bkt_name").getAsString());
                                bucketInfo.setLinkUser(result.get("link_user").getAsString());
                                bucketInfo.setBucketImage(result.get("bkt_image").getAsString());
                                bucketInfo.setLikeCount(result.get("likeCount").getAsString());
                                // Slots are filled from the highest present index down to index 0,
                                // as in the other loaders.
                                if(result.get("user").isJsonArray()){
                                    JsonArray users = result.get("user").getAsJsonArray();
                                    if(users.size() > 0){
                                        if(users.size() > 1){
                                            if(users.size() > 2){
                                                JsonObject userObject3 = users.get(2).getAsJsonObject();
                                                bucketInfo.setUser3Image(userObject3.get("uimage").getAsString());
                                                bucketInfo.setUser3Name(userObject3.get("uname").getAsString());
                                                bucketInfo.setUser3Present(1);
                                            }else{
                                                bucketInfo.setUser3Present(0);
                                            }
                                            JsonObject userObject2 = users.get(1).getAsJsonObject();
                                            bucketInfo.setUser2Image(userObject2.get("uimage").getAsString());
                                            bucketInfo.setUser2Name(userObject2.get("uname").getAsString());
                                            bucketInfo.setUser2Present(1);
                                        }else{
                                            bucketInfo.setUser2Present(0);
                                        }
                                        JsonObject userObject1 = users.get(0).getAsJsonObject();
                                        bucketInfo.setUser1Image(userObject1.get("uimage").getAsString());
                                        bucketInfo.setUser1Name(userObject1.get("uname").getAsString());
                                        bucketInfo.setUser1Present(1);
                                    }else{
                                        bucketInfo.setUser1Present(0);
                                    }
                                }
                                sportsBuckets.add(bucketInfo);
                            }
                            // The sports label becomes tappable once this adapter is set.
                            ExploreBucketAdapter rowAdapter = new ExploreBucketAdapter(sportsBuckets,context);
                            sportsRecycler.setAdapter(rowAdapter);
                            sportsLabel.setVisibility(View.VISIBLE);
                        }

                    }
                }

            }

            // A failure leaves the row empty and its label hidden.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }


    /**
     * Dispatches on the clicked view's id. The first matching branch wins, and an id with no
     * branch, such as explore_btn or feed_dialog, does nothing.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.feed_btn) {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing FeedActivity in the task to the front and
            // clears the activities above it, and FLAG_ACTIVITY_NEW_TASK lets the start go into a
            // new task if needed.
            startActivity(new Intent(context, FeedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
            feedDialog.setVisibility(View.GONE);
            animateScrim(0);
            // Finishing removes the explore screen, so Back from the feed does not return here.
            finish();
            // overridePendingTransition applies to the start or finish just requested, so it must
            // follow those calls to replace the default animation with the fade.
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
            AnalyticsLogger.logFeedOpened(context);
        } else if (i == R.id.add_bucket_img || i == R.id.add_to_bucket) {
            // Both the image and the bar item open the sheet and fade the scrim in.
            feedDialog.setVisibility(View.VISIBLE);
            animateScrim(1);

        } else if (i == R.id.notification_btn) {
            // Unlike the feed branch, no scrim animation runs here; the sheet is hidden and this
            // activity finishes.
            startActivity(new Intent(context, NotificationActivity.class));
            feedDialog.setVisibility(View.GONE);
            finish();
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

        } else if (i == R.id.close_sheet) {
            feedDialog.setVisibility(View.GONE);
            animateScrim(0);

        } else if (i == R.id.goToProfile) {
            // The profile screen gets the extra "profile" set to "1", and this activity finishes
            // after the sheet is hidden.
            startActivity(new Intent(context, Profile.class).putExtra("profile", "1"));
            feedDialog.setVisibility(View.GONE);
            finish();
            animateScrim(0);
            overridePendingTransition(R.anim.fade_in,R.anim.fade_out);

        } else if (i == R.id.been_there_done_lini) {
            // When MainApplication.offset is 1, it is reset to 0 so the next tap takes the other
            // branch. The gallery then opens with four MainApplication static strings under the
            // bucket keys shown. This branch leaves the sheet, the scrim and the transition
            // unchanged.
            if (MainApplication.offset == 1) {
                MainApplication.offset = 0;
                Bundle bundle = new Bundle();
                bundle.putString("bucket_name", MainApplication.userCity);
                bundle.putString("bucket_image", MainApplication.userCountry);
                bundle.putString("bucket_id", MainApplication.userBio);
                bundle.putString("created_by", MainApplication.userGender);
                bundle.putBoolean("directEntryToGallery", true);
                Intent Spinteresent = new Intent(this, PhoneGalleryactivity.class);
                Spinteresent.putExtras(bundle);
                this.startActivity(Spinteresent);
            } else {
                // Otherwise the gallery opens with only directEntryToGallery, and the sheet and
                // scrim close.
                Bundle bundle = new Bundle();
                bundle.putBoolean("directEntryToGallery", true);
                Intent Spinteresent = new Intent(this, PhoneGalleryactivity.class);
                Spinteresent.putExtras(bundle);
                this.startActivity(Spinteresent);
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                feedDialog.setVisibility(View.GONE);
                animateScrim(0);
            }

        }else if (i == R.id.want_to_do_it_lini) {
            // Same offset check: when it is set, it is cleared and BucketDetailsActivity opens
            // with the four bucket extras and flagForEntryInBucketDetailActivity set to 1, with
            // the sheet left open.
            if (MainApplication.offset == 1) {
                MainApplication.offset = 0;
                Bundle bundle = new Bundle();
                bundle.putString("bucket_name", MainApplication.userCity);
                bundle.putString("bucket_image", MainApplication.userCountry);
                bundle.putString("bucket_id", MainApplication.userBio);
                bundle.putString("created_by", MainApplication.userGender);
                bundle.putInt("flagForEntryInBucketDetailActivity", 1);
                Intent Spinteresent = new Intent(this, BucketDetailsActivity.class);
                Spinteresent.putExtras(bundle);
                this.startActivity(Spinteresent);
            } else {
                // Otherwise the bucket-picking flow opens with a fade, and the sheet and scrim
                // close.
                startActivity(new Intent(this, AddFlowPickBucket.class));
                overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                feedDialog.setVisibility(View.GONE);
                animateScrim(0);
            }

        } else if (i == R.id.seachBucket) {
            // Opens search without finishing this activity, so Back returns to the explore screen.
            startActivity(new Intent(context, SearchAutoSuggest.class));

        } else if(i== R.id.showPupularTrending){
            // Sends the popular list, the heading text and selectedCategory, so
            // ExploreCategoryList gets the tab index, for example 5 after tapping "Travel".
            // ArrayList<Bucket> goes through putExtra(String, Serializable), so Bucket must be
            // Serializable for the intent to be delivered.
            startActivity(new Intent(context, ExploreCategoryList.class).putExtra("exploreData",popularBuckets).putExtra("cat_title",titleLabel.getText().toString()).putExtra("cat_status",selectedCategory));
        }
        else if (i == R.id.showadventure) {
            // Each row label sends its own list with a fixed title and cat_status. The list is
            // non-null because the label becomes visible only after its reply built the list.
            startActivity(new Intent(context, ExploreCategoryList.class).putExtra("exploreData", adventureBuckets).putExtra("cat_title", "Adventure Sports").putExtra("cat_status",1));
        } else if (i == R.id.showtravel) {
            // The travel label sends travelBuckets with the title "Travel" and cat_status 2.
            startActivity(new Intent(context, ExploreCategoryList.class).putExtra("exploreData", travelBuckets).putExtra("cat_title", "Travel").putExtra("cat_status",2));
        } else if (i == R.id.showphotography) {
            // The photography label sends photographyBuckets with the title "Photography" and
            // cat_status 3.
            startActivity(new Intent(context, ExploreCategoryList.class).putExtra("exploreData", photographyBuckets).putExtra("cat_title", "Photography").putExtra("cat_status",3));
        } else if (i == R.id.show_food_drinks) {
            // The food label sends foodBuckets with the title "Food & Drinks" and cat_status 4.
            startActivity(new Intent(context, ExploreCategoryList.class).putExtra("exploreData", foodBuckets).putExtra("cat_title", "Food & Drinks").putExtra("cat_status",4));
        } else if (i == R.id.show_diy_hobby) {
            // The diy label sends diyBuckets with cat_status 5, and its cat_title text is written
            // here, not taken from categoryNames.
            startActivity(new Intent(context, ExploreCategoryList.class).putExtra("exploreData", diyBuckets).putExtra("cat_title", "Diy/ Hobby").putExtra("cat_status",5));
        } else if (i == R.id.show_fitness) {
            // The fitness label sends fitnessBuckets with the title "Fitness" and cat_status 6.
            startActivity(new Intent(context, ExploreCategoryList.class).putExtra("exploreData", fitnessBuckets).putExtra("cat_title", "Fitness").putExtra("cat_status",6));
        } else if (i == R.id.show_sports) {
            // The sports label sends sportsBuckets with the title "Sports and Games" and
            // cat_status 7.
            startActivity(new Intent(context, ExploreCategoryList.class).putExtra("exploreData", sportsBuckets).putExtra("cat_title", "Sports and Games").putExtra("cat_status",7));
        }
    }
}
