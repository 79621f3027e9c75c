/*
 * Drives the profile screen through a presenter. onCreate builds the presenter and the page cache,
 * and onViewCreated binds views in setupViews before asking for the profile and the brands. The
 * presenter answers through the view callbacks, and each callback moves its view work onto the UI
 * thread with runOnUiThread, a view post or mainHandler. presenter.user is the shared state: tab
 * styling, the pager adapter, isOwnProfile and isFollowing all read it, so they give full results
 * only after the profile has loaded. Child events go through eventListener, which handles sharing
 * itself and forwards everything else to the hosting activity.
 */
package com.sybenor.bucketlist.profile;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.profile.actions.AppBarOffsetListener;
import app.profile.actions.ResultHandler;
import app.profile.actions.TextUpdater;

import helpers.StringBuilderHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.base.BaseFragment;
import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.models.local.LocalShareModel;
import com.sybenor.bucketlist.models.server.BrandSummary;
import com.sybenor.bucketlist.models.server.ServerUser;
import com.sybenor.bucketlist.models.server.ServerUserSummary;
import com.sybenor.bucketlist.profile.contract.ProfileContract$IView;
import com.sybenor.bucketlist.profile.presenter.ProfilePresenter;
import com.sybenor.bucketlist.search.SearchBrandAdapter;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;
import com.sybenor.bucketlist.utils.Analytics;
import com.sybenor.bucketlist.utils.ExceptionLogger;
import com.sybenor.bucketlist.utils.Utility;

import java.util.ArrayList;

/**
 * Profile screen: shows a user's header, the tabbed lists and the brands row. Most events are
 * forwarded to the hosting activity, which must implement SybenorEventListener because every
 * forward casts it.
 */
public class ProfileFragment extends BaseFragment implements ProfileContract$IView, SybenorEventListener {

    public View rootView;
    public ViewPager viewPager;
    public TextView nameText;
    public TextView versionText;
    public BoldTV followersCountText;
    public BoldTV wantToDosText;
    public TextView aboutText;
    public TextView seeMoreText;
    public BoldTV accomplishedText;
    public String userId;
    public BoldTV followButton;
    public RegTV cartCountText;
    public MediumBoldTV cashbackText;
    public BoldTV editProfileButton;
    public MediumBoldTV creditsText;
    public View cashbackContainer;
    public View walletView;
    public View ordersView;
    public View coinsView;
    public TextView subtitleText;
    public BoldTV followHintButton;
    /**
     * Page made current when the pager is set up. ProfileFragment$2 styles tab 0 as the selected
     * tab to match it.
     */
    public static final int DEFAULT_INDEX = 0;
    public RequestManager glideManager;
    /**
     * Created in onCreate on the main thread, so work posted to it runs there. It carries the tab
     * setup and the share-image follow-up.
     */
    public Handler mainHandler;
    /**
     * Created in onCreate. It holds the loaded user in presenter.user and the requested id in
     * presenter.profileId, and both are read throughout this class.
     */
    public ProfilePresenter presenter;
    /**
     * Signed-in user as last fetched in showUser or showError. showEmptyView writes it back
     * through the presenter's user repository.
     */
    public ServerUser currentUser;
    public CashBackBottomSheet cashBackSheet;
    public ImageView infoIcon;
    /**
     * Child pages keyed by pager position. SectionPagerAdapter.getItem fills it lazily, and each
     * onCreate starts it empty.
     */
    public SparseArray<Fragment> fragmentCache;
    public SectionPagerAdapter sectionPagerAdapter;
    public TabLayout tabLayout;
    public FrameLayout frameContainer;
    public AppBarLayout appBar;
    public ImageView avatarImage;
    public ImageView toolbarBackIcon;
    public ImageView toolbarMenuIcon;
    public DrawerLayout drawerLayout;
    public ImageView shareButton;
    public RecyclerView brandsRecycler;
    public TextView brandsEmptyText;
    public SearchBrandAdapter brandAdapter;
    public ImageView cartIcon;
    public LinearLayout bucketListLayout;
    public LinearLayout accomplishedLayout;
    public LinearLayout savedLayout;
    public View savedLayoutView;

    /**
     * Built in setupViews. It is also handed to Utility.saveViewAsImage, so the image-ready event
     * comes back to it.
     */
    public SybenorEventListener eventListener;

    public String pendingText;
    public String pendingLink;
    /**
     * Written only by the share flow in eventListener: first as a provisional message, then as the
     * short-link message.
     */
    public String shareMessage;
    /**
     * The camera and content launchers are stored so they can be started later. Their results go
     * to the ResultHandler instances with codes 2 and 3.
     */
    public ActivityResultLauncher<Uri> takePictureLauncher;
    public ActivityResultLauncher<String> getContentLauncher;

    public ProfileFragment() {
        // Registration happens in the constructor because AndroidX requires
        // registerForActivityResult before the fragment is created. Each result goes to a
        // ResultHandler bound to this fragment with its own code from 0 to 3.
        registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ResultHandler(this, 0));
        registerForActivityResult(new ActivityResultContracts.RequestPermission(), new ResultHandler(this, 1));
        takePictureLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), new ResultHandler(this, 2));
        getContentLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new ResultHandler(this, 3));
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is stored for the many callbacks that cast it to SybenorEventListener or
        // call runOnUiThread on it.
        activity = getActivity();
        fragmentCache = new SparseArray<>();
        // One Glide request manager, later shared with the brand adapter in showBrands.
        glideManager = Glide.with(requireContext());
        // The no-argument Handler binds to the looper of the calling thread, which here is the
        // main thread.
        mainHandler = new Handler();
        // The presenter must exist before onViewCreated, which starts every load through it.
        presenter = new ProfilePresenter(requireContext(), this);
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is kept because setupViews and showUser look up views through it. attachToRoot
        // is false because the framework adds the returned view itself.
        rootView = inflater.inflate(R.layout.drawe_layout, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before any load starts, so presenter callbacks find the fields set.
        setupViews();
        try {
            // Without a userId argument the field keeps its current value, null on a fresh
            // instance, and that value is what the presenter is asked to load.
            if (getArguments() != null && getArguments().containsKey("userId")) {
                userId = getArguments().getString("userId");
            }
            // The assignment stores the id in presenter.profileId, which SectionPagerAdapter
            // passes to every list page. The same value goes to loadProfile.
            presenter.loadProfile(presenter.profileId = userId);
            // In this class the loader is hidden again only by showMessage, showEmptyView or the
            // image-ready event. showUser leaves it as it is.
            showLoader(true);
            presenter.loadBrands();
        } catch (Exception e) {
            // Any failure is logged. If it happens before loadProfile, no load is requested and
            // the screen stays as bound.
            ExceptionLogger.forClass(this.getClass()).log(e);
        }
    }

    public final void setupViews() {
        try {
            // Receives events from child views and from Utility.saveViewAsImage. Share requests
            // and image-ready results are handled here, and every other id goes to the activity
            // unchanged.
            eventListener = (eventId, data) -> {
                switch (eventId) {
                    // Builds a short link to this profile and shares it with a snapshot of the given view
                    case 171:
                        // Without storage permission the share does not start. The permission is
                        // requested, and the user has to trigger sharing again after granting it.
                        if (!Utility.hasStoragePermissions(activity)) {
                            Utility.requestStoragePermissions(activity);
                        }
                        else {
                            ServerUserSummary user = presenter.user;
                            String shareLink;
                            // A missing user or contributor id leaves the link empty, and the
                            // message below is still built from it.
                            if (user != null && user.getContributorId() != null) {
                                shareLink = StringBuilderHelper.startBuilder("https://store.example/profile/")
                                        .append(user.getContributorId()).toString();
                            } else {
                                shareLink = "";
                            }

                            String fileName = "post_image.png";
                            // The snapshot path is a fixed file name at the root of external
                            // storage, so each share overwrites the previous image.
                            String sharePostUrl = Environment.getExternalStorageDirectory() + "/" + fileName;
                            // The provisional message holds the display name and the long link.
                            // The callback below replaces it with the short-link text.
                            shareMessage = StringBuilderHelper.startBuilder("Click on the link to see Bucket Lists of ")
                                    .append(user != null ? user.getDisplayName() : null).append(" on Wishbox \n").append(shareLink).toString();

                            DynamicLink.GoogleAnalyticsParameters.Builder analyticsBuilder = new DynamicLink.GoogleAnalyticsParameters.Builder()
                                    .setCampaign("android_growth");

                            DynamicLink.GoogleAnalyticsParameters analyticsParameters;
                            // The analytics source is the signed-in user's id, or an empty string
                            // when none is known.
                            if (presenter.getCurrentUser() != null && presenter.getCurrentUser().getUserId() != null) {
                                analyticsParameters = analyticsBuilder.setSource(presenter.getCurrentUser().getUserId()).build();
                            } else {
                                analyticsParameters = analyticsBuilder.setSource("").build();
                            }
                            // The short link is built asynchronously. Nothing below runs until
                            // Firebase Dynamic Links calls the listener, and a failed or empty
                            // result is only logged.
                            FirebaseDynamicLinks.getInstance()
                                    .createDynamicLink()
                                    .setLink(Uri.parse(shareLink))
                                    .setDomainUriPrefix("https://links.example")
                                    .setAndroidParameters(
                                            new DynamicLink.AndroidParameters.Builder()
                                                    .build())
                                    .setAndroidParameters(
                                            new DynamicLink.AndroidParameters.Builder("com.sybenor.bucketlist")
                                                    .setMinimumVersion(125)
                                                    .build())
                                    .setIosParameters(
                                            new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID")
                                                    .setAppStoreId("YOUR_APP_STORE_ID")
                                                    .setMinimumVersion("2.0.0")
                                                    .build())
                                    .setGoogleAnalyticsParameters(analyticsParameters)
                                    .setSocialMetaTagParameters(
                                            new DynamicLink.SocialMetaTagParameters.Builder()
                                                    .setTitle("Wishbox - Shop Socially")
                                                    .setDescription("Click here to see the profile on Wishbox: " + shareLink)
                                                    .build())
                                    .buildShortDynamicLink(2)
                                    .addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                                        @Override
                                        public void onComplete(Task<ShortDynamicLink> task) {
                                            try {
                                                if (task.isSuccessful()
                                                        && task.getResult() != null) {
                                                    Uri shortLink = task.getResult().getShortLink();
                                                    shareMessage = "Click here to see the profile on Wishbox: " + shortLink;
                                                    // The model bundles the image path and the
                                                    // short-link message for the share that follows the
                                                    // save.
                                                    LocalShareModel model = new LocalShareModel(173, 165, sharePostUrl, shareMessage);
                                                    // data must be an Object[] whose first element is
                                                    // the view to snapshot. Any other shape throws and
                                                    // is logged by the catch below.
                                                    View view = (View) ((Object[]) data)[0];
                                                    // Passing eventListener with id 172 makes the
                                                    // finished image come back to this same listener as
                                                    // the case below.
                                                    Utility.saveViewAsImage(view, 172, model, eventListener);
                                                    view.requestLayout();

                                                } else {
                                                    ExceptionLogger.forClass(getClass()).log(task.getException());
                                                }
                                            } catch (Exception e) {
                                                ExceptionLogger.forClass(getClass()).log(e);
                                            }
                                        }
                                    });
                        }
                        break;
                    // The share image is ready
                    case 172:
                        // Posting to mainHandler keeps the loader change and the forward on the
                        // main thread, whatever thread delivered the event. data is forwarded
                        // unchanged under id 167.
                        mainHandler.post(() -> {
                            showLoader(false);
                            ((SybenorEventListener) activity).onEvent(167, data);
                        });
                        break;
                    default:
                        ((SybenorEventListener) activity).onEvent(eventId, data);
                        break;
                }
            };
            // Every lookup below depends on rootView from onCreateView. An id missing from the
            // layout gives null, and the first later use throws into the catch, which skips the
            // rest of the setup.
            viewPager = rootView.findViewById(R.id.pager);
            nameText = rootView.findViewById(R.id.nameText);
            versionText = rootView.findViewById(R.id.versionTextView);
            followersCountText = rootView.findViewById(R.id.followersTV);
            wantToDosText = rootView.findViewById(R.id.wantToDosTV);
            aboutText = rootView.findViewById(R.id.aboutText);
            seeMoreText = rootView.findViewById(R.id.seeMoreTv);
            accomplishedText = rootView.findViewById(R.id.accomplishedTV);
            followButton = rootView.findViewById(R.id.follow_button);
            cartCountText = rootView.findViewById(R.id.tvCartCount);
            cashbackText = rootView.findViewById(R.id.tv_cashback_amount);
            editProfileButton = rootView.findViewById(R.id.tvEditProfile);
            creditsText = rootView.findViewById(R.id.tv_sybenor_credits);
            cashbackContainer = rootView.findViewById(R.id.rlCashbackContainer);
            rootView.findViewById(R.id.left_drawer);
            walletView = rootView.findViewById(R.id.wallet);
            ordersView = rootView.findViewById(R.id.orders);
            rootView.findViewById(R.id.clSybenorCoinRoot);
            subtitleText = rootView.findViewById(R.id.coin_subtitle);
            followHintButton = rootView.findViewById(R.id.follow_hint);
            rootView.findViewById(R.id.locationTV);
            infoIcon = rootView.findViewById(R.id.ivHideFollowBtn);
            shareButton = rootView.findViewById(R.id.toolbarShareButton);
            brandsRecycler = rootView.findViewById(R.id.brandsRecycler);
            cartIcon = rootView.findViewById(R.id.cart);
            coinsView = rootView.findViewById(R.id.clCoinsRoot);
            bucketListLayout = rootView.findViewById(R.id.bucketlist_layout);
            brandsEmptyText = rootView.findViewById(R.id.brandsEmptyTV);
            accomplishedLayout = rootView.findViewById(R.id.accomplished_layout);
            savedLayout = rootView.findViewById(R.id.saved_layout);
            savedLayoutView = rootView.findViewById(R.id.saved_tv_layout);
            ImageView arrowRight = rootView.findViewById(R.id.arrow_right);

            // Clickable views each get a ProfileClickListener bound to this fragment with an
            // integer code. Across this class the codes 0 through 9 are each used once.
            infoIcon.setOnClickListener(new ProfileClickListener(this, 1));
            tabLayout = rootView.findViewById(R.id.tabs);
            appBar = rootView.findViewById(R.id.appbar);
            avatarImage = rootView.findViewById(R.id.profile_image);
            toolbarBackIcon = rootView.findViewById(R.id.btnToolbarBack);
            toolbarMenuIcon = rootView.findViewById(R.id.btnToolbarMenu);
            drawerLayout = rootView.findViewById(R.id.drawer_layout);

            shareButton.setOnClickListener(new ProfileClickListener(this, 2));
            savedLayout.setOnClickListener(new ProfileClickListener(this, 3));

            bucketListLayout.setOnClickListener(new ProfileClickListener(this, 4));

            accomplishedLayout.setOnClickListener(new ProfileClickListener(this, 5));

            editProfileButton.setOnClickListener(new ProfileClickListener(this, 6));
            coinsView.setOnClickListener(new ProfileClickListener(this, 7));
            versionText.setText("3.06.35");
            // Must run after avatarImage and both toolbar icons have been found above, because it
            // attaches listeners to them.
            setupToolbarButtons();
            // The offset listener is bound to this fragment with code 1 and is called as the app
            // bar scrolls.
            appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this, 1));

        } catch (Exception e) {
            ExceptionLogger.forClass(this.getClass()).log(e);
        }
    }

    /**
     * True only when the displayed user's contributor id equals the signed-in user's id. It is
     * false before the profile loads, and any exception, such as a null contributor id, is logged
     * and also gives false. getCount, the tab setup and showUser all branch on it.
     */
    public final boolean isOwnProfile() {
        try {
            return presenter.user != null && presenter.getCurrentUser() != null
                    && presenter.user.getContributorId().equals(presenter.getCurrentUser().getUserId());
        } catch (Exception e) {
            ExceptionLogger.forClass(this.getClass()).log(e);
        }
        return false;
    }

    /**
     * The displayed user counts as followed only when its isFollowing value is exactly 1. The
     * result is false before the profile loads and on any exception.
     */
    public final boolean isFollowing() {
        try {
            return presenter.user != null && presenter.user.isFollowing() == 1;
        } catch (Exception e) {
            ExceptionLogger.forClass(this.getClass()).log(e);
        }
        return false;
    }

    public final void setupToolbarButtons() {
        try {
            // Both icons start hidden. The back icon still gets its listener, which takes effect
            // whenever the icon is shown.
            Utility.hideViews(toolbarMenuIcon, toolbarBackIcon);
            toolbarBackIcon.setOnClickListener(new ProfileClickListener(this, 8));

            avatarImage.setOnClickListener(new ProfileClickListener(this, 9));
        } catch (Exception e) {
            ExceptionLogger.forClass(this.getClass()).log(e);
        }
    }

    @Override
    public final void fragIsVisible() {
        super.fragIsVisible();
        // On every visibility the screen view is logged, and event 126 is sent to the activity
        // with true.
        Analytics.trackEvent("SHOW_SCREEN", "PROFILE");
        ((SybenorEventListener) activity).onEvent(126, true);
    }

    @Override
    public final void onProfileLoaded() {
        // Pager and tab setup touch views, so they run on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new adapter is made on each call, but pages come from fragmentCache, so
                    // pages built earlier are reused with their original arguments.
                    sectionPagerAdapter = new SectionPagerAdapter(getChildFragmentManager());
                    viewPager.setAdapter(sectionPagerAdapter);
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        // Restyles the custom tab views so that the selected list is highlighted
                        @Override
                        public void onPageSelected(int position) {
                            // ViewPager already calls this on the UI thread, so runOnUiThread runs
                            // the block at once. The block needs the custom views that
                            // ProfileFragment$2 made, because getCustomView is null before that
                            // runs.
                            activity.runOnUiThread(() -> {
                                // user is read at selection time. It must be loaded and its counts
                                // numeric, since they are parsed without a null check.
                                ServerUser user = presenter.user;
                                // The highlighted tab is found with the same count comparison that
                                // ordered the pages, so the highlight lands on the label of the
                                // page shown.
                                if (position == 0) {
                                    // A tie or more saved means tab 0 holds the saved list. For
                                    // example, 3 done and 3 saved highlights tab 0 as saved and
                                    // greys the no_btdt tab 1.
                                    if (Integer.parseInt(user.getNumWantToDos()) >= Integer.parseInt(user.getNumAccomplished())) {
                                        View selectedTab0 = tabLayout.getTabAt(0).getCustomView();
                                        TextView tabText0 = selectedTab0.findViewById(R.id.bucketListTabTextView);
                                        ImageView tabImage0 = selectedTab0.findViewById(R.id.bucketListTabImageView);
                                        StringBuilderHelper.setTabText("%s (%s)", new Object[]{getString(R.string.saved), presenter.user.getNumWantToDos()}, tabText0, Typeface.BOLD);
                                        StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.colorPrimary, tabText0, tabImage0, R.drawable.selected_bucket);
                                        tabLayout.getTabAt(0).setCustomView(selectedTab0);

                                        View selectedTab1 = tabLayout.getTabAt(1).getCustomView();
                                        TextView tabText1 = selectedTab1.findViewById(R.id.bucketListTabTextView);
                                        ImageView tabImage1 = selectedTab1.findViewById(R.id.bucketListTabImageView);
                                        tabText1.setText(String.format("%s (%s)", getString(R.string.no_btdt), presenter.user.getNumAccomplished()));
                                        tabText1.setTypeface(tabText0.getTypeface(), Typeface.BOLD);
                                        StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.light_text_10, tabText1, tabImage1, R.drawable.accomplished_bucket_grey);
                                        tabLayout.getTabAt(1).setCustomView(selectedTab1);
                                        if (isOwnProfile()) {
                                            View selectedTab2 = tabLayout.getTabAt(2).getCustomView();
                                            TextView tabText2 = selectedTab2.findViewById(R.id.bucketListTabTextView);
                                            ImageView tabImage2 = selectedTab2.findViewById(R.id.bucketListTabImageView);
                                            StringBuilderHelper.setTabText("%s (%s)", new Object[]{getString(R.string.bucketlist), presenter.user.getProductWishListCount()}, tabText2, Typeface.BOLD);
                                            StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.light_text_10, tabText2, tabImage2, R.drawable.grey_bucket);
                                            tabLayout.getTabAt(2).setCustomView(selectedTab2);
                                        }

                                    } else {
                                        // More done than saved means tab 0 holds the no_btdt list,
                                        // so tab 0 is highlighted and tab 1 shows the saved count
                                        // greyed. Tab 1 is written first so tab 0 can copy its
                                        // typeface.
                                        View selectedTab1 = tabLayout.getTabAt(1).getCustomView();
                                        TextView tabText1 = selectedTab1.findViewById(R.id.bucketListTabTextView);
                                        ImageView tabImage1 = selectedTab1.findViewById(R.id.bucketListTabImageView);
                                        StringBuilderHelper.setTabText("%s (%s)", new Object[]{getString(R.string.saved), presenter.user.getNumWantToDos()}, tabText1, Typeface.BOLD);
                                        StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.light_text_10, tabText1, tabImage1, R.drawable.grey_bucket);
                                        tabLayout.getTabAt(1).setCustomView(selectedTab1);

                                        View selectedTab0 = tabLayout.getTabAt(0).getCustomView();
                                        TextView tabText0 = selectedTab0.findViewById(R.id.bucketListTabTextView);
                                        ImageView tabImage0 = selectedTab0.findViewById(R.id.bucketListTabImageView);
                                        tabText0.setText(String.format("%s (%s)", getString(R.string.no_btdt), presenter.user.getNumAccomplished()));
                                        tabText0.setTypeface(tabText1.getTypeface(), Typeface.BOLD);
                                        StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.colorPrimary, tabText0, tabImage0, R.drawable.accomplished_bucket_selected);
                                        tabLayout.getTabAt(0).setCustomView(selectedTab0);
                                        if (isOwnProfile()) {
                                            View selectedTab2 = tabLayout.getTabAt(2).getCustomView();
                                            TextView tabText2 = selectedTab2.findViewById(R.id.bucketListTabTextView);
                                            ImageView tabImage2 = selectedTab2.findViewById(R.id.bucketListTabImageView);
                                            StringBuilderHelper.setTabText("%s (%s)", new Object[]{getString(R.string.bucketlist), presenter.user.getProductWishListCount()}, tabText2, Typeface.BOLD);
                                            StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.light_text_10, tabText2, tabImage2, R.drawable.grey_bucket);
                                            tabLayout.getTabAt(2).setCustomView(selectedTab2);
                                        }

                                    }
                                }
                                else if (position == 1) {
                                    // Page 1 holds the saved list when more is done than saved,
                                    // for example 6 done and 2 saved, so tab 1 is highlighted as
                                    // saved.
                                    if (Integer.parseInt(user.getNumAccomplished()) > Integer.parseInt(user.getNumWantToDos())) {
                                        View selectedTab1 = tabLayout.getTabAt(1).getCustomView();
                                        TextView tabText1 = selectedTab1.findViewById(R.id.bucketListTabTextView);
                                        ImageView tabImage1 = selectedTab1.findViewById(R.id.bucketListTabImageView);
                                        StringBuilderHelper.setTabText("%s (%s)", new Object[]{getString(R.string.saved), presenter.user.getNumWantToDos()}, tabText1, Typeface.BOLD);
                                        StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.colorPrimary, tabText1, tabImage1, R.drawable.selected_bucket);
                                        tabLayout.getTabAt(1).setCustomView(selectedTab1);

                                        View selectedTab0 = tabLayout.getTabAt(0).getCustomView();
                                        TextView tabText0 = selectedTab0.findViewById(R.id.bucketListTabTextView);
                                        ImageView tabImage0 = selectedTab0.findViewById(R.id.bucketListTabImageView);
                                        tabText0.setText(String.format("%s (%s)", getString(R.string.no_btdt), presenter.user.getNumAccomplished()));
                                        tabText0.setTypeface(tabText1.getTypeface(), Typeface.BOLD);
                                        StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.light_text_10, tabText0, tabImage0, R.drawable.accomplished_bucket_grey);
                                        tabLayout.getTabAt(0).setCustomView(selectedTab0);
                                        if (isOwnProfile()) {
                                            View selectedTab2 = tabLayout.getTabAt(2).getCustomView();
                                            TextView tabText2 = selectedTab2.findViewById(R.id.bucketListTabTextView);
                                            ImageView tabImage2 = selectedTab2.findViewById(R.id.bucketListTabImageView);
                                            StringBuilderHelper.setTabText("%s (%s)", new Object[]{getString(R.string.bucketlist), presenter.user.getProductWishListCount()}, tabText2, Typeface.BOLD);
                                            StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.light_text_10, tabText2, tabImage2, R.drawable.grey_bucket);
                                            tabLayout.getTabAt(2).setCustomView(selectedTab2);
                                        }

                                    }
                                    else {
                                        // Otherwise page 1 holds the no_btdt list, so tab 0 greys
                                        // its saved label and tab 1 is highlighted.
                                        View selectedTab0 = tabLayout.getTabAt(0).getCustomView();
                                        TextView tabText0 = selectedTab0.findViewById(R.id.bucketListTabTextView);
                                        ImageView tabImage0 = selectedTab0.findViewById(R.id.bucketListTabImageView);
                                        StringBuilderHelper.setTabText("%s (%s)", new Object[]{getString(R.string.saved), presenter.user.getNumWantToDos()}, tabText0, Typeface.BOLD);
                                        StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.light_text_10, tabText0, tabImage0, R.drawable.grey_bucket);
                                        tabLayout.getTabAt(0).setCustomView(selectedTab0);

                                        View selectedTab1 = tabLayout.getTabAt(1).getCustomView();
                                        TextView tabText1 = selectedTab1.findViewById(R.id.bucketListTabTextView);
                                        ImageView tabImage1 = selectedTab1.findViewById(R.id.bucketListTabImageView);
                                        tabText1.setText(String.format("%s (%s)", getString(R.string.no_btdt), presenter.user.getNumAccomplished()));
                                        tabText1.setTypeface(tabText0.getTypeface(), Typeface.BOLD);
                                        StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.colorPrimary, tabText1, tabImage1, R.drawable.accomplished_bucket_selected);
                                        tabLayout.getTabAt(1).setCustomView(selectedTab1);
                                        if (isOwnProfile()) {
                                            View selectedTab2 = tabLayout.getTabAt(2).getCustomView();
                                            TextView tabText2 = selectedTab2.findViewById(R.id.bucketListTabTextView);
                                            ImageView tabImage2 = selectedTab2.findViewById(R.id.bucketListTabImageView);
                                            StringBuilderHelper.setTabText("%s (%s)", new Object[]{getString(R.string.bucketlist), presenter.user.getProductWishListCount()}, tabText2, Typeface.BOLD);
                                            StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.light_text_10, tabText2, tabImage2, R.drawable.grey_bucket);
                                            tabLayout.getTabAt(2).setCustomView(selectedTab2);
                                        }

                                    }
                                }
                                else if (position == 2) {
                                    // Page 2 appears only on the own profile. Both branches grey
                                    // tabs 0 and 1 with labels in the same order as the pages, and
                                    // highlight tab 2.
                                    if (Integer.parseInt(user.getNumAccomplished()) <= Integer.parseInt(user.getNumWantToDos())) {
                                        View selectedTab0 = tabLayout.getTabAt(0).getCustomView();
                                        TextView tabText0 = selectedTab0.findViewById(R.id.bucketListTabTextView);
                                        ImageView tabImage0 = selectedTab0.findViewById(R.id.bucketListTabImageView);
                                        StringBuilderHelper.setTabText("%s (%s)", new Object[]{getString(R.string.saved), presenter.user.getNumWantToDos()}, tabText0, Typeface.BOLD);
                                        StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.light_text_10, tabText0, tabImage0, R.drawable.grey_bucket);
                                        tabLayout.getTabAt(0).setCustomView(selectedTab0);

                                        View selectedTab1 = tabLayout.getTabAt(1).getCustomView();
                                        TextView tabText1 = selectedTab1.findViewById(R.id.bucketListTabTextView);
                                        ImageView tabImage1 = selectedTab1.findViewById(R.id.bucketListTabImageView);
                                        tabText1.setText(String.format("%s (%s)", getString(R.string.no_btdt), presenter.user.getNumAccomplished()));
                                        tabText1.setTypeface(tabText0.getTypeface(), Typeface.BOLD);
                                        StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.light_text_10, tabText1, tabImage1, R.drawable.accomplished_bucket_grey);
                                        tabLayout.getTabAt(1).setCustomView(selectedTab1);
                                        if (isOwnProfile()) {
                                            View selectedTab2 = tabLayout.getTabAt(2).getCustomView();
                                            TextView tabText2 = selectedTab2.findViewById(R.id.bucketListTabTextView);
                                            ImageView tabImage2 = selectedTab2.findViewById(R.id.bucketListTabImageView);
                                            StringBuilderHelper.setTabText("%s (%s)", new Object[]{getString(R.string.bucketlist), presenter.user.getProductWishListCount()}, tabText2, Typeface.BOLD);
                                            StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.colorPrimary, tabText2, tabImage2, R.drawable.selected_bucket);
                                            tabLayout.getTabAt(2).setCustomView(selectedTab2);
                                        }
                                    }
                                    else {
                                        View selectedTab1 = tabLayout.getTabAt(1).getCustomView();
                                        TextView tabText1 = selectedTab1.findViewById(R.id.bucketListTabTextView);
                                        ImageView tabImage1 = selectedTab1.findViewById(R.id.bucketListTabImageView);
                                        StringBuilderHelper.setTabText("%s (%s)", new Object[]{getString(R.string.saved), presenter.user.getNumWantToDos()}, tabText1, Typeface.BOLD);
                                        StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.light_text_10, tabText1, tabImage1, R.drawable.grey_bucket);
                                        tabLayout.getTabAt(1).setCustomView(selectedTab1);

                                        View selectedTab0 = tabLayout.getTabAt(0).getCustomView();
                                        TextView tabText0 = selectedTab0.findViewById(R.id.bucketListTabTextView);
                                        ImageView tabImage0 = selectedTab0.findViewById(R.id.bucketListTabImageView);
                                        tabText0.setText(String.format("%s (%s)", getString(R.string.no_btdt), presenter.user.getNumAccomplished()));
                                        tabText0.setTypeface(tabText1.getTypeface(), Typeface.BOLD);
                                        StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.light_text_10, tabText0, tabImage0, R.drawable.accomplished_bucket_grey);
                                        tabLayout.getTabAt(0).setCustomView(selectedTab0);
                                        if (isOwnProfile()) {
                                            View selectedTab2 = tabLayout.getTabAt(2).getCustomView();
                                            TextView tabText2 = selectedTab2.findViewById(R.id.bucketListTabTextView);
                                            ImageView tabImage2 = selectedTab2.findViewById(R.id.bucketListTabImageView);
                                            StringBuilderHelper.setTabText("%s (%s)", new Object[]{getString(R.string.bucketlist), presenter.user.getProductWishListCount()}, tabText2, Typeface.BOLD);
                                            StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.colorPrimary, tabText2, tabImage2, R.drawable.selected_bucket);
                                            tabLayout.getTabAt(2).setCustomView(selectedTab2);
                                        }

                                    }
                                }
                                else if (position == 3) {
                                    if (Integer.parseInt(user.getNumAccomplished()) <= Integer.parseInt(user.getNumWantToDos())) {
                                        View selectedTab0 = tabLayout.getTabAt(0).getCustomView();
                                        TextView tabText0 = selectedTab0.findViewById(R.id.bucketListTabTextView);
                                        ImageView tabImage0 = selectedTab0.findViewById(R.id.bucketListTabImageView);
                                        StringBuilderHelper.setTabText("%s (%s)", new Object[]{getString(R.string.saved), presenter.user.getNumWantToDos()}, tabText0, Typeface.BOLD);
                                        StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.light_text_10, tabText0, tabImage0, R.drawable.grey_bucket);
                                        tabLayout.getTabAt(0).setCustomView(selectedTab0);

                                        View selectedTab1 = tabLayout.getTabAt(1).getCustomView();
                                        TextView tabText1 = selectedTab1.findViewById(R.id.bucketListTabTextView);
                                        ImageView tabImage1 = selectedTab1.findViewById(R.id.bucketListTabImageView);
                                        tabText1.setText(String.format("%s (%s)", getString(R.string.no_btdt), presenter.user.getNumAccomplished()));
                                        tabText1.setTypeface(tabText0.getTypeface(), Typeface.BOLD);
                                        StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.light_text_10, tabText1, tabImage1, R.drawable.accomplished_bucket_grey);
                                        tabLayout.getTabAt(1).setCustomView(selectedTab1);
                                        if (isOwnProfile()) {
                                            View selectedTab2 = tabLayout.getTabAt(2).getCustomView();
                                            TextView tabText2 = selectedTab2.findViewById(R.id.bucketListTabTextView);
                                            ImageView tabImage2 = selectedTab2.findViewById(R.id.bucketListTabImageView);
                                            StringBuilderHelper.setTabText("%s (%s)", new Object[]{getString(R.string.bucketlist), presenter.user.getProductWishListCount()}, tabText2, Typeface.BOLD);
                                            StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.colorPrimary, tabText2, tabImage2, R.drawable.selected_bucket);
                                            tabLayout.getTabAt(2).setCustomView(selectedTab2);
                                        }
                                    }
                                    else {
                                        View selectedTab1 = tabLayout.getTabAt(1).getCustomView();
                                        TextView tabText1 = selectedTab1.findViewById(R.id.bucketListTabTextView);
                                        ImageView tabImage1 = selectedTab1.findViewById(R.id.bucketListTabImageView);
                                        StringBuilderHelper.setTabText("%s (%s)", new Object[]{getString(R.string.saved), presenter.user.getNumWantToDos()}, tabText1, Typeface.BOLD);
                                        StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.light_text_10, tabText1, tabImage1, R.drawable.grey_bucket);
                                        tabLayout.getTabAt(1).setCustomView(selectedTab1);

                                        View selectedTab0 = tabLayout.getTabAt(0).getCustomView();
                                        TextView tabText0 = selectedTab0.findViewById(R.id.bucketListTabTextView);
                                        ImageView tabImage0 = selectedTab0.findViewById(R.id.bucketListTabImageView);
                                        tabText0.setText(String.format("%s (%s)", getString(R.string.no_btdt), presenter.user.getNumAccomplished()));
                                        tabText0.setTypeface(tabText1.getTypeface(), Typeface.BOLD);
                                        StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.light_text_10, tabText0, tabImage0, R.drawable.accomplished_bucket_grey);
                                        tabLayout.getTabAt(0).setCustomView(selectedTab0);
                                        if (isOwnProfile()) {
                                            View selectedTab2 = tabLayout.getTabAt(2).getCustomView();
                                            TextView tabText2 = selectedTab2.findViewById(R.id.bucketListTabTextView);
                                            ImageView tabImage2 = selectedTab2.findViewById(R.id.bucketListTabImageView);
                                            StringBuilderHelper.setTabText("%s (%s)", new Object[]{getString(R.string.bucketlist), presenter.user.getProductWishListCount()}, tabText2, Typeface.BOLD);
                                            StringBuilderHelper.setTabStyle(ProfileFragment.this, R.color.colorPrimary, tabText2, tabImage2, R.drawable.selected_bucket);
                                            tabLayout.getTabAt(2).setCustomView(selectedTab2);
                                        }

                                    }
                                }
                            });
                        }

                        @Override
                        public void onPageScrolled(int position, float v, int i1) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {
                        }
                    });

                    // Page 0 is made current, and ProfileFragment$2 styles tab 0 as selected to
                    // match it.
                    viewPager.setCurrentItem(DEFAULT_INDEX);
                    TabLayout layout = tabLayout;
                    // The tab setup is posted rather than run now, so it runs after this runnable
                    // returns, once setupWithViewPager below has rebuilt the tabs from the
                    // adapter. Custom views set before that rebuild would not survive it.
                    mainHandler.post(new ProfileFragment$2(ProfileFragment.this, layout));

                    tabLayout.setupWithViewPager(viewPager);
                } catch (Exception e) {
                    // A failure anywhere above is logged, and the pager may be left partly set up.
                    ExceptionLogger.forClass(getClass()).log(e);
                }
            }
        });
    }

    @Override
    public final void showUser(ServerUser user) {
        try {
            // All work is skipped when the fragment is not attached, because the updates below
            // need its views and activity.
            if (isAdded()) {
                String name = user.getDisplayName();
                String about = user.getAbout();
                // A null about becomes empty, and each "%20" becomes a space, so "Love%20travel"
                // is shown as "Love travel".
                String aboutString = (about == null ? "" : about).replaceAll("%20", " ");

                nameText.post(new TextUpdater(this, name, 0));
                // Order matters here. ProfileFragment$4 fills the view, $5 is posted to the view
                // so it measures the filled text after layout and may cut it, and $6 restores the
                // same full string on click.
                activity.runOnUiThread(new ProfileFragment$4(this, aboutString));
                aboutText.post(new ProfileFragment$5(this));
                seeMoreText.setOnClickListener(new ProfileFragment$6(this, aboutString));

                // Counts are shown as given. String.valueOf turns a null into the text "null"
                // rather than failing.
                String numAccomplished = String.valueOf(user.getNumAccomplished());
                accomplishedText.post(new TextUpdater(this, numAccomplished, 1));
                String numWantToDos = String.valueOf(user.getNumWantToDos());
                activity.runOnUiThread(new ProfileFragment$10(this, numWantToDos));
                String numFollowersText = String.valueOf(user.getNumberOfFollowers());
                followersCountText.post(new ProfileFragment$3(this, numFollowersText));

                // The followers row listener, ProfileClickListener code 0, is attached again on
                // each call.
                rootView.findViewById(R.id.llFollowers).setOnClickListener(new ProfileClickListener(this, 0));
                String avatarUrl = String.valueOf(user.getPropicUrl());

                // Both images are loaded with Glide from the UI thread. The avatar URL goes
                // through String.valueOf, while the backdrop URL is passed as it is.
                activity.runOnUiThread(new ProfileFragment$7(this, avatarUrl));
                String backdropUrl = user.getProfileUrl();
                activity.runOnUiThread(new ProfileFragment$8(this, backdropUrl));
                // The cashback bottom sheet is rebuilt on every call with the amount, or with "0"
                // when the amount is missing.
                if(!Utility.isNullOrEmptyString(user.getCashbackAmount())) {
                    cashBackSheet = new CashBackBottomSheet(user.getCashbackAmount(), this);
                }
                else {
                    cashBackSheet = new CashBackBottomSheet("0", this);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The follow controls are hidden on the own profile. isOwnProfile and
                        // isFollowing are evaluated when this runs, so they reflect presenter.user
                        // at that moment.
                        followButton.setVisibility(isOwnProfile() ? View.GONE : View.VISIBLE);
                        infoIcon.setVisibility(View.VISIBLE);

                        if(!isFollowing()){
                            // Switching to the not-following style clears the background and tint
                            // first, so the tint set by the following style does not carry over.
                            followButton.setText(R.string.follow_wo_plus);
                            followButton.setBackground(null);
                            followButton.setBackgroundTintList(null);
                            followButton.setTextColor(activity.getResources().getColor(R.color.white));
                            followButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.rounded_filled_primary));
                        }
                        else {
                            followButton.setText(R.string.following);
                            followButton.setTextColor(activity.getResources().getColor(R.color.grey_0));
                            followButton.setBackground(ContextCompat.getDrawable(requireContext(), R.drawable.rounded_fill));
                            followButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.bg_color)));
                        }

                        if (isOwnProfile()) {
                            editProfileButton.setText(getResources().getText(R.string.edit_profile));
                            editProfileButton.setVisibility(View.VISIBLE);
                        }
                        else {
                            editProfileButton.setVisibility(View.GONE);
                        }
                        // Inside this anonymous Runnable, this refers to the Runnable, not the
                        // fragment, so ProfileActionListener and UserActionClickListener below
                        // receive the Runnable.
                        followButton.setOnClickListener(new ProfileActionListener(this, 0));
                        followHintButton.setVisibility((isOwnProfile() || isFollowing()) ? View.GONE: View.VISIBLE);
                        followHintButton.setText(R.string.follow_wo_plus);
                        // The hint button calls the follow button's handler through callOnClick,
                        // so both buttons act the same.
                        followHintButton.setOnClickListener(v -> {
                            followButton.callOnClick();
                        });
                        // isOwnProfile already required getCurrentUser to be non-null. The cart
                        // count is copied into that stored user and saved through the presenter's
                        // repository.
                        if (isOwnProfile() && user.getCartProductCount() != null) {
                            Utility.showViews(cartCountText, cartIcon, ordersView);
                            cartCountText.setText(String.valueOf(user.getCartProductCount()));
                            currentUser = presenter.getCurrentUser();
                            currentUser.setCartProductCount(user.getCartProductCount());
                            presenter.userRepository.saveUser(currentUser);
                        }

                        savedLayoutView.setOnClickListener(new ProfileActionListener(this, 1));

                        // The orders view forwards event 37 to the activity with no data.
                        ordersView.setOnClickListener(v -> {
                            ((SybenorEventListener) activity).onEvent(37, null);
                        });
                        walletView.setOnClickListener(new UserActionClickListener(this, user, 0));

                        // Cashback and credits are shown only on the own profile, and a missing
                        // amount is shown as "0". Other profiles hide the cashback container.
                        if (isOwnProfile()) {
                            if(!Utility.isNullOrEmptyString(user.getCashbackAmount())) {
                                cashbackText.setText(user.getCashbackAmount());
                            }
                            else {
                                cashbackText.setText("0");
                            }
                            Utility.showViews(cashbackContainer);

                            if (!Utility.isNullOrEmptyString(user.getSybenorCreditsAmount())) {
                                creditsText.setText(user.getSybenorCreditsAmount());
                            }
                            else {
                                creditsText.setText("0");
                            }
                        }
                        else {
                            Utility.hideViews(cashbackContainer);
                        }
                    }

                });
            }
        } catch (Exception e) {
            ExceptionLogger.forClass(this.getClass()).log(e);
        }
    }

    @Override
    public final void showEmptyView() {
        // Hides the loader and saves currentUser as last set by showUser or showError. It then
        // shows the profile-update success toast from the UI thread.
        showLoader(false);
        presenter.userRepository.saveUser(currentUser);
        Utility.showShortToastOnUiThread(activity, activity.getResources().getString(R.string.profile_update_success));
    }

    @Override
    public final void showMessage(String message) {
        // The message text is not shown; only the loader is hidden.
        showLoader(false);
    }

    @Override
    public final void showError(String message) {
        // The message is stored in memory as the signed-in user's picture URL. It reaches the
        // repository only when showEmptyView later saves currentUser.
        currentUser = presenter.getCurrentUser();
        currentUser.setPropicUrl(message);
    }

    @Override
    public final void showRetry() {

    }

    @Override
    public final void onEvent(int eventId, Object data) {
        // Only event 22 is forwarded, as its string form, so data must be non-null for it. Every
        // other id is dropped here.
        if (eventId == 22) {
            ((SybenorEventListener) activity).onEvent(22, data.toString());
        }
    }

    @Override
    public final void showBrands(ArrayList<BrandSummary> brands) {
        // The adapter gets this fragment, which is a SybenorEventListener, and the shared Glide
        // manager. Its layout manager and list are set on the UI thread.
        brandAdapter = new SearchBrandAdapter(this, requireContext(), glideManager, true, true);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                brandsRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
                brandsRecycler.setAdapter(brandAdapter);
                // An empty list hides both the row and the empty-state text, so no part of the
                // brands section shows.
                if (brands.size() > 0) {
                    brandAdapter.addBrands(brands);

                }
                else {
                    brandsRecycler.setVisibility(View.GONE);
                    brandsEmptyText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Supplies one BucketListFragment per page, built once per position and kept in fragmentCache.
     * For pages 0 and 1 the list kind follows the same count comparison as the tab labels, so the
     * larger list comes first.
     */
    public class SectionPagerAdapter extends FragmentStatePagerAdapter {

        public SectionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // A cached page is returned as it is, even if presenter.user has changed since the
            // page was built.
            if (fragmentCache.get(position) == null) {
                ServerUser user = presenter.user;
                // With 8 done and 5 saved, page 0 gets kind 217 and page 1 gets 218. With 5 done
                // and 5 saved the order flips and page 0 gets 218. The user must be loaded and its
                // counts numeric.
                if (position == 0)

                    fragmentCache.put(position, BucketListFragment.newInstance(presenter.profileId, Integer.parseInt(user.getNumAccomplished()) <= Integer.parseInt(user.getNumWantToDos())?218:217, isOwnProfile()));
                else if (position == 1)
                    fragmentCache.put(position, BucketListFragment.newInstance(presenter.profileId, Integer.parseInt(user.getNumAccomplished()) > Integer.parseInt(user.getNumWantToDos())?218:217, isOwnProfile()));
                else if (position == 2) {
                    // The third page, kind 229, is requested only when getCount returns 3.
                    fragmentCache.put(position, BucketListFragment.newInstance(presenter.profileId, 229, isOwnProfile()));
                }

            }
            return fragmentCache.get(position);
        }

        @Override
        public int getCount() {
            // Three pages on the own profile and two otherwise. It is evaluated on each call, so
            // the count can change once the profile loads.
            return isOwnProfile() ? 3 : 2;
        }
    }

}
