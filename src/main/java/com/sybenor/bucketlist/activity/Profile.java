/*
 * Shows a user's profile screen. onCreate binds the views and sets their visibility for the
 * profile mode in the launching intent. It then builds a tab pager of two or three pages and calls
 * loadProfile, whose timeline response fills the names, counts, bio, skills, images, referral code
 * and gallery, and updates the profile-completion cards. Much of the state lives in static fields
 * (profileMode, the scrim views, skill selections, feedPosts), so animateScrim and setGridHeight
 * can be called without an instance. The bottom bar routes to other screens, while toggleFollow
 * and the skill and referral dialogs post changes through ApiClient and handle the replies in
 * Retrofit callbacks.
 */
package com.sybenor.bucketlist.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.dinuscxj.ellipsize.EllipsizeTextView;
import com.github.abdularis.civ.AvatarImageView;
import com.github.abdularis.civ.CircleImageView;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import velnenix.com.flyy.helpers.SpaceItemDecoration;
import com.sybenor.bucketlist.adapter.GalleryAdapter;
import com.sybenor.bucketlist.adapter.SelectedTagAdapter;
import com.sybenor.bucketlist.adapter.SelectedPeopleAdapter;
import com.sybenor.bucketlist.adapter.SkillAutoCompleteAdapter;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.customDialog.AddSkillDialog;
import com.sybenor.bucketlist.model.FeedPost;
import com.sybenor.bucketlist.model.Skill;
import com.sybenor.bucketlist.customDialog.FeedbackDialog;
import com.sybenor.bucketlist.customFonts.MyEditText_Roboto_Regular;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Bold;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Medium;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Regular;
import com.sybenor.bucketlist.fragment.ProfileTabFragment;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity for the profile screen; it also acts as the click listener for the bottom bar, the
 * add-to-bucket sheet and the profile-completion cards, all of which onClick dispatches by view
 * id.
 */
public class Profile extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to the newest Profile instance in onCreate; as a static field it holds only the last
     * created screen.
     */
    public static AppCompatActivity currentActivity;
    public static TextView addSkillsTitle;
    public static LinearLayout profileCompleteLayout,editPageLayout;
    public static GridView skillGrid;
    public static TextView  moreSkillsText;
    /**
     * Bio text from the last timeline response; the description's collapse handler and the
     * edit-details launches read it, and it starts empty until a response carries user_info.
     */
    public static String bio = "";
    public static RelativeLayout mySkillsLayout;
    public static RelativeLayout mainLayout;
    public static RecyclerView skillsRecycler;

    public static StaggeredGridLayoutManager staggeredLayoutManager;
    static Toolbar searchOfferToolbar;

    /**
     * Static list of posts that have an image key, rebuilt by parseFeedPosts on each load and
     * emptied again in onDestroy.
     */
    public static ArrayList<FeedPost> feedPosts = new ArrayList<>();
    /**
     * Holds the alpha animation that animateScrim builds last; a flag other than 0 or 1 replays
     * whichever animator was built before.
     */
    private static ObjectAnimator scrimAnimator;
    /**
     * Created in onCreate before initViews, which needs it because initViews ends with
     * animateScrim(0).
     */
    private static AnimatorSet animatorSet;
    /**
     * Container whose descendants animateScrim enables or disables, so the page beneath the scrim
     * cannot be tapped while the add sheet is open.
     */
    private static RelativeLayout innerDataLayout;
    static ImageView scrimImage;
    public static LinearLayout postListLayout;
    public static LinearLayout bucketListCountLayout;
    public static View feedDialogOverlay;
    /**
     * Skill names picked in the add-skill dialog, kept index-aligned with selectedSkillIds; both
     * are reset each time the dialog opens.
     */
    public static ArrayList<String> selectedSkillNames;
    public static ViewPager profileViewPager;
    /**
     * Profile and cover image paths from the last response; the share actions read profileImageUrl
     * and prefix a scheme when it lacks one.
     */
    private static String profileImageUrl, coverImageUrl;
    public static AvatarImageView profileAvatar;
    /**
     * Ids matching selectedSkillNames by index; the add button sends both lists together as
     * skillData.
     */
    private static ArrayList<String> selectedSkillIds;
    public static AvatarImageView toolbarAvatar;
    public static ImageView coverImage;
    public static ImageView changeCoverButton;
    public static AvatarImageView userImage;
    public Context context;
    TextView locationText;
    TextView bucketCountText;
    TextView followerCountText;
    TextView postCountText;
    ImageView menuImage;
    ImageView changeProfileButton;
    CardView profileModeCard;
    RelativeLayout profileToolbarLayout;
    TextView userNameText;
    TextView toolbarBucketListText;
    TextView toolbarFollowersText;
    EllipsizeTextView description;
    TextView toolbarUserNameText;
    TextView followButton;
    TextView followButtonToolbar;
    /**
     * The uid of the loaded profile, taken from the response; toggleFollow sends it as fuid and
     * the followers screen receives it as user_id.
     */
    String followedUserId;
    LinearLayout mutualBucketLayout, accomplishedLayout, bucketListLayout;
    ImageView bucketListIcon, accomplishedIcon, mutualIcon;
    TextView bucketListText, accomplishedText;
    /**
     * Skills of the loaded profile, built in loadProfile; the add-skill dialog leaves these names
     * out of its suggestions and appends newly saved skills to this list.
     */
    ArrayList<Skill> skills;
    public LinearLayout menuItemsLayout;
    TextView mutualText;
    LinearLayout postsLayout;
    LinearLayout feedButton, exploreButton, addToBucketButton, notificationButton, profileButton, beenTherelayout, wantToDolayout;
    ImageView closeSheetButton, copyButton;
    RelativeLayout bottomBarLayout;
    RecyclerView galleryRecycler;
    ImageView offerTagButton;
    View mySkillsLine;
    LinearLayout myGalleryLayout;
    MyTextView_Roboto_Regular footerText, subfooterText;
    Boolean isActive = true;
    View otherProfileToolbar;
    /**
     * Full skill catalogue from the dialog's search call, as parallel name and id lists indexed
     * the same way.
     */
    ArrayList<String> dialogSkillNames,dialogSkillIds;
    ImageView homeIcon, exploreIcon, notificationIcon, profileIcon;
    CircleImageView addBucketImage;
    ImageView navImage;
    SkillAutoCompleteAdapter skillSuggestionAdapter;
    /**
     * Completeness flags set while parsing the timeline; with all four of bio, skills, cover and
     * profile image true, the edit-page prompt is hidden.
     */
    private boolean hasProfileImage,hasCoverImage,hasBio,hasSkills,hasPosts;
    private ProgressBar progressBar;
    private Toolbar otherToolbar;
    /**
     * Username from the response, appended to the share link; it stays empty until a load
     * succeeds.
     */
    private String userUname ="";
    private RelativeLayout otherToolbarLayout;
    private LinearLayout followersLayout;
    private SelectedPeopleAdapter skillListAdapter;
    private LinearLayout referralCodeLayout;
    private MyTextView_Roboto_Bold referralCodeText;
    private ImageView backButton;
    private MyTextView_Roboto_Bold galleryTitleText;
    private MyTextView_Roboto_Bold filledCardCountText;
    private RelativeLayout scrollChildLayout;
    public static FrameLayout profilePhotoCard,coverPhotoCard,bioCard,skillsBioCard;
    private View cardProfileLine, editPageLine, profileCompleteLine;
    /**
     * The uid extra from the intent; null means the signed-in user's own timeline, and it also
     * decides whether the pager gets a third tab.
     */
    private String viewedUserId = "";
    /**
     * Referral state from the response (or 1 after a code is accepted); the popup menu enables its
     * third item only while this is 0.
     */
    private int referralFlag=0;
    private MyTextView_Roboto_Bold addSkillsButton;
    private static final String logTag = "Profile";
    /**
     * Static values from the response that are copied into MainApplication's static fields when an
     * edit screen is opened.
     */
    private static String mobileNumber = "", gender = "";
    /**
     * Static location text; it keeps its earlier value when the response's location is JSON null.
     */
    public static String country = "";
    /**
     * 1 while the viewer follows this profile, 0 otherwise; set from isFollow and flipped by
     * toggleFollow after the server answers.
     */
    private int followFlag = 0;
    /**
     * Posts parsed from allFeedsData, including those without an image; the gallery takes its
     * first five image posts from here.
     */
    public ArrayList<FeedPost> posts;
    /** The timeline's posts (allFeedsData) that the tab pages list, once loaded. */
    public JsonArray timelineFeeds;
    /**
     * Static mode string from the profile extra: "0", "1" and other values each choose a different
     * layout in configureProfileMode, and "1" also drives toolbar and bottom-bar behaviour.
     */
    public static String profileMode = "1";


    /**
     * Fades the scrim to 0.5 alpha and disables the page beneath it for flag 1, or fades it out
     * and re-enables the page for flag 0; it needs scrimImage, innerDataLayout and animatorSet to
     * be set first.
     */
    public static void animateScrim(Integer flag) {
        if (flag == 1) {
            // Children are disabled before the fade starts, so taps during the animation already
            // reach nothing beneath the scrim.
            setChildrenEnabled(false, innerDataLayout);
            scrimAnimator = ObjectAnimator.ofFloat(scrimImage, View.ALPHA, 0f, 0.5f);
        } else if (flag == 0) {
            setChildrenEnabled(true, innerDataLayout);
            // Gives focus back to the page so key input no longer lands on the closed sheet.
            innerDataLayout.requestFocus();
            scrimAnimator = ObjectAnimator.ofFloat(scrimImage, View.ALPHA, 0.5f, 0f);
        }
        // A constant named as a size is reused as the animation length in milliseconds.
        scrimAnimator.setDuration(MainApplication.DEFAULT_SIZE);
        // The one shared AnimatorSet plays each new animator, so repeated calls restart that set
        // with the newest fade.
        animatorSet.play(scrimAnimator);
        animatorSet.start();
    }

    /**
     * Sets the enabled state on every descendant of viewGroup, depth first, but not on viewGroup
     * itself.
     */
    private static void setChildrenEnabled(boolean enabled, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View child = viewGroup.getChildAt(i);
            child.setEnabled(enabled);
            // Nested groups are walked recursively, so a button inside several layouts is reached
            // too.
            if (child instanceof ViewGroup) {
                setChildrenEnabled(enabled, (ViewGroup) child);
            }
        }
    }

    /**
     * Sets the view's height from half the skill count, rounded to rows of 130: for example, 5
     * skills gives 2.5 and 390, 3 gives 1.5 and 260, 1 gives 0.5 and 130, and 0 gives 0.
     */
    public static void setGridHeight(double skillsCount,View view) {
        int dpValue=0;
        Log.e(logTag, "setGridHeight: ***********"+skillsCount);

        // The tiers cap at 390, so 7 or 20 skills get the same height as 5.
        if(skillsCount >= 2.5){
            dpValue = 390;
        }else if(skillsCount < 2.5 && skillsCount >= 1.5){
            dpValue = 260;
        }else if(skillsCount < 1.5 && skillsCount >= 0.5){
            dpValue = 130;
        }else {
            dpValue = 0;
        }
        View grid = view;
        // LinearLayout.LayoutParams takes this value in pixels, and the width always becomes
        // MATCH_PARENT whatever it was before.
        LinearLayout.LayoutParams marginParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpValue);
        grid.setLayoutParams(marginParams);

    }


    /**
     * Sets animatorSet and clears MainApplication.userName before initViews, because initViews
     * calls animateScrim(0) and reads profileMode, both of which must already be in place.
     */
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_profile_layout);
        context = this;
        currentActivity = this;
        animatorSet = new AnimatorSet();
        // Cleared on every profile open, so a name cached by another screen is not shown here.
        MainApplication.userName = null;
        // Stored in the static field before initViews, which compares it with "1" in several
        // places.
        profileMode = getIntent().getStringExtra("profile");
        initViews(context);
    }

    /**
     * Handles clicks for every view that initViews registers with this listener, branching on view
     * id.
     */
    @Override
    public void onClick(View view) {
        Intent i = null;
        switch (view.getId()) {
            case R.id.imageView_change_cover:
            case R.id.addCoverPhotoCard:
                // Cover changes open the phone gallery with from_source 3, and profile photos use
                // 2 below.
                i = new Intent(Profile.this, PhoneGalleryactivity.class);
                i.putExtra("from_source",3);
                startActivity(i);
                break;
            case R.id.imageView_change_profile:
            case R.id.addProfilePhotoCard:
                i = new Intent(Profile.this, PhoneGalleryactivity.class);
                i.putExtra("from_source",2);
                startActivity(i);
                break;
            case R.id.imageView_toolbar_offer_tag:
                // Leaving for the deals screen also closes the add sheet and finishes this screen,
                // so it is not left on the back stack.
                i = new Intent(context, DealsComingActivity.class);
                context.startActivity(i);
                feedDialogOverlay.setVisibility(View.GONE);
                animateScrim(0);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                AnalyticsLogger.logOfferTagClick(context);
                break;
            case R.id.profile_btn:
                // Only when another profile is shown does the Profile button open a fresh
                // own-profile screen with extra "1" and finish this one; on the own profile it
                // does nothing.
                if(!profileMode.equalsIgnoreCase("1")){
                    i = new Intent(context, Profile.class);
                    i.putExtra("profile", "1");
                    context.startActivity(i);
                    feedDialogOverlay.setVisibility(View.GONE);
                    finish();
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
                break;
            case R.id.footerText :
                // The footer prompt shown on empty profiles leads to the explore screen.
                i=new Intent(context, ExplorePageActivity.class);
                startActivity(i);
                break;
            case R.id.addBioCard :
                // Opens the edit screen on page "2" and copies the current bio, location, gender
                // and the mobile value into MainApplication's static fields; these are assigned
                // before the new screen starts, since startActivity only queues the launch.
                i=new Intent(context,EditBasicDetailsActivity.class);
                i.putExtra("page","2");
                startActivity(i);
                MainApplication.userCity=mobileNumber;
                MainApplication.userCountry=locationText.getText().toString().trim();
                MainApplication.userBio=bio;
                MainApplication.userGender=gender;
                AnalyticsLogger.logEditBio(context);

                break;
            case R.id.addSkillsBio:
            case R.id.addSkills:
                // Both the skills card and the Add Skills text open the same add-skill dialog.
                showAddSkillDialog();
                break;
            case R.id.copy_img:
                // The toast appears before the copy call, using the code text shown in
                // referralCodeText.
                Toast.makeText(context,"Code Copied.",Toast.LENGTH_SHORT).show();
                MainApplication.copyToClipboard(context,referralCodeText.getText().toString());
                break;
            case R.id.been_there_done_lini:
                // When MainApplication.offset is 1, the bucket values held in MainApplication are
                // passed to the gallery picker, and offset is set back to 0 so they are used only
                // once.
                if(MainApplication.offset == 1){
                    MainApplication.offset = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("bucket_name", MainApplication.bucketName);
                    bundle.putString("bucket_image", MainApplication.bucketImage);
                    bundle.putString("bucket_id", MainApplication.bucketId);
                    bundle.putString("created_by", MainApplication.bucketCreatedBy);
                    bundle.putBoolean("directEntryToGallery",true);
                    Intent intent = new Intent(Profile.this, PhoneGalleryactivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    // Without stored bucket values, the picker opens with only
                    // directEntryToGallery and the add sheet is closed.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("directEntryToGallery",true);
                    Intent intent = new Intent(Profile.this, PhoneGalleryactivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    feedDialogOverlay.setVisibility(View.GONE);
                    animateScrim(0);
                }
                break;
            case R.id.want_to_do_it_lini:
                // Same offset test as above: with stored values it opens that bucket's details
                // with the entry flag 1, and otherwise it starts the pick-bucket flow and closes
                // the sheet.
                if(MainApplication.offset == 1){
                    MainApplication.offset = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("bucket_name", MainApplication.bucketName);
                    bundle.putString("bucket_image", MainApplication.bucketImage);
                    bundle.putString("bucket_id", MainApplication.bucketId);
                    bundle.putString("created_by", MainApplication.bucketCreatedBy);
                    bundle.putInt("flagForEntryInBucketDetailActivity", 1);
                    Intent intent = new Intent(Profile.this, BucketDetailsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(Profile.this, AddFlowPickBucket.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    feedDialogOverlay.setVisibility(View.GONE);
                    animateScrim(0);
                }
                break;
            case R.id.add_bucket_img:
            case R.id.add_to_bucket:
                // Opens the add-to-bucket sheet: the scrim fades in and the page underneath is
                // disabled until close_sheet or a navigation runs animateScrim(0).
                animateScrim(1);
                feedDialogOverlay.setVisibility(View.VISIBLE);
                AnalyticsLogger.logAddToBucket(context);
                break;

            case R.id.explore_btn:
                i = new Intent(context, ExplorePageActivity.class);
                context.startActivity(i);
                feedDialogOverlay.setVisibility(View.GONE);
                animateScrim(0);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                AnalyticsLogger.logExploreClick(context);
                break;
            case R.id.feed_btn:
                // NEW_TASK with CLEAR_TOP returns to an existing feed screen and clears the
                // screens above it, and this screen finishes as well.
                i = new Intent(context, FeedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                animateScrim(0);
                feedDialogOverlay.setVisibility(View.GONE);
                AnalyticsLogger.logFeedClick(context);
                break;

            case R.id.notification_btn:
                i = new Intent(context, NotificationActivity.class);
                context.startActivity(i);
                feedDialogOverlay.setVisibility(View.GONE);
                animateScrim(0);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                AnalyticsLogger.logNotificationClick(context);
                break;

            case R.id.close_sheet:
                // Closes the sheet without navigating, which fades the scrim out and re-enables
                // the page.
                feedDialogOverlay.setVisibility(View.GONE);
                animateScrim(0);
                break;

        }
    }

    /**
     * Binds every view, registers click handlers, applies the intent's profile mode, builds the
     * pager and starts loadProfile; onCreate calls it once after content is set.
     */
    @SuppressLint({"ResourceType", "NewApi"})
    private void initViews(final Context context) {
        addBucketImage = (CircleImageView) findViewById(R.id.add_bucket_img);
        homeIcon = (ImageView) findViewById(R.id.feed_menu_home);
        exploreIcon = (ImageView) findViewById(R.id.feed_menu_explore);
        notificationIcon = (ImageView) findViewById(R.id.feed_menu_noti);
        profileIcon = (ImageView) findViewById(R.id.feed_menu_profile);
        navImage = (ImageView) findViewById(R.id.nav_image);
        menuItemsLayout = (LinearLayout) findViewById(R.id.menu_items_lini);
        profileViewPager = (ViewPager) findViewById(R.id.bucketDataViewPager);
        scrollChildLayout = (RelativeLayout) findViewById(R.id.sroll_child_rel);
        skillsRecycler = (RecyclerView) findViewById(R.id.skills_staggered);
        scrimImage = (ImageView) findViewById(R.id.scrim_img);
        innerDataLayout = (RelativeLayout) findViewById(R.id.main_inner_data_layout);
        followersLayout = (LinearLayout) findViewById(R.id.followers_layout);
        profilePhotoCard = (FrameLayout) findViewById(R.id.addProfilePhotoCard);
        coverPhotoCard = (FrameLayout) findViewById(R.id.addCoverPhotoCard);
        bioCard = (FrameLayout) findViewById(R.id.addBioCard);
        skillsBioCard = (FrameLayout) findViewById(R.id.addSkillsBio);
        filledCardCountText = (MyTextView_Roboto_Bold) findViewById(R.id.filledCardNumberText);
        addSkillsButton = (MyTextView_Roboto_Bold) findViewById(R.id.addSkills);
        myGalleryLayout = (LinearLayout) findViewById(R.id.my_gallery_rel);
        editPageLine = findViewById(R.id.editPage_line);
        profileCompleteLine = findViewById(R.id.profile_complete_life_line);
        postListLayout = (LinearLayout) findViewById(R.id.post_list_lini);
        bucketListCountLayout = (LinearLayout) findViewById(R.id.bucketListCountLini);
        otherProfileToolbar = findViewById(R.id.toolbar_other_profilee);
        backButton = (ImageView) findViewById(R.id.backBtn);
        footerText = (MyTextView_Roboto_Regular) findViewById(R.id.footerText);
        subfooterText = (MyTextView_Roboto_Regular) findViewById(R.id.subfooterText);
        ImageView toolbarSearchImage = (ImageView) findViewById(R.id.imageView_toolbar_search);
        offerTagButton = (ImageView) findViewById(R.id.imageView_toolbar_offer_tag);
        TextView toolbarShareText = (TextView) findViewById(R.id.textView_profile_share);
        description = (EllipsizeTextView) findViewById(R.id.textView_description_profile);
        bucketListText = (TextView) findViewById(R.id.textView_profile_bucketlist);
        accomplishedText = (TextView) findViewById(R.id.textView_profile_accomplished);
        TextView shareText = (TextView) findViewById(R.id.share_btn);
        mutualText = (TextView) findViewById(R.id.textView_profile_Mutual);
        userNameText = (TextView) findViewById(R.id.textView_username_profile);
        profileToolbarLayout = (RelativeLayout) findViewById(R.id.profile_toolbar_rel);
        skillGrid = (GridView) findViewById(R.id.gridView_profile_skill);
        bucketListIcon = (ImageView) findViewById(R.id.imageView_profile_bucketlist);
        accomplishedIcon = (ImageView) findViewById(R.id.imageView_profile_bucketlist_accomplished);
        mutualIcon = (ImageView) findViewById(R.id.imageView_profile_bucketlist_mutual);
        changeProfileButton = (ImageView) findViewById(R.id.imageView_change_profile);
        coverImage = (ImageView) findViewById(R.id.imageView_profile_pic);
        changeCoverButton  = (ImageView) findViewById(R.id.imageView_change_cover);
        moreSkillsText = (TextView) findViewById(R.id.more_skills);
        editPageLayout = (LinearLayout) findViewById(R.id.edit_page);
        profileCompleteLayout = (LinearLayout) findViewById(R.id.profile_complete);
        locationText = (TextView) findViewById(R.id.location_text);
        profileAvatar = (AvatarImageView) findViewById(R.id.profilepicofUSER);
        toolbarAvatar = (AvatarImageView) findViewById(R.id.toolbar_image);
        bucketCountText = (TextView) findViewById(R.id.bucket_list_count);
        followerCountText = (TextView) findViewById(R.id.follower_count);
        postCountText = (TextView) findViewById(R.id.post_count);
        menuImage = (ImageView) findViewById(R.id.img_menu);
        profileModeCard = (CardView) findViewById(R.id.profile_tag);
        mySkillsLayout = (RelativeLayout) findViewById(R.id.my_skills_rel);
        toolbarUserNameText = (TextView) findViewById(R.id.toolbar_user_name);
        followButton = (TextView) findViewById(R.id.follow_plus);
        followButtonToolbar = (TextView) findViewById(R.id.follow_plus_);
        toolbarBucketListText = (TextView) findViewById(R.id.toolbar_user_bucket_list);
        mutualBucketLayout = (LinearLayout) findViewById(R.id.mutual_bucket_lini);
        accomplishedLayout = (LinearLayout) findViewById(R.id.accomplished_bucket_lini);
        bucketListLayout = (LinearLayout) findViewById(R.id.bucketlist_lini);
        postsLayout = (LinearLayout) findViewById(R.id.posts_lini);
        menuImage = (ImageView) findViewById(R.id.img_menu);
        toolbarFollowersText = (TextView) findViewById(R.id.toolbar_user_followers);
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        feedButton = (LinearLayout) findViewById(R.id.feed_btn);
        exploreButton = (LinearLayout) findViewById(R.id.explore_btn);
        addToBucketButton = (LinearLayout) findViewById(R.id.add_to_bucket);
        notificationButton = (LinearLayout) findViewById(R.id.notification_btn);
        profileButton = (LinearLayout) findViewById(R.id.profile_btn);
        beenTherelayout = (LinearLayout) findViewById(R.id.been_there_done_lini);
        wantToDolayout = (LinearLayout) findViewById(R.id.want_to_do_it_lini);
        closeSheetButton = (ImageView) findViewById(R.id.close_sheet);
        feedDialogOverlay = findViewById(R.id.feed_dialog);
        bottomBarLayout = (RelativeLayout) findViewById(R.id.bottom_bar_layout);
        mySkillsLine = findViewById(R.id.my_skills_line);
        otherToolbarLayout = (RelativeLayout)findViewById(R.id.profile_toolbar_rel_other);
        otherToolbar = (Toolbar)findViewById(R.id.toolbar_other_profile);
        galleryRecycler = (RecyclerView) findViewById(R.id.recyclerViewgallery);
        userImage = (AvatarImageView) findViewById(R.id.user_image);
        galleryTitleText = (MyTextView_Roboto_Bold) findViewById(R.id.textView_profile_gallery);
        referralCodeLayout = (LinearLayout) findViewById(R.id.referral_code_layout);
        referralCodeText = (MyTextView_Roboto_Bold) findViewById(R.id.referral_code_txt);
        copyButton = (ImageView) findViewById(R.id.copy_img);
        // The gallery row scrolls horizontally with a fixed size; the skill list below uses a
        // wrapping Flexbox row instead of the staggered grid created here.
        galleryRecycler.setHasFixedSize(true);
        galleryRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        // These FlexboxLayoutManager settings are applied here and again in
        // showAddSkillDialog, so the two skill lists are configured alike.
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        skillsRecycler.setLayoutManager(layoutManager);

        cardProfileLine = findViewById(R.id.card_profile_line);




        // All of these route to onClick, which tells them apart by id.
        feedButton.setOnClickListener(this);
        exploreButton.setOnClickListener(this);
        addToBucketButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        profileButton.setOnClickListener(this);
        beenTherelayout.setOnClickListener(this);
        wantToDolayout.setOnClickListener(this);
        closeSheetButton.setOnClickListener(this);
        changeProfileButton.setOnClickListener(this);
        offerTagButton.setOnClickListener(this);
        changeCoverButton.setOnClickListener(this);
        addBucketImage.setOnClickListener(this);
        skillsBioCard.setOnClickListener(this);
        profilePhotoCard.setOnClickListener(this);
        coverPhotoCard.setOnClickListener(this);
        bioCard.setOnClickListener(this);
        addSkillsButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);

        Intent intent = getIntent();

        // A missing uid extra leaves viewedUserId null, which loads the signed-in user's timeline
        // and builds two tabs instead of three.
        viewedUserId = intent.getStringExtra("uid");
        String mode = intent.getStringExtra("profile");
        // Hides or shows parts of the layout before any data arrives; the response handler later
        // adjusts them again.
        configureProfileMode(mode);


        int pageCount = 0;
        // Three pages only when another user's uid was passed; that third page matches the mutual
        // tab.
        pageCount = viewedUserId != null ?  3 : 2 ;

        // The adapter holds the count given here, so the page count is fixed for the life of this
        // pager.
        ProfilePagerAdapter pageAdapter=new ProfilePagerAdapter(getSupportFragmentManager(), pageCount);
        profileViewPager.setAdapter(pageAdapter);


        // Highlight the tab that matches the selected page

        profileViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageSelected(int position) {

                // Page 0 maps to tab "1", page 1 to "2" and any later page to "3", so swipes
                // highlight the same tab as a tap on its label.
                if(position == 0){
                    updateTabColors("1");
                }else if(position == 1){
                    updateTabColors("2");
                }else{
                    updateTabColors("3");
                }

            }
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {


            }
        });

        // The bottom-bar avatar comes from the session: a null, empty or literal "null" URL shows
        // the user name as text (state 1), and anything else is loaded as an image (state 2).
        if(SessionPrefs.getProfileImageUrl(context) != null){
            if(SessionPrefs.getProfileImageUrl(context).equalsIgnoreCase("") || SessionPrefs.getProfileImageUrl(context).equalsIgnoreCase("null")){
                userImage.setState(1);
                userImage.setText(SessionPrefs.getUserName(context));
            }else{
                userImage.setState(2);
                MainApplication.loadImage(context,SessionPrefs.getProfileImageUrl(context),userImage);
            }
        }else{
            userImage.setState(1);
            userImage.setText(SessionPrefs.getUserName(context));

        }

        // The search toolbar starts transparent over the header; the offset listener below hides
        // it once the bar collapses.
        searchOfferToolbar = (Toolbar) findViewById(R.id.search_offer_toolbar);
        searchOfferToolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        MainApplication.applyIconFont(context, toolbarShareText);
        MainApplication.applyIconFont(context,shareText);
        // These bold counts are shown until loadProfile replaces the three labels with the
        // server's counts.
        bucketListText.setText(Html.fromHtml("<b>23</b>  "+getResources().getString(R.string.bucketlist)));
        accomplishedText.setText(Html.fromHtml("<b>10</b>  "+getResources().getString(R.string.accomplished)));
        mutualText.setText(Html.fromHtml("<b>5</b>  "+getResources().getString(R.string.mutual)));

        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        // The offset is 0 when expanded and grows more negative while collapsing, so i < -520
        // means the header is collapsed more than 520 pixels.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                Log.e(logTag, "onOffsetChanged: ***********"+ i);
                if(profileMode.equalsIgnoreCase("1")){
                    // Past 520 px of collapse, own-profile mode swaps the search toolbar for a
                    // white bar with the mode card, which fades in. On expanding, visibility is
                    // set before the VISIBLE check, so that fade call never runs.
                    if (i < -520) {
                        searchOfferToolbar.setVisibility(View.GONE);
                        if (profileModeCard.getVisibility() == View.GONE) {
                            MainApplication.fadeView(context, profileModeCard, 0, 1, 500);
                        }
                        profileModeCard.setVisibility(View.VISIBLE);
                        cardProfileLine.setVisibility(View.VISIBLE);
                        profileToolbarLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        searchOfferToolbar.setVisibility(View.VISIBLE);
                        profileModeCard.setVisibility(View.GONE);
                        cardProfileLine.setVisibility(View.GONE);
                        if (profileModeCard.getVisibility() == View.VISIBLE) {
                            MainApplication.fadeView(context, profileModeCard, 1, 0, 500);
                        }
                        profileToolbarLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }
                }else{
                    // For other profiles the toolbar only turns white or transparent at the same
                    // 520-pixel mark.
                    if (i < -520) {
                        otherProfileToolbar.setBackgroundColor(getResources().getColor(R.color.white));
                    } else {
                        otherProfileToolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    }
                }

            }
        });


        // Search opens the auto-suggest screen and is logged as an analytics event.
        toolbarSearchImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, SearchAutoSuggest.class));
                AnalyticsLogger.logSearchClick(context);
            }
        });



        toolbarShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(logTag, "onClick: *******************");
                // Without storage permission it requests it with code 2000, and
                // onRequestPermissionsResult performs the share once it is granted; below API 23
                // it neither shares nor requests.
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2000);
                    }
                } else {
                    String sUrl = profileImageUrl;
                    if (sUrl != null && !sUrl.contains("http")) {
                        sUrl = "http://" + profileImageUrl;
                    }

                    // The message uses the displayed name and ends with a link built from
                    // userUname, so it is complete only after loadProfile has filled both.
                    MainApplication.shareImageToPackage(Profile.this, sUrl, "Hey! You must check out (" + userNameText.getText().toString() + "'s profile on Listora. Take a look at their Bucket List and Experiences. Click here:https://www.listora.example/" + userUname, null);
                    AnalyticsLogger.logShareClick(context);
                }
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Permission is not granted
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2000);
                    }
                } else {
                    // This share button passes profileImageUrl unprefixed and names the user by
                    // userUname, while the toolbar button uses the prefixed URL and the displayed
                    // name.
                    MainApplication.shareImageToPackage(Profile.this, profileImageUrl, "Hey! You must check out (" + userUname + "'s profile on Listora. Take a look at their Bucket List and Experiences. Click here:https://www.listora.example/" + userUname, null);
                    AnalyticsLogger.logShareClick(context);
                }
            }
        });



        // Starts the timeline request; the follow, tab and menu handlers registered below are
        // usable only once the loader it adds is removed.
        loadProfile(viewedUserId);
        // Both follow buttons call the same toggleFollow, which changes both labels together.
        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
        followButtonToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });

        // Tapping a tab label sets its colours and moves the pager; moving the pager fires
        // onPageSelected, which applies the same colours again.
        accomplishedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabColors("2");
                profileViewPager.setCurrentItem(1);
            }
        });

        bucketListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabColors("1");
                profileViewPager.setCurrentItem(0);
            }
        });

        mutualBucketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateTabColors("3");
                profileViewPager.setCurrentItem(2);
            }
        });

        // The popup is anchored to menuImage, but the whole menu row receives the tap.
        menuItemsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(context, menuImage);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu_profile, popupMenu.getMenu());
                // The third item (index 2) is enabled only while referralFlag is 0; the flag is
                // read when the menu opens, so a code accepted in this session takes effect on the
                // next opening.
                if(referralFlag == 0){
                    popupMenu.getMenu().getItem(2).setEnabled(true);
                }
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Item one opens the edit screen on page "1" with the same static copies
                        // as the bio card, item two opens settings and item three opens the
                        // referral dialog.
                        if (item.getItemId() == R.id.one) {
                            startActivity(new Intent(context, EditBasicDetailsActivity.class).putExtra("page", "1"));
                            MainApplication.userCity=mobileNumber;
                            MainApplication.userCountry=locationText.getText().toString().trim();
                            MainApplication.userBio=bio;
                            MainApplication.userGender=gender;
                        } else if (item.getItemId() == R.id.two) {
                            startActivity(new Intent(context, MySettingActivity.class));
                        }else if (item.getItemId() == R.id.three) {
                            showReferralDialog();
                        }
                        return true;
                    }
                });
                popupMenu.show();
            }

        });

        // Bottom-bar entries for other screens are dimmed to 0.6 alpha, and the Profile entry is
        // dimmed as well unless mode is "1".
        feedButton.setAlpha((float) 0.6);
        exploreButton.setAlpha((float) 0.6);
        notificationButton.setAlpha((float) 0.6);

        if (!profileMode.equalsIgnoreCase("1")) {
            profileButton.setAlpha((float) 0.6);
        }else{
            // In own-profile mode the Profile entry is marked current with bold text and a filled
            // icon, and its tint is removed.
            TextView profileText = (TextView)findViewById(R.id.profile_text);
            profileText.setTypeface(null, Typeface.BOLD);
            profileIcon.setImageDrawable(getDrawable(R.drawable.ic_profile_filled));
            profileIcon.setColorFilter(null);
        }

        // Sets the scrim to fully transparent and enables the page, so the screen starts with the
        // sheet closed.
        animateScrim(0);
        MainApplication.setImageTint(context, navImage, R.color.navigation_background);
        ImageView imageView = (ImageView) findViewById(R.id.nav_image);
        // The back arrow finishes the screen, the same result as onBackPressed.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Tints the selected tab's icon and text pink and the other two neutral; a flag other than
     * "1", "2" or "3" changes nothing.
     */
    @SuppressLint("NewApi")
    public void updateTabColors(String tabFlag) {
        if (tabFlag.equalsIgnoreCase("1")) {
            MainApplication.setImageTint(context, bucketListIcon, R.color.colorPrimaryPink);
            MainApplication.setImageTint(context, accomplishedIcon, R.color.colorNeutraltextSelect);
            MainApplication.setImageTint(context, mutualIcon, R.color.colorNeutraltextSelect);
            bucketListText.setTextColor(getResources().getColor(R.color.colorPrimaryPink));
            accomplishedText.setTextColor(getResources().getColor(R.color.colorNeutraltextSelect));
            mutualText.setTextColor(getResources().getColor(R.color.colorNeutraltextSelect));
        } else if (tabFlag.equalsIgnoreCase("2")) {
            MainApplication.setImageTint(context, accomplishedIcon, R.color.colorPrimaryPink);
            MainApplication.setImageTint(context, bucketListIcon, R.color.colorNeutraltextSelect);
            MainApplication.setImageTint(context, mutualIcon, R.color.colorNeutraltextSelect);
            accomplishedText.setTextColor(getResources().getColor(R.color.colorPrimaryPink));
            bucketListText.setTextColor(getResources().getColor(R.color.colorNeutraltextSelect));
            mutualText.setTextColor(getResources().getColor(R.color.colorNeutraltextSelect));

        } else if(tabFlag.equalsIgnoreCase("3")) {
            MainApplication.setImageTint(context, mutualIcon, R.color.colorPrimaryPink);
            MainApplication.setImageTint(context, bucketListIcon, R.color.colorNeutraltextSelect);
            MainApplication.setImageTint(context, accomplishedIcon, R.color.colorNeutraltextSelect);
            mutualText.setTextColor(getResources().getColor(R.color.colorPrimaryPink));
            bucketListText.setTextColor(getResources().getColor(R.color.colorNeutraltextSelect));
            accomplishedText.setTextColor(getResources().getColor(R.color.colorNeutraltextSelect));

        }

    }

    /**
     * finish() runs after the default back handling, so the screen closes even if the default
     * handling would not finish it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Fetches the timeline for uid, or for the signed-in user when uid is null, and fills the
     * whole screen from it. A loader is added as the last child of mainLayout and input is
     * disabled until a successful result or a failed request removes the loader.
     */
    public void loadProfile(String uid) {
        // For the signed-in user the request carries their id as key plus the token; for another
        // user only that uid is sent as key. The auth headers are sent in both cases.
        HashMap<String, String> parameters = new HashMap<>();
        if (uid == null) {
            parameters.put("key", SessionPrefs.getUserId(this));
            parameters.put("token", SessionPrefs.getAuthToken(this));
        } else {
            parameters.put("key", uid);
        }
        Call<JsonObject> call = ApiClient.getInstance(context).getService().fetchUserTimeline(parameters,
                SessionPrefs.getAuthToken(context), SessionPrefs.getUserId(context));
        // The loader must stay the last child of mainLayout, since both callbacks remove it with
        // removeViewAt(getChildCount() - 1); adding views to mainLayout while loading would make
        // them remove the wrong child.
        mainLayout.addView(MainApplication.showLoader(context, 0));
        offerTagButton.setVisibility(View.GONE);
        // Disables every descendant of mainLayout until a successful object result or onFailure
        // enables it again.
        setChildrenEnabled(false, mainLayout);


        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint({"ResourceType", "NewApi"})
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                // A top-level error object with errCode 2 clears the session and restarts at the
                // walkthrough with NEW_TASK and CLEAR_TASK, which empties the back stack; other
                // top-level error codes are ignored.
                if (response.body() != null && response.body().has("error") && response.code() == 200) {
                        if (response.body().get("error").getAsJsonObject().get("errCode").getAsInt() == 2) {
                            SessionPrefs.clearSession(context);
                            Intent intent = new Intent(context, WalkthroughActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }
                } else if (response.code() == 200) {
                    // The payload lives under getUserTimelineInfo; a 200 reply without that key
                    // leaves the loader in place.
                    if (response.body() != null && response.body().has("getUserTimelineInfo")) {
                        JsonObject output = response.body().get("getUserTimelineInfo").getAsJsonObject();
                        if (output.has("error")) {
                            int errorCode = output.get("error").getAsJsonObject().get("errCode").getAsInt();
                            // Only when errCode is not 1 are the views enabled and parsed; with
                            // errCode 1 nothing runs, so the loader and disabled state remain.
                            if (errorCode != 1) {
                                    setChildrenEnabled(true, mainLayout);
                                    // The screen is filled only when result is an object; an array
                                    // result enables the views but leaves the loader and skips all
                                    // parsing.
                                    if (!output.get("result").isJsonArray()) {
                                        offerTagButton.setVisibility(View.VISIBLE);
                                        // Removes the loader added in loadProfile, which relies on
                                        // it still being the last child.
                                        mainLayout.removeViewAt(mainLayout.getChildCount() - 1);
                                        JsonObject result = output.get("result").getAsJsonObject();
                                        String displayName = result.get("name").getAsString();

                                        userNameText.setText(MainApplication.capitalizeWords(displayName));
                                        toolbarUserNameText.setText(MainApplication.capitalizeWords(displayName));
                                        galleryTitleText.setText(userNameText.getText().toString().concat("'s Gallery"));

                                        // These reads use getAsString without null checks, so
                                        // uname, mobile and dob must be present and non-null in
                                        // the result.
                                        userUname = result.get("uname").getAsString();
                                        mobileNumber = result.get("mobile").getAsString();
                                        gender = result.get("dob").getAsString();

                                        // A null location leaves locationText and country as they
                                        // were.
                                        if (!result.get("location").isJsonNull()) {
                                            country = result.get("location").getAsString();
                                            locationText.setText(country);
                                        }

                                        // Stored for toggleFollow and the followers screen, which
                                        // both need the loaded profile's uid.
                                        followedUserId = result.get("uid").getAsString();
                                        bucketCountText.setText(result.get("bucket").getAsString());
                                        followerCountText.setText(result.get("follower").getAsString());
                                        toolbarFollowersText.setText(result.get("follower").getAsString().concat(" followers"));
                                        toolbarBucketListText.setText(result.get("bucket").getAsString().concat(" Bucket List Items"));
                                        postCountText.setText(result.get("postCount").getAsString());
                                        // The tab labels built with Html.fromHtml in initViews are
                                        // replaced here by plain text such as "12 Bucketlist",
                                        // with no bold count.
                                        bucketListText.setText(result.get("bucket").getAsString().concat(" Bucketlist"));
                                        Log.d("asnxjas",result.get("bucket").getAsString());
                                        accomplishedText.setText(result.get("achieveBucket").getAsString().concat(" Accomplished"));
                                        mutualText.setText(result.get("mutualCount").getAsString().concat(" Mutual Bucketlist"));
                                        // First pass: unless referral_flag is 1 and a non-empty
                                        // referral_code is present, the referral layout is hidden;
                                        // when both hold, only the copy button is made visible.
                                        if(result.has("referral_flag")){
                                            if(!result.get("referral_flag").isJsonNull()){
                                                referralFlag = result.get("referral_flag").getAsInt();
                                                if(referralFlag == 1 && result.has("referral_code")){
                                                    if(!result.get("referral_code").isJsonNull()){
                                                        if(result.get("referral_code").getAsString().length() > 0){
                                                            copyButton.setVisibility(View.VISIBLE);
                                                        }else{
                                                            referralCodeLayout.setVisibility(View.GONE);
                                                        }
                                                    }else{
                                                        referralCodeLayout.setVisibility(View.GONE);
                                                    }
                                                }else{
                                                    referralCodeLayout.setVisibility(View.GONE);
                                                }
                                            }else{
                                                referralCodeLayout.setVisibility(View.GONE);
                                            }

                                        }else{
                                            referralCodeLayout.setVisibility(View.GONE);
                                        }

                                        // Second pass, which decides the final state: in mode "1"
                                        // the layout is shown with the code whenever referral_code
                                        // is non-empty, whatever referral_flag is, and in every
                                        // other mode it is hidden. For example, mode "1" with flag
                                        // 0 and code "AB12" is hidden by the first pass and shown
                                        // here.
                                        if(profileMode.equals("1")){
                                            if(result.has("referral_code")){
                                                if(!result.get("referral_code").isJsonNull()){
                                                    if(result.get("referral_code").getAsString().length() > 0){
                                                        referralCodeLayout.setVisibility(View.VISIBLE);
                                                        copyButton.setVisibility(View.VISIBLE);
                                                        referralCodeText.setText(result.get("referral_code").getAsString());
                                                    }else{
                                                        referralCodeLayout.setVisibility(View.GONE);
                                                    }
                                                }else{
                                                    referralCodeLayout.setVisibility(View.GONE);
                                                }
                                            }else{
                                                referralCodeLayout.setVisibility(View.GONE);
                                            }
                                        }else{
                                            referralCodeLayout.setVisibility(View.GONE);
                                        }

                                        // With zero bucket items the post list section is hidden.
                                        if(Integer.valueOf(result.get("bucket").getAsInt()) == 0){
                                            postListLayout.setVisibility(View.GONE);
                                        }
                                        // A present, non-null user_info becomes the bio; hasBio is
                                        // true only when that text is non-empty, and every other
                                        // path sets it false.
                                        if(result.has("user_info")){
                                            if(!result.get("user_info").isJsonNull()){
                                                Typeface typeface=Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
                                                description.setTypeface(typeface);
                                                bio =result.get("user_info").getAsString();
                                                description.setText(bio);
                                                if (!description.getText().toString().equalsIgnoreCase("") && description.getText().toString() != null) {
                                                    hasBio = true;
                                                    // Builds two texts: "...more " in bold followed by a
                                                    // down icon as the collapsed ellipsis, and the full
                                                    // bio followed by a bold "...less " and an up icon
                                                    // for the expanded view.
                                                    final SpannableStringBuilder more =new SpannableStringBuilder("...more ");
                                                    final SpannableStringBuilder less =new SpannableStringBuilder(bio+"...less ");
                                                    ImageSpan moreIcon = new ImageSpan(context, R.drawable.down_white);
                                                    ImageSpan lessIcon = new ImageSpan(context, R.drawable.up_white);
                                                    final StyleSpan bold = new StyleSpan(Typeface.BOLD);
                                                    more.setSpan(bold, 0, "...more ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                    more.append(" ",moreIcon,0);
                                                    // The bold span starts right after the bio: for bio
                                                    // "Hi" (length 2) it covers 2 to 10, because
                                                    // "...less " is 8 characters long.
                                                    less.setSpan(bold, bio.length(), bio.length()+ "...less ".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                                                    less.append(" ",lessIcon,0);
                                                    // EllipsizeTextView shows the more text in place of
                                                    // the cut-off part of the bio.
                                                    description.setEllipsizeText(more, 0);
                                                    description.setOnClickListener(new View.OnClickListener() {
                                                        public void onClick(View v) {
                                                            TextView textView = (TextView) v;
                                                            // A tap on a two-line-limited text that fills at
                                                            // least two lines animates maxLines up to 20 and
                                                            // shows the less text; a tap while maxLines is above
                                                            // 2 animates back to 2 and restores the plain bio.
                                                            if (textView.getLineCount() >= 2 && textView.getMaxLines() == 2) {
                                                                ObjectAnimator animation = ObjectAnimator.ofInt (textView, "maxLines", 20);
                                                                description.setText(less);
                                                                animation.setDuration(200).start();
                                                            } else if(textView.getMaxLines() > 2){

                                                                ObjectAnimator animation = ObjectAnimator.ofInt (textView, "maxLines", 2);
                                                                description.setText(bio);
                                                                animation.setDuration(200).start();
                                                            }
                                                        }
                                                    });
                                                }else{
                                                    hasBio = false;
                                                }
                                            }else{
                                                hasBio = false;
                                            }
                                        }else{
                                            hasBio = false;
                                        }

                                        // isFollow 1 sets followFlag and shows " Following" on
                                        // both buttons; any other value shows a pink "Follow+".
                                        // Without the key, the labels and followFlag keep their
                                        // current values.
                                        if (result.has("isFollow")) {
                                            if (Integer.valueOf(result.get("isFollow").getAsInt()) == 1) {
                                                followFlag = 1;
                                                followButton.setText(" Following");
                                                followButtonToolbar.setText(" Following");
                                                AnalyticsLogger.logFollowingShown(context);
                                            } else {
                                                followFlag = 0;
                                                followButton.setText("Follow+");
                                                followButton.setTextColor(getResources().getColor(R.color.colorPrimaryPink));
                                                followButtonToolbar.setText("Follow+");
                                                followButtonToolbar.setTextColor(getResources().getColor(R.color.colorPrimaryPink));
                                            }
                                        }

                                        // The skills come from output, not result, under the key
                                        // userSKills; each entry must have skill_name, skill_id
                                        // and userSkillCount.
                                        JsonArray skillArray = output.get("userSKills").getAsJsonArray();

                                        Log.e(logTag, "onResponse: sklls > "+skillArray);
                                        ArrayList<String> skillName = new ArrayList<>();
                                        ArrayList<String> skillId = new ArrayList<>();
                                        ArrayList<String> postCount = new ArrayList<>();

                                        // Three parallel lists are filled in array order, so index
                                        // i refers to the same skill in each.
                                        if (skillArray.size() > 0) {

                                            hasSkills = true;

                                        for (int i = 0; i < skillArray.size(); i++) {
                                            JsonElement userSkill = skillArray.get(i);
                                            JsonObject skillObject = userSkill.getAsJsonObject();
                                            skillName.add(skillObject.get("skill_name").getAsString());
                                            skillId.add(skillObject.get("skill_id").getAsString());
                                            postCount.add(skillObject.get("userSkillCount").getAsString());


                                        }
                                        }else{
                                            hasSkills = false;
                                            skillGrid.setVisibility(View.GONE);
                                            moreSkillsText.setText("Add Skills");
                                            // With no skills, the grid is hidden and the label
                                            // becomes "Add Skills"; in mode "2" the whole skills
                                            // section and its divider are hidden as well.
                                            if(profileMode.equalsIgnoreCase("2")){
                                                mySkillsLayout.setVisibility(View.GONE);
                                                mySkillsLine.setVisibility(View.GONE);
                                            }

                                        }

                                        // The same skills feed two views: the grid through
                                        // SelectedTagAdapter and the Flexbox list through
                                        // SelectedPeopleAdapter on Skill objects.
                                        SelectedTagAdapter skillAdapter = new SelectedTagAdapter(Profile.this, skillName, skillId, postCount, "profile", 0);
                                        skillGrid.setAdapter(skillAdapter);
                                        // A new skills list replaces any earlier one, and
                                        // skillListAdapter is bound to this list, so the add-skill
                                        // dialog adds to it and calls notifyDataSetChanged on that
                                        // adapter.
                                        skills = new ArrayList<>();
                                        for (int i = 0; i < skillName.size(); i++) {
                                            Skill skill = new Skill();
                                            skill.setSkillId(skillId.get(i));
                                            skill.setSkillName(skillName.get(i));
                                            skill.setSkillCount(postCount.get(i));
                                            skills.add(skill);
                                        }

                                        skillListAdapter = new SelectedPeopleAdapter(skills, context, "profile", 0);
                                        skillsRecycler.setAdapter(skillListAdapter);
                                        skillListAdapter.notifyDataSetChanged();


                                        // The grid and the list are both sized from half the
                                        // count: 4 skills gives 2.0, which setGridHeight turns
                                        // into 260.
                                        double num = skillArray.size();
                                        double h =  num/2;

                                        setGridHeight(h, skillGrid);
                                        setGridHeight(h,skillsRecycler);
                                        // The more-skills link is shown only with five or more
                                        // skills.
                                        if(skillArray.size() < 5){
                                            moreSkillsText.setVisibility(View.GONE);
                                        }

                                        Log.e(logTag, "onResponse: profile page set image");
                                        // A null image shows initials in both avatars; an empty
                                        // string shows initials with a grey filter; any other
                                        // value is stored as profileImageUrl, loaded into both
                                        // avatars, and hides the add-photo card.
                                        if (!result.get("image").isJsonNull()) {
                                            Log.e(logTag, "onResponse: profile image format " + result.get("image"));
                                            if (result.get("image").getAsString().equals("")) {
                                                hasProfileImage = false;
                                                profileAvatar.setState(1);
                                                toolbarAvatar.setState(1);
                                                profileAvatar.setText(displayName);
                                                toolbarAvatar.setText(displayName);
                                                profileAvatar.setColorFilter(getResources().getColor(R.color.colorNeutraltextUnselect));
                                                toolbarAvatar.setColorFilter(getResources().getColor(R.color.colorNeutraltextUnselect));

                                            } else {
                                                hasProfileImage = true;
                                                profileImageUrl = result.get("image").getAsString();
                                                toolbarAvatar.setState(2);
                                                profileAvatar.setState(2);
                                                MainApplication.loadImage(context, result.get("image").getAsString(), profileAvatar);
                                                if(profilePhotoCard!=null) {
                                                    profilePhotoCard.setVisibility(View.GONE);
                                                }
                                                MainApplication.loadImage(context, result.get("image").getAsString(), toolbarAvatar);
                                            }
                                        } else {
                                            hasProfileImage = false;
                                            profileAvatar.setState(1);
                                            toolbarAvatar.setState(1);
                                            profileAvatar.setText(displayName);
                                            toolbarAvatar.setText(displayName);
                                        }

                                        // An empty cover string tints the cover grey, a non-empty
                                        // one is stored and loaded and hides the add-cover card,
                                        // and a JSON null loads a fixed image name instead; only a
                                        // non-empty string sets hasCoverImage.
                                        if (!result.get("cover").isJsonNull()) {
                                            if (result.get("cover").getAsString().equals("")) {
                                                hasCoverImage = false;
                                                coverImage.setColorFilter(getResources().getColor(R.color.colorNeutraltextSelect));
                                            } else {
                                                hasCoverImage = true;
                                                coverImageUrl = result.get("cover").getAsString();
                                                if(coverPhotoCard!=null) {
                                                    coverPhotoCard.setVisibility(View.GONE);
                                                }
                                                MainApplication.loadImage(context,result.get("cover").getAsString(),coverImage);
                                            }
                                        } else {
                                            hasCoverImage = false;
                                            MainApplication.loadImage(context,"833aee80-10f9-11ea-a429-e7b3130dd2fc.jpg",coverImage);

                                        }

                                        // allFeedsData must be present as an array; the tab pages,
                                        // the gallery row and parseFeedPosts all read this same
                                        // array.
                                        JsonArray feedsArray = output.getAsJsonArray("allFeedsData");
                                        // The tab pages list these posts; pages made later read timelineFeeds.
                                        timelineFeeds = feedsArray;
                                        // Tab pages the pager has already created get the array
                                        // directly through show.
                                        for (Fragment page : getSupportFragmentManager().getFragments()) {
                                            if (page instanceof ProfileTabFragment) {
                                                ((ProfileTabFragment) page).show(feedsArray);
                                            }
                                        }
                                        // posts receives every entry, and fields missing or null
                                        // in the JSON are left unset on its FeedPost.
                                        final ArrayList<FeedPost> galleryImages = new ArrayList<>();
                                        posts = new ArrayList<>();
                                        if (feedsArray.size() > 0) {
                                            feedsArray.size();
                                            for (int i=0; i<feedsArray.size(); i++) {
                                                JsonElement element = feedsArray.get(i);
                                                FeedPost feedPost = new FeedPost();
                                                JsonObject feedObj = element.getAsJsonObject();
                                                if (feedObj.has("post_id")) {
                                                    feedPost.setPostId(feedObj.get("post_id").getAsString());
                                                }
                                                if (feedObj.has("bucket_id")) {
                                                    feedPost.setBucketId(feedObj.get("bucket_id").getAsString());
                                                }
                                                if (feedObj.has("likeCount")) {
                                                    if(!feedObj.get("likeCount").isJsonNull()){
                                                        feedPost.setLikeCount(feedObj.get("likeCount").getAsString());
                                                    }
                                                }
                                                // Only the first image of each post is read, for its
                                                // key and photo type; a post_image that is not an
                                                // array is skipped.
                                                if ((feedObj.get("post_image")).isJsonArray()) {
                                                    JsonArray images = (feedObj.get("post_image")).getAsJsonArray();
                                                    if (images.size() > 0) {
                                                        JsonObject image = images.get(0).getAsJsonObject();
                                                        if (image.has("key")) {
                                                            if(!image.get("key").isJsonNull()){
                                                                feedPost.setImageKey(image.get("key").getAsString());
                                                            }
                                                        }
                                                        if (image.has("photo_type")) {
                                                            if(!image.get("photo_type").isJsonNull()){
                                                                feedPost.setPhotoType(image.get("photo_type").getAsString());
                                                            }
                                                        }
                                                    }
                                                }

                                                posts.add(feedPost);
                                            }
                                            // Takes the first five posts in order that have a
                                            // non-empty image key: with eight posts where the
                                            // second and fourth lack keys, the gallery gets posts
                                            // 1, 3, 5, 6 and 7.
                                            for (int i = 0; i < posts.size(); i++) {
                                                FeedPost post = posts.get(i);
                                                if (post.getImageKey() != null && !post.getImageKey().equalsIgnoreCase("") && galleryImages.size() < 5) {
                                                    galleryImages.add(post);
                                                }
                                            }


                                            // The adapter gets the five preview posts and the full
                                            // list of image posts from parseFeedPosts, which also
                                            // replaces the static feedPosts.
                                            final GalleryAdapter galleryAdapter = new GalleryAdapter(context, galleryImages, parseFeedPosts(feedsArray));
                                            galleryRecycler.setAdapter(galleryAdapter);
                                            // Adds a 40 by 40 spacing decoration on each load;
                                            // decorations on a RecyclerView add up rather than
                                            // replace one another.
                                            galleryRecycler.addItemDecoration(new SpaceItemDecoration(40, 40));
                                            galleryAdapter.notifyDataSetChanged();
                                            hasPosts = true;
                                        }else{
                                            // With no posts the gallery section is hidden and
                                            // hasPosts is false.
                                            hasPosts = false;
                                            myGalleryLayout.setVisibility(View.GONE);
                                        }


                                    }
                                    // In mode "1" the completion cards are updated: with all four
                                    // parts present the edit prompt is hidden; otherwise each card
                                    // already done is hidden and counted.
                                    if(profileMode.equalsIgnoreCase("1")){
                                        if(hasBio && hasSkills && hasCoverImage && hasProfileImage){
                                            editPageLayout.setVisibility(View.GONE);
                                            editPageLine.setVisibility(View.GONE);
                                        }else{
                                            profileCompleteLine.setVisibility(View.GONE);

                                            // Counts the filled profile cards; skills start as one filled card
                                            int countOfFilledFields = 1;
                                            // With skills present, the skills card is hidden and
                                            // the starting count of 1 stands; without skills, the
                                            // skills section is hidden and the count drops to 0.
                                            if(hasSkills){
                                                skillsBioCard.setVisibility(View.GONE);
                                            }else{
                                                mySkillsLayout.setVisibility(View.GONE);
                                                countOfFilledFields = 0;

                                            }
                                            if(hasProfileImage){
                                                profilePhotoCard.setVisibility(View.GONE);
                                                countOfFilledFields++;
                                            }

                                            if(hasCoverImage){
                                                coverPhotoCard.setVisibility(View.GONE);
                                                countOfFilledFields++;
                                            }
                                            if(hasBio){
                                                bioCard.setVisibility(View.GONE);
                                                countOfFilledFields++;
                                            }
                                            // For example, skills and a profile photo but no cover
                                            // or bio give 1 + 1 = 2, shown as "2 of 4"; nothing
                                            // filled gives 0, which also shows both footer texts.
                                            filledCardCountText.setText(countOfFilledFields+" of 4");
                                            if(countOfFilledFields == 0){
                                                footerText.setVisibility(View.VISIBLE);
                                                subfooterText.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }else{
                                        // Only an empty mode string shows the footer, and only
                                        // when the profile has neither skills nor posts.
                                        if(profileMode.equalsIgnoreCase("")){
                                            if(!hasSkills && !hasPosts){
                                                footerText.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(final Call<JsonObject> call, final Throwable t) {
                // Removes the loader as the last child and re-enables the screen, so the cached
                // views stay usable after a failed request.
                mainLayout.removeViewAt(mainLayout.getChildCount() - 1);
                setChildrenEnabled(true, mainLayout);
                if (context != null) {
                    // Timeouts and other failures show the same message; only the toast's length
                    // differs.
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }


    /**
     * Builds a new static feedPosts holding only posts whose first image has a non-null, non-empty
     * key, each with flag 0, and returns that same list.
     */
    private ArrayList<FeedPost> parseFeedPosts(JsonArray jsonArray) {
        // Assigning a new list here, rather than clearing the old one, keeps any list handed out
        // earlier unchanged.
        feedPosts = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonElement element = jsonArray.get(i);
            FeedPost feedPost = new FeedPost();
            feedPost.setFlag(0);
            JsonObject feedPostObj = element.getAsJsonObject();
            if (feedPostObj.has("post_id")) {
                feedPost.setPostId(feedPostObj.get("post_id").getAsString());
            }
            if (feedPostObj.has("likeCount")) {
                if(!feedPostObj.get("likeCount").isJsonNull()){
                    feedPost.setLikeCount(feedPostObj.get("likeCount").getAsString());
                }
            }
            if (feedPostObj.has("bucket_id")) {
                feedPost.setBucketId(feedPostObj.get("bucket_id").getAsString());
            }

            // The has-key test does not check post_image, so each element must carry post_image,
            // as an array or any other value.
            if ((feedPostObj.get("post_image")).isJsonArray()) {
                JsonArray imagesArray = (feedPostObj.get("post_image")).getAsJsonArray();
                if (imagesArray.size() > 0) {
                    JsonObject key = imagesArray.get(0).getAsJsonObject();
                    if (key.has("key")) {
                        if(!key.get("key").isJsonNull() && key.get("key").getAsString() != null && !key.get("key").getAsString().equalsIgnoreCase("")){
                            feedPost.setImageKey(key.get("key").getAsString());
                            // photo_type is read without a presence or null check, so every post
                            // that has a non-empty key must also carry a photo_type.
                            feedPost.setPhotoType(key.get("photo_type").getAsString());

                            feedPosts.add(feedPost);
                        }
                    }
                }
            }

        }
        return feedPosts;
    }


    /**
     * Sends a follow ("1") or unfollow ("") request for followedUserId and flips both labels and
     * followFlag only after the server answers with errCode 0.
     */
    public void toggleFollow() {
        HashMap<String, String> parameters = new HashMap<>();
        // The flag is chosen from the current state: followFlag 0 asks to follow, and 1 sends an
        // empty flag to unfollow.
        if (followFlag == 0) {
            parameters.put("flag", "1");
        } else {
            parameters.put("flag", "");
        }
        // followedUserId is set only after a successful loadProfile, so a tap before then sends a
        // null fuid.
        parameters.put("fuid", followedUserId);
        Call<JsonObject> call = ApiClient.getInstance(context).getService().followUser(parameters,
                SessionPrefs.getAuthToken(context), SessionPrefs.getUserId(context));
        call.enqueue(new Callback<JsonObject>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(Call<JsonObject> call, final Response<JsonObject> response) {
                if (response.body() != null && response.code() == 200 && response.body().has("error")) {
                    JsonObject error = response.body().getAsJsonObject("error");
                    // Any other errCode shows the server's errMsg and leaves the state unchanged;
                    // a non-200 or body-less reply shows a generic toast.
                    if (Integer.valueOf(error.get("errCode").getAsInt()) == 0) {
                        if (followFlag == 0) {
                            followButton.setText(" Following");
                            followButtonToolbar.setText(" Following");
                            followFlag = 1;


                        } else {
                            followButton.setText("Follow+");
                            followButton.setTextColor(getResources().getColor(R.color.colorPrimaryPink));
                            followButtonToolbar.setText("Follow+");
                            followFlag = 0;
                            followButtonToolbar.setTextColor(getResources().getColor(R.color.colorPrimaryPink));
                        }

                    } else {
                        Toast.makeText(Profile.this, error.get("errMsg").getAsString(), Toast.LENGTH_SHORT).show();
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


    /**
     * Applies the launch mode's layout: "0" shows the edit page with zeroed counts, "1" is the own
     * profile with follow and mutual hidden, and any other value shows the other-profile toolbar
     * with edit controls hidden. The parameter hides the static field of the same name.
     */
    @SuppressLint("NewApi")
    public void configureProfileMode(String profileMode) {
        // equalsIgnoreCase on the parameter means a missing profile extra makes this call fail;
        // every mode string is expected to be non-null.
        if (profileMode.equalsIgnoreCase("0")) {
            editPageLayout.setVisibility(View.VISIBLE);
            profileCompleteLayout.setVisibility(View.GONE);
            locationText.setVisibility(View.GONE);
            bucketCountText.setText("0");
            followerCountText.setText("0");
            postCountText.setText("0");
            otherToolbarLayout.setVisibility(View.GONE);
            profileAvatar.setImageDrawable(getDrawable(R.drawable.circle_image));
            description.setVisibility(View.GONE);
        } else if (profileMode.equalsIgnoreCase("1")) {
            // Own-profile mode wires posts, more skills, bucket count and followers to their
            // screens and logs each tap to analytics.
            otherToolbarLayout.setVisibility(View.GONE);
            profileCompleteLayout.setVisibility(View.VISIBLE);
            followButtonToolbar.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            mutualBucketLayout.setVisibility(View.GONE);
            postsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context, PostsActivity.class).putExtra("page",1));
                    AnalyticsLogger.logPostsClick(context);
                }
            });
            moreSkillsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context, EditMySkillsActivity.class));
                }
            });
            bucketListCountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Asking the pager's parent to treat the pager as its focused child brings the
                    // bucket list pages into view.
                    profileViewPager.getParent().requestChildFocus(profileViewPager,profileViewPager);
                    AnalyticsLogger.logGalleryClick(context);
                }
            });
            followersLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context, PeopleListActivity.class).putExtra("page", "user").putExtra("user_id", followedUserId));
                    AnalyticsLogger.logPeopleClick(context);
                }
            });
            // The own profile uses profileToolbarLayout, so the other-profile toolbar is hidden.
            otherProfileToolbar.setVisibility(View.GONE);

        } else {
            // Other modes hide the own-profile toolbar, photo and cover change buttons, menu and
            // skill editing, and wire the same taps without analytics.
            profileToolbarLayout.setVisibility(View.GONE);
            changeProfileButton.setVisibility(View.GONE);
            changeCoverButton.setVisibility(View.GONE);
            profileCompleteLayout.setVisibility(View.VISIBLE);
            editPageLayout.setVisibility(View.GONE);
            menuImage.setVisibility(View.GONE);
            moreSkillsText.setVisibility(View.GONE);
            addSkillsButton.setVisibility(View.GONE);
            profileModeCard.setVisibility(View.GONE);
            otherToolbarLayout.setVisibility(View.VISIBLE);
            postsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context, PostsActivity.class).putExtra("page",1));
                }
            });
            bucketListCountLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    profileViewPager.getParent().requestChildFocus(profileViewPager,profileViewPager);
                }
            });
            followersLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(context, PeopleListActivity.class).putExtra("page","user").putExtra("user_id",followedUserId));
                }
            });
        }
    }

    /**
     * Ignores results with result code 0, which is Activity.RESULT_CANCELED; for request 1000 a
     * null data intent prompts the user to select an image.
     */
    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        if (resultCode == 0) {
            return;
        }
        switch (requestCode) {
            case 1000:
                if (imageReturnedIntent != null) {
                    getContentResolver().getType(imageReturnedIntent.getData());
                    imageReturnedIntent.getData();
                } else {
                    Toast.makeText(context, "Please Select Image ", Toast.LENGTH_SHORT).show();
                }

                break;

        }

    }

    /**
     * profileMode is static and another Profile instance can overwrite it, so it is read again
     * from this screen's own intent each time the screen resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        profileMode = getIntent().getStringExtra("profile");
    }

    /**
     * Starts the static post list fresh so the next screen does not see this one's posts.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        feedPosts = new ArrayList<>();
    }

    /**
     * Opens the add-skill dialog: it loads the skill catalogue for suggestions, adds a skill when
     * the typed text matches a catalogue name, and on the title tap posts the picked skills and
     * merges them into the profile's list.
     */
    private void showAddSkillDialog() {
        final AddSkillDialog showProfileDialog = new AddSkillDialog(this,0);
        showProfileDialog.show();
        showProfileDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Outside taps do not close the dialog; it closes only through the cancel icon or a
        // successful save.
        showProfileDialog.setCanceledOnTouchOutside(false);
        showProfileDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final AutoCompleteTextView searchEditText =(AutoCompleteTextView) showProfileDialog.findViewById(R.id.search_edit_text);
        ImageView cancelDialogBox = (ImageView) showProfileDialog.findViewById(R.id.cancel_dialog);
        addSkillsTitle = (TextView) showProfileDialog.findViewById(R.id.add_skills_to);
        final GridView greedViewOfSkill = (GridView) showProfileDialog.findViewById(R.id.lini_mini_views);
        final MyTextView_Roboto_Medium clearText = (MyTextView_Roboto_Medium) showProfileDialog.findViewById(R.id.clear_search_text);
        clearText.setVisibility(View.GONE);
        final RecyclerView selectedSkillsStaggered=(RecyclerView)showProfileDialog.findViewById(R.id.skills_staggered);

        // The picked-skill chips wrap in a Flexbox row, like the profile's own skill list.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        selectedSkillsStaggered.setLayoutManager(layoutManager);

        // An empty skname requests the whole catalogue; until the reply arrives dialogSkillNames
        // is empty, so typed text matches nothing.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("skname","");
        dialogSkillNames =new ArrayList<>();
        Call<JsonObject> call = ApiClient.getInstance(context).getService() .searchSkills(parameters,
                SessionPrefs.getAuthToken(context), SessionPrefs.getUserId(context));
        call.enqueue(new Callback<JsonObject>() {
            @Override

            public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                Log.e(logTag, "onResponse: ***************" + response);
                // The ids list is created in the callback while the names list is created before
                // the call; both are filled in the same loop, so they stay aligned by index.
                dialogSkillIds = new ArrayList<>();
                if (response.body() != null && response.code() == 200 && response.body().has("result")) {
                    if (response.body().has("result") && !response.body().get("result").isJsonNull()) {
                        if (response.body().get("result").isJsonArray()) {

                            JsonArray jsonArray = response.body().getAsJsonArray("result");
                            for (JsonElement element : jsonArray) {
                                JsonObject skillObj = element.getAsJsonObject();
                                dialogSkillNames.add(skillObj.get("skill_name").getAsString());
                                dialogSkillIds.add(skillObj.get("skill_id").getAsString());
                            }

                            // Suggestions leave out skills the profile already has, compared by
                            // exact name; for example, with "Golf" on the profile, "Golf" is not
                            // offered but "golf" would be.
                            ArrayList<String> skillNames = new ArrayList<>();
                            ArrayList<String> alreadyPresentSkills = new ArrayList<>();
                            if(skills !=null && skills.size() > 0){
                                for(int i=0; i<skills.size(); i++){
                                    alreadyPresentSkills.add(skills.get(i).getSkillName());
                                }
                            }
                            for (int i = 0; i < dialogSkillNames.size(); i++) {

                                String skillName = dialogSkillNames.get(i);
                                if (!alreadyPresentSkills.contains(skillName)) {
                                    skillNames.add(skillName);
                                }
                            }
                            skillSuggestionAdapter = new SkillAutoCompleteAdapter(Profile.this, R.layout.custom_autocomplete_skills, skillNames);
                            searchEditText.setAdapter(skillSuggestionAdapter);
                        }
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

        // The save title starts dimmed and is brightened only once at least one skill is picked.
        addSkillsTitle.setAlpha((float) 0.5);
        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEditText.setText("");
            }
        });
        cancelDialogBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel and dismiss both close the dialog; cancel also fires any cancel listener
                // first.
                showProfileDialog.cancel();
                showProfileDialog.dismiss();

            }
        });
        // The selection starts empty on each opening, so skills picked in an earlier dialog are
        // not sent again.
        selectedSkillNames = new ArrayList<>();
        selectedSkillIds = new ArrayList<>();

        // Skill objects for this dialog's picks, shown as chips and appended to skills after a
        // successful save.
        final ArrayList<Skill> list = new ArrayList<>();

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                addSkillsTitle.setAlpha((float) 0.5);

            }

            @Override
            public void onTextChanged(final CharSequence charSequence, int start, int before, int count) {



            }

            @Override
            public void afterTextChanged(final Editable s) {
                    // Each edit compares the trimmed text, ignoring case, with every catalogue
                    // name; a match clears the field and adds that skill once.
                    if (dialogSkillNames.size() > 0 && dialogSkillNames != null) {
                    for (int k = 0; k < dialogSkillNames.size(); k++) {
                        String skName = dialogSkillNames.get(k);

                        if (s.toString().trim().equalsIgnoreCase(skName.trim())) {
                            // Clearing the field triggers this watcher again with empty text,
                            // which hides the clear button and recomputes the title state.
                            searchEditText.setText("");
                            if (selectedSkillNames != null && selectedSkillNames.size() > 0) {
                                // Duplicates are skipped by comparing the matched skill name, so
                                // a different casing of the typed text is not added again.
                                if (!selectedSkillNames.contains(dialogSkillNames.get(k))) {
                                    selectedSkillNames.add(dialogSkillNames.get(k));
                                    selectedSkillIds.add(dialogSkillIds.get(k));

                                    SelectedTagAdapter skillAdapter = new SelectedTagAdapter(Profile.this, selectedSkillNames, selectedSkillIds, "skills_add", 1);
                                    greedViewOfSkill.setAdapter(skillAdapter);
                                    skillAdapter.notifyDataSetChanged();

                                    Skill skill = new Skill();
                                    skill.setSkillName(dialogSkillNames.get(k));
                                    skill.setSkillId(dialogSkillIds.get(k));
                                    skill.setSkillCount("1");
                                    list.add(skill);
                                    SelectedPeopleAdapter skillListAdapter = new SelectedPeopleAdapter(list, context, "", 1);
                                    selectedSkillsStaggered.setAdapter(skillListAdapter);
                                    skillListAdapter.notifyDataSetChanged();

                                }
                            } else {

                                    // The first pick needs no duplicate check because the
                                    // selection is empty; otherwise this branch does the same as
                                    // the one above.
                                    selectedSkillNames.add(dialogSkillNames.get(k));
                                selectedSkillIds.add(dialogSkillIds.get(k));

                                SelectedTagAdapter skillAdapter = new SelectedTagAdapter(Profile.this, selectedSkillNames, selectedSkillIds, "skills_add", 1);
                                greedViewOfSkill.setAdapter(skillAdapter);
                                skillAdapter.notifyDataSetChanged();

                                Skill skill = new Skill();
                                skill.setSkillName(dialogSkillNames.get(k));
                                skill.setSkillId(dialogSkillIds.get(k));
                                skill.setSkillCount("1");
                                list.add(skill);
                                SelectedPeopleAdapter skillListAdapter = new SelectedPeopleAdapter(list, context, "", 1);
                                selectedSkillsStaggered.setAdapter(skillListAdapter);
                                skillListAdapter.notifyDataSetChanged();

                            }
                        }
                    }

                }
                // The title is enabled and fully opaque only while at least one skill is selected.
                if(selectedSkillNames.size() > 0 ){
                    addSkillsTitle.setEnabled(true);
                    addSkillsTitle.setAlpha((float)1);
                }else{
                    addSkillsTitle.setEnabled(false);
                    addSkillsTitle.setAlpha((float) 0.5);
                }

                // The clear button follows the current text: shown for any non-empty text, hidden
                // otherwise.
                if (s.toString().length() > 0) {
                    Log.e(logTag, "onTextChanged: clear visible");
                    clearText.setVisibility(View.VISIBLE);
                } else {
                    Log.e(logTag, "onTextChanged: clear in-visible");
                    clearText.setVisibility(View.GONE);
                }
            }
        });

        // Saves the picked skills for the signed-in user as one JSON array string.
        addSkillsTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so repeated taps do not send the request again.
                addSkillsTitle.setEnabled(false);
                JsonArray js = new JsonArray();
                // Builds objects from the aligned lists: picking "Golf" (id 4) and then "Chess"
                // (id 9) sends
                // [{"skillId":"4","skillName":"Golf"},{"skillId":"9","skillName":"Chess"}].
                for(int i=0; i<selectedSkillIds.size(); i++){
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("skillId",selectedSkillIds.get(i));
                    jsonObject.addProperty("skillName",selectedSkillNames.get(i));
                    js.add(jsonObject);
                }
                HashMap<String, String> parameters = new HashMap<>();
                parameters.put("uid", SessionPrefs.getUserId(Profile.this));
                parameters.put("skillData", js.toString());
                Call<JsonObject> call = ApiClient.getInstance(context).getService().addUserSkills(parameters,
                        SessionPrefs.getAuthToken(context), SessionPrefs.getUserId(context));
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(final Call<JsonObject> call, final Response<JsonObject> response) {
                        if (response.body() != null && response.code() == 200 && response.body().has("error")) {
                            JsonObject error = response.body().getAsJsonObject("error");
                            if (error.get("errCode").getAsInt() == 0) {
                                Toast.makeText(Profile.this, "Skills Added", Toast.LENGTH_SHORT).show();
                                showProfileDialog.cancel();
                                showProfileDialog.dismiss();
                                // The new skills go into the list that skillListAdapter shows, so
                                // notifyDataSetChanged below displays them without reloading.
                                skills.addAll(list);
                                ViewGroup.LayoutParams layoutParams = skillsRecycler.getLayoutParams();
                                // The list height becomes 300 pixels above three skills and 250
                                // for one to three, and the skills section is shown again if it
                                // was hidden.
                                if(skills.size() > 3){
                                    layoutParams.height = 300;
                                    mySkillsLayout.setVisibility(View.VISIBLE);
                                    mySkillsLine.setVisibility(View.VISIBLE);
                                    hasSkills = true;
                                }else if(skills.size() > 0){
                                    layoutParams.height = 250;
                                    mySkillsLayout.setVisibility(View.VISIBLE);
                                    mySkillsLine.setVisibility(View.VISIBLE);
                                    hasSkills = true;

                                }
                                // Adding skills may complete the profile, in which case the edit
                                // prompt is hidden here too; the skills card is hidden in either
                                // case.
                                if(hasBio && hasSkills && hasCoverImage && hasProfileImage){
                                    editPageLayout.setVisibility(View.GONE);
                                    editPageLine.setVisibility(View.GONE);
                                }
                                skillsBioCard.setVisibility(View.GONE);


                                skillsRecycler.setLayoutParams(layoutParams);
                                skillListAdapter.notifyDataSetChanged();
                            }else {
                                Log.e(logTag, "onResponse: Skills not added ");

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
        });

    }

    /**
     * Finishes a share started without permission: when request 2000's first result is granted, it
     * shares the profile image, with a scheme added when missing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && requestCode == 2000) {
            String sUrl = profileImageUrl;
            if(sUrl != null && !sUrl.contains("http")){
                sUrl = "http://"+profileImageUrl;
            }
            MainApplication.shareImageToPackage(Profile.this, sUrl, "Hey! You must check out (" + userUname + "'s profile on Listora. Take a look at their Bucket List and Experiences. Click here:https://www.listora.example/" + userUname, null);
            AnalyticsLogger.logShareClick(context);
        }
    }


    /**
     * Supplies the profile's tab pages, each a ProfileTabFragment built for its position and
     * viewedUserId.
     */
    public class ProfilePagerAdapter extends FragmentPagerAdapter {

        private int pageCount = 0;

        /**
         * The page count is 2 for the own profile and 3 when another user's uid was given.
         */
        ProfilePagerAdapter(FragmentManager fm, int pages) {
            super(fm);
            this.pageCount = pages;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;

            // Positions 0 to 2 map to tab indexes 0 to 2; getCount keeps the pager from asking for
            // any other position.
            switch (position) {

                case 0:
                    fragment = ProfileTabFragment.newInstance(0, viewedUserId);
                    break;
                case 1:
                    fragment = ProfileTabFragment.newInstance(1, viewedUserId);
                    break;
                case 2:
                    fragment = ProfileTabFragment.newInstance(2, viewedUserId);
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        // Returns the page title for the top indicator
        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are generic, such as "Tab 1" for position 0.
            return "Tab " + (position + 1);
        }
    }
    /**
     * Sends the entered referral code for uid; errCode 0 shows a confirmation and sets
     * referralFlag to 1, which disables the menu entry the next time the menu opens.
     */
    public void submitReferralCode(final String uid,String referralCode){
        Map<String,String> parameters = new HashMap<>();
        parameters.put("referralCode",referralCode);
        // Unlike the other calls, this one passes only the uid as the header argument, without the
        // auth token.
        Call<JsonObject> call = ApiClient.getInstance(context).getService().applyReferralCode(parameters, uid);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject output = response.body();
                // Only errCode 0 adds the code; otherwise the server's message is shown.
                if (output != null && output.has("error")) {
                    JsonObject error = output.getAsJsonObject("error");
                    if (error.get("errCode").getAsInt() == 0) {
                        Toast.makeText(Profile.this,"Referral Code Added",Toast.LENGTH_SHORT).show();
                        referralFlag = 1;
                    } else {
                        Toast.makeText(Profile.this, error.get("errMsg").getAsString(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed request is only logged; the dialog is already closed and no message is
                // shown.
                Log.d("xjsncjs","api failed");
            }
        });
    }

    /**
     * Reuses the feedback dialog showing only its third section, retitled for referral codes, with
     * submit enabled only while the field has text.
     */
    public void showReferralDialog() {
        final FeedbackDialog showProfileDialog = new FeedbackDialog(context);
        // The dialog is shown only while the activity is not finishing, since showing a dialog on
        // a finishing activity can fail.
        if(!((Activity) context).isFinishing()) {
            if (context != null) {
                showProfileDialog.show();
                showProfileDialog.getWindow().setBackgroundDrawableResource(R.drawable.background_dialog);
                LinearLayout dialogOne, dialogTwo, dialogThree;
                MyTextView_Roboto_Medium dialogThreeTitle;
                dialogOne = (LinearLayout) showProfileDialog.findViewById(R.id.dialog_one);
                dialogTwo = (LinearLayout) showProfileDialog.findViewById(R.id.dialog_two);
                dialogThree = (LinearLayout) showProfileDialog.findViewById(R.id.dialog_three);
                dialogThreeTitle = (MyTextView_Roboto_Medium) showProfileDialog.findViewById(R.id.dialog_three_title);
                final MyEditText_Roboto_Regular editText = (MyEditText_Roboto_Regular) showProfileDialog.findViewById(R.id.edi_feedback);
                final MyTextView_Roboto_Regular submit = (MyTextView_Roboto_Regular) showProfileDialog.findViewById(R.id.submit_feedbaack);
                dialogOne.setVisibility(View.GONE);
                dialogTwo.setVisibility(View.GONE);
                dialogThree.setVisibility(View.VISIBLE);
                dialogThreeTitle.setText("Add Referral Code");
                // Submit starts disabled and the watcher below enables it as soon as the field is
                // non-empty.
                submit.setEnabled(false);
                editText.setSingleLine(true);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                        if (charSequence.toString().length() > 0) {
                            submit.setEnabled(true);
                        } else {
                            submit.setEnabled(false);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The success toast and referralFlag = 1 wait for the server's answer.
                        showProfileDialog.dismiss();
                        showProfileDialog.cancel();
                        // Sends the session user's id, not the viewed profile's uid, together with
                        // the field text as entered, untrimmed.
                        submitReferralCode(SessionPrefs.getUserId(Profile.this.context),editText.getText().toString());
                        Log.d("xjsncjs","dialog cancel");
                    }
                });


            }
        }
    }

}
