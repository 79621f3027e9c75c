/*
 * Builds a two-page pager around one Home_Fragment instance and a fresh InnerBucketFragment, and
 * sends every bottom-bar and sheet button through a single onClick. It also offers static helpers
 * that other code can call without holding the activity: fade the scrim, show a swipe hint, build
 * a tooltip, and open the feedback dialog. The static view and FragmentManager fields are filled
 * in onCreate. Until then animateScrim and showSwipeHint do nothing. startPageFlag is read once in
 * onCreate to choose the first page, and it goes back to 0 whenever the feed page is selected. The
 * feed reports the post on screen through onBucketAction.
 */
package com.sybenor.bucketlist.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.customDialog.FeedbackDialog;
import com.sybenor.bucketlist.fragment.Home_Fragment;
import com.sybenor.bucketlist.fragment.InnerBucketFragment;

/**
 * The older app's home: a pager with the feed (Home_Fragment) and, a swipe left, the inner page
 * of the post's bucket (InnerBucketFragment); the bottom bar and the add-to-bucket sheet of the
 * other older screens; and the feed's hints (tooltips, swipe hints, a scrim behind them).
 * startPageFlag 1 opens it on the inner page (a bucket picked in search).
 */
public class FeedActivity extends AppCompatActivity implements Home_Fragment.BucketActionListener, View.OnClickListener {
    /**
     * Public and static, so it can be set before this activity starts. 1 opens the inner page and
     * any other value opens the feed.
     */
    public static int startPageFlag = 0;
    public static View wishOverlay;
    /**
     * Only the explore and profile tooltips are created in onCreate, each anchored to its
     * bottom-bar button.
     */
    public static Tooltip exploreTooltip, profileTooltip, swipeTooltip;
    public static FragmentManager fragmentManager;
    /**
     * Static so that animateScrim and showSwipeHint can reach this activity's views. They check
     * for null in case onCreate has not run yet.
     */
    private static ImageView scrimImage;
    private static ViewPager mainPager;
    /**
     * The instance handed to the pager for page 0 whenever getItem is asked for it.
     */
    private final Home_Fragment feed = new Home_Fragment();
    /**
     * The fragment the pager actually attached. It can differ from feed when the FragmentManager
     * restores an existing fragment and never calls getItem.
     */
    private Home_Fragment shownFeed;
    /**
     * The add-to-bucket sheet. The add buttons show it and any other handled click hides it.
     */
    private View feedDialog;
    /** What the feed shows now: picture, video thumbnail and bucket title. */
    String currentImage, currentThumbnail, currentTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        fragmentManager = getSupportFragmentManager();
        wishOverlay = findViewById(R.id.feed_wish_overlay);
        scrimImage = findViewById(R.id.scrim_img);
        feedDialog = findViewById(R.id.feed_dialog);
        mainPager = findViewById(R.id.viewPager_mainpager);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed
        // state.
        mainPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Called only when the manager holds no fragment for the position. Page 1 gets a
                // new InnerBucketFragment each time.
                return position == 0 ? feed : new InnerBucketFragment();
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // super returns either the restored fragment or the one from getItem, so recording
                // it here always tracks the live feed.
                Object item = super.instantiateItem(container, position);
                if (position == 0) {
                    shownFeed = (Home_Fragment) item;
                }
                return item;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        mainPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    startPageFlag = 0;
                }
                // A page can be selected before the feed is attached or has built its view.
                if (shownFeed != null && shownFeed.rootView != null) {
                    // Hides the feed when the user swipes to the inner page (position 1) and shows
                    // it again on position 0.
                    shownFeed.setFeedVisible(position == 0);
                }
            }
        });
        mainPager.setCurrentItem(startPageFlag == 1 ? 1 : 0);
        exploreTooltip = createTooltip(this, findViewById(R.id.explore_btn), "Explore buckets here");
        profileTooltip = createTooltip(this, findViewById(R.id.profile_btn), "Your profile and bucket list");
        // Every id here must exist in activity_feed. A missing one gives null and the
        // setOnClickListener call throws.
        for (int id : new int[]{R.id.feed_btn, R.id.explore_btn, R.id.add_to_bucket, R.id.add_bucket_img, R.id.notification_btn,
                R.id.profile_btn, R.id.close_sheet, R.id.been_there_done_lini, R.id.want_to_do_it_lini}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.explore_btn) {
            startActivity(new Intent(this, ExplorePageActivity.class));
        } else if (id == R.id.notification_btn) {
            startActivity(new Intent(this, NotificationActivity.class));
        } else if (id == R.id.profile_btn) {
            startActivity(new Intent(this, Profile.class).putExtra("profile", "1"));
        } else if (id == R.id.add_to_bucket || id == R.id.add_bucket_img) {
            // Both add buttons open the sheet and fade the scrim in. The early return keeps the
            // closing step below from undoing this.
            feedDialog.setVisibility(View.VISIBLE);
            animateScrim(1);
            return;
        } else if (id == R.id.been_there_done_lini) {
            startActivity(new Intent(this, PhoneGalleryactivity.class).putExtra("directEntryToGallery", true));
        } else if (id == R.id.want_to_do_it_lini) {
            startActivity(new Intent(this, AddFlowPickBucket.class));
        } else if (id == R.id.feed_btn) {
            mainPager.setCurrentItem(0);
        }
        // Every other handled click, including close_sheet, which has no branch of its own, ends
        // here and closes an open sheet with a scrim fade-out.
        if (feedDialog.getVisibility() == View.VISIBLE) {
            feedDialog.setVisibility(View.GONE);
            animateScrim(0);
        }
    }

    @Override
    public void onBucketAction(String imageUrl, String thumbnailUrl, String bucketTitle) {
        currentImage = imageUrl;
        currentThumbnail = thumbnailUrl;
        currentTitle = bucketTitle;
    }

    /** Fades the scrim in (1) or out (0) behind a hint or the sheet. */
    public static void animateScrim(int show) {
        // A show of 1 fades alpha from 0 to 0.5. Any other value fades from 0.5 to 0. The duration
        // is MainApplication.DEFAULT_SIZE milliseconds.
        if (scrimImage != null) {
            ObjectAnimator.ofFloat(scrimImage, View.ALPHA, show == 1 ? 0f : 0.5f, show == 1 ? 0.5f : 0f)
                    .setDuration(MainApplication.DEFAULT_SIZE).start();
        }
    }

    /** A hint telling to swipe "left" (to the bucket page) or "up" (to the next post). */
    public static void showSwipeHint(String direction) {
        // Only the exact string "left" gives the bucket text. Any other value, null included,
        // gives the swipe-up text. Each call builds a new tooltip that is not kept.
        if (mainPager != null) {
            createTooltip(mainPager.getContext(), mainPager, "left".equals(direction)
                    ? "Swipe left to see the bucket" : "Swipe up for the next post").show();
        }
    }

    /** Asks the user what they think of the app. */
    public static void showFeedbackDialog(Context context) {
        new FeedbackDialog(context).show();
    }

    /**
     * Only constructs the tooltip. The caller must call show().
     */
    public static Tooltip createTooltip(Context context, View anchor, String text) {
        return new Tooltip(context, anchor, text);
    }

    /** A short text shown next to a view until tapped; tapping it also fades the scrim out. */
    public static class Tooltip {
        private final View anchor;
        private final PopupWindow window;

        /**
         * Padding is in pixels. Because the popup is created focusable, it takes key focus, so
         * Back dismisses it.
         */
        Tooltip(Context context, View anchor, String text) {
            this.anchor = anchor;
            TextView label = new TextView(context);
            label.setText(text);
            label.setPadding(24, 16, 24, 16);
            label.setBackgroundResource(R.drawable.background_dialog);
            window = new PopupWindow(label, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // Any dismissal, by tap or otherwise, fades the scrim out.
            window.setOnDismissListener(() -> animateScrim(0));
            label.setOnClickListener(v -> dismiss());
        }

        public void show() {
            // An anchor that is not attached to a window has no token, and then show does nothing.
            if (anchor.getWindowToken() != null) {
                // The swipe hint's anchor is the whole pager, so it shows in the middle; the
                // others show next to their button.
                if (anchor == mainPager) {
                    window.showAtLocation(anchor, Gravity.CENTER, 0, 0);
                } else {
                    window.showAsDropDown(anchor);
                }
            }
        }

        public void dismiss() {
            window.dismiss();
        }

        public boolean isShowing() {
            return window.isShowing();
        }
    }
}
