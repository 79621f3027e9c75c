/*
 * Shows the signed-in user's notifications in a paged list and hosts the bottom navigation bar and
 * an add sheet. onCreate wires the views and requests the first page of ten from the API. It then
 * attaches a scroll listener that requests later pages through the same callback, so every page's
 * items are appended to one list. The callback turns each JSON item into a NotificationItem with a
 * built sentence, keeps items that have a bucket id and text, and rebuilds the adapter. Navigation
 * clicks start other activities and finish this one, while the add sheet toggles a dimming scrim
 * through static views that onDestroy clears.
 */
package com.sybenor.bucketlist.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.abdularis.civ.AvatarImageView;
import com.github.abdularis.civ.CircleImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.adapter.NotificationAdapter;
import com.sybenor.bucketlist.model.NotificationItem;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = NotificationActivity.class.getSimpleName();
    /**
     * Set in onCreate and cleared in onDestroy by the instance that set it, so the null checks in
     * the callbacks guard the time outside that span.
     */
    private static Context activityContext;

    /**
     * Holds the kept items of every page; created once in onCreate and handed to each adapter that
     * the callback builds.
     */
    ArrayList<NotificationItem> notifications;
    NotificationAdapter notificationAdapter;
    /**
     * Read from the layout manager on each scroll to decide when the next page is fetched.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount, listItemCount;
    ProgressBar progressBar;
    ImageView backButton, notificationMenuButton, homeMenuButton, exploreMenuButton, profileMenuButton;
    CircleImageView addBucketImage;
    LinearLayout feedButton, exploreButton, addToBucketButton, profileButton, beenThereDoneLayout, wantToDoItLayout, notificationButton;
    ImageView closeSheetButton;
    /**
     * Static, like notificationMainLayout and the two animator fields, so the static toggleScrim
     * can reach them; they point at this activity's views from onCreate until onDestroy clears
     * them.
     */
    static ImageView scrimImage;
    View feedDialog;
    private View bottomBarLayout;
    AvatarImageView userImage;
    private View goToProfileView;
    private static AnimatorSet animatorSet;
    private static RelativeLayout notificationMainLayout;
    private static ObjectAnimator fadeAnimator;

    /**
     * Starts true, so the first downward scroll after a page arrives only records the item count
     * in previousTotal and clears the flag, instead of requesting at once.
     */
    private boolean loading = true;
    private int previousTotal = 0;
    /**
     * Number of items past the first visible one at or below which the next page is requested.
     */
    private int visibleThreshold = 10;

    LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Start index of the most recently requested page; requests send st=pageOffset and
     * lt=pageOffset+10, so the first asks for 0 to 10 and the next for 10 to 20.
     */
    private int pageOffset = 0;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        activityContext = NotificationActivity.this;
        animatorSet = new AnimatorSet();

        homeMenuButton = findViewById(R.id.feed_menu_home);
        exploreMenuButton = findViewById(R.id.feed_menu_explore);
        notificationMenuButton = findViewById(R.id.feed_menu_noti);
        profileMenuButton = findViewById(R.id.feed_menu_profile);
        addBucketImage = findViewById(R.id.add_bucket_img);
        bottomBarLayout = findViewById(R.id.bottom_bar_layout);

        progressBar = findViewById(R.id.progress_bar);
        backButton = findViewById(R.id.backBtn);
        scrimImage =  findViewById(R.id.scrim_img);
        notificationMainLayout =  findViewById(R.id.notification_main_layout);

        userImage = findViewById(R.id.user_image);
        feedButton = findViewById(R.id.feed_btn);
        exploreButton = findViewById(R.id.explore_btn);
        addToBucketButton = findViewById(R.id.add_to_bucket);
        notificationButton = findViewById(R.id.notification_btn);
        profileButton = findViewById(R.id.profile_btn);
        beenThereDoneLayout = findViewById(R.id.been_there_done_lini);
        wantToDoItLayout = findViewById(R.id.want_to_do_it_lini);
        closeSheetButton = findViewById(R.id.close_sheet);
        feedDialog =  findViewById(R.id.feed_dialog);
        goToProfileView = findViewById(R.id.goToProfile);
        // The stored image is used only when it is neither null, empty nor the text "null" in any
        // letter case, with the avatar in state 2; otherwise it is put in state 1 and shows the
        // user name.
        if (SessionPrefs.getUserImage(activityContext) != null) {
            if (!SessionPrefs.getUserImage(activityContext).equalsIgnoreCase("") && !SessionPrefs.getUserImage(activityContext).equalsIgnoreCase("null")) {

                userImage.setState(2);
                MainApplication.loadImage(activityContext,SessionPrefs.getUserImage(activityContext),userImage);

            } else {
                userImage.setState(1);
                userImage.setText(SessionPrefs.getUserName(activityContext));
            }
        }else {
            userImage.setState(1);
            userImage.setText(SessionPrefs.getUserName(activityContext));
        }

        feedButton.setOnClickListener(this);
        exploreButton.setOnClickListener(this);
        addToBucketButton.setOnClickListener(this);
        notificationButton.setOnClickListener(this);
        profileButton.setOnClickListener(this);
        beenThereDoneLayout.setOnClickListener(this);
        wantToDoItLayout.setOnClickListener(this);
        closeSheetButton.setOnClickListener(this);
        goToProfileView.setOnClickListener(this);
        addBucketImage.setOnClickListener(this);

        recyclerView = findViewById(R.id.recyclerView);
        // setHasFixedSize tells the RecyclerView that its own size does not change when the
        // adapter content changes.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             finish();
            }
        });

        // The spinner is hidden only when a page with errCode 0 arrives; every other outcome
        // leaves it showing.
        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> offsetObject = new HashMap<>();
        offsetObject.put("lt", String.valueOf(pageOffset + 10));
        offsetObject.put("st", String.valueOf(pageOffset));

        Call<JsonObject> call = ApiClient.getInstance(activityContext).getService().getNotifications(offsetObject, SessionPrefs.getUserId(this),SessionPrefs.getAuthToken(this));

        notifications = new ArrayList<>();
        // One callback serves the first request and every scroll-triggered one, so each page is
        // appended to the same notifications list. Retrofit on Android runs it on the main thread,
        // which lets it touch the views directly.
        final Callback<JsonObject> notificationCallback = new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> responseData) {
                // A null body, a non-200 code or a body without an error key shows the toast
                // below; an error that is not a JSON object, or an errCode other than 0 or 2, does
                // nothing.
                if (responseData.body() != null && responseData.code() == 200 && responseData.body().has("error")) {
                    if (responseData.body().get("error").isJsonObject()) {
                        JsonObject errorData = responseData.body().get("error").getAsJsonObject();
                        // With errCode 0 the result array holds this page's items.
                        if (errorData.get("errCode").getAsInt() == 0) {
                            JsonArray notificationList = responseData.body().getAsJsonArray("result");
                            Log.e(TAG, "onResponse: ^^^^^^^^^^^^^^^^" + notificationList.size());
                            // Declared once for the whole list, so an item without a bucket name keeps the previous text
                            String notificationText = null;
                            if (notificationList.size() > 0) {
                                for (JsonElement result : notificationList) {

                                    // nid, uid, name, ntype, etype, ctype, ndate, ntime and flag
                                    // must be present and non-null, and image present, or the Gson
                                    // getters throw and the rest of the page is lost.
                                    JsonObject notificationData = result.getAsJsonObject();
                                    NotificationItem notificationItem = new NotificationItem();


                                        notificationItem.setNotificationId(notificationData.get("nid").getAsString());
                                        notificationItem.setUserId(notificationData.get("uid").getAsString());

                                        notificationItem.setName(notificationData.get("name").getAsString());
                                    // bid, bName and bImage must also be present as keys, because
                                    // JsonObject.get returns Java null for a missing key; only a
                                    // JSON null value is skipped here.
                                    if (!notificationData.get("bid").isJsonNull()) {
                                        notificationItem.setBucketId(notificationData.get("bid").getAsString());
                                    }
                                    if (!notificationData.get("bName").isJsonNull()) {
                                        notificationItem.setBucketName(notificationData.get("bName").getAsString());
                                    }
                                    if (!notificationData.get("bImage").isJsonNull()) {
                                        notificationItem.setBucketImage(notificationData.get("bImage").getAsString());
                                    }
                                    int ntype = notificationData.get("ntype").getAsInt();
                                        int etype = notificationData.get("etype").getAsInt();
                                        notificationData.get("ctype").getAsInt();
                                    // Text is built only when bName is set; etype picks the family
                                    // of sentences and ntype the verb within it.
                                    if (!notificationData.get("bName").isJsonNull()) {
                                        String bName = notificationData.get("bName").getAsString();


                                        // Example: etype 1, ntype 3 and bName "Paris" give " added
                                        // bucket list Paris"; any ntype other than 1, 2 or 3 falls
                                        // through to "posted on".
                                        if (etype == 1) {

                                            Log.e(TAG, "onResponse:============== " + ntype + " " + bName);

                                            if (ntype == 1) {
                                                notificationText = " reacted on " + bName;
                                            } else if (ntype == 2) {
                                                notificationText = " created Bli " + bName;
                                            } else if (ntype == 3) {
                                                notificationText = " added bucket list " + bName;
                                            } else {

                                                Log.e(TAG, "onResponse:*****************" + bName);
                                                notificationText = " posted on " + bName;
                                            }
                                        } else if (etype == 3) {
                                            // bocca is ptext when that is a non-empty string and
                                            // bName otherwise; ptext must be present as a key here
                                            // or the get call throws.
                                            String bocca;
                                            if (notificationData.get("ptext").isJsonNull() || notificationData.get("ptext").getAsString().equalsIgnoreCase("")) {
                                                bocca = notificationData.get("bName").getAsString();

                                            } else {
                                                bocca = notificationData.get("ptext").getAsString();
                                            }


                                            // Example: ntype 2 with an empty ptext and bName
                                            // "Paris" gives " commented on Paris"; ntype 4 gives a
                                            // fixed text without a leading space and without
                                            // bocca.
                                            if (ntype == 1) {
                                                notificationText = " reacted on " + bocca;
                                            } else if (ntype == 2) {
                                                notificationText = " commented on " + bocca;
                                            } else if (ntype == 4) {
                                                notificationText = "create bucket list";
                                            } else if (ntype == 5) {
                                                notificationText = " achieved event " + bocca;
                                            } else {
                                                notificationText = " posted on " + bocca;
                                            }
                                        } else {
                                            // Any etype other than 1 or 3 gets a fixed text with
                                            // no bucket name.
                                            notificationText = " posted on";
                                        }
                                    }
                                    notificationItem.setNotificationText(notificationText);

                                        notificationItem.setDate(notificationData.get("ndate").getAsString());
                                        notificationItem.setTime(notificationData.get("ntime").getAsString());
                                        notificationItem.setFlag(notificationData.get("flag").getAsString());
                                        // The condition is true for any image that is not JSON
                                        // null, so every such item gets its image value.
                                        if (!notificationData.get("image").isJsonNull() && (!notificationData.get("image").getAsString().equalsIgnoreCase("") || notificationData.get("image").getAsString() != null)) {
                                            notificationItem.setImage(notificationData.get("image").getAsString());
                                        }
                                        // pid is the only field checked with has, so it may be
                                        // absent as well as null.
                                        if(notificationData.has("pid")){
                                        if (!notificationData.get("pid").isJsonNull()) {
                                            notificationItem.setPostId(notificationData.get("pid").getAsString());
                                        }
                                    }

                                        // Items whose bid is JSON null are dropped even though
                                        // they used a slot of the requested range, so a page can
                                        // add fewer than ten items.
                                        if (!notificationData.get("bid").isJsonNull()) {
                                            // Shown when bName or, failing that, ptext is a
                                            // non-empty string.
                                            if (notificationData.has("bName") && ((!notificationData.get("bName").isJsonNull() && !notificationData.get("bName").getAsString().equalsIgnoreCase("") && notificationData.get("bName").getAsString() != null) || (notificationData.has("ptext") && !notificationData.get("ptext").isJsonNull() && !notificationData.get("ptext").getAsString().equalsIgnoreCase("") && notificationData.get("ptext").getAsString() != null))) {
                                                notifications.add(notificationItem);
                                            }
                                        }
                                }

                                Log.e(TAG, "onResponse: ^^^^^^^^^^^^^^^^^^^^^" + NotificationActivity.this.notifications.size());
                            }

                            listItemCount = layoutManager.getItemCount();
                            progressBar.setVisibility(View.GONE);
                            // A new adapter is built and set after every page over the same list,
                            // replacing the previous one instead of notifying it of the added
                            // range.
                            notificationAdapter = new NotificationAdapter(NotificationActivity.this, NotificationActivity.this.notifications);
                            recyclerView.setAdapter(notificationAdapter);

                        } else if(errorData.get("errCode").getAsInt() == 2){
                            SessionPrefs.clearSession(NotificationActivity.this);
                            Intent intent = new Intent(NotificationActivity.this, WalkthroughActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }}
                    } else {
                        if (activityContext != null) {
                            Toast.makeText(activityContext, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                        }
                    }
                }


            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (activityContext != null) {
                    // Both branches show the same message; a timeout differs only in using the
                    // short duration.
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(activityContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activityContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        };
        // The request runs asynchronously, so onCreate carries on before any item has arrived.
        call.enqueue(notificationCallback);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Only downward scrolls, with a positive dy, are considered.
                if (dy > 0) {
                    // Once the item count has grown past the count recorded at the last request,
                    // the pending page is taken as arrived and loading clears.
                    if (loading && (totalItemCount > previousTotal)) {
                        loading = false;
                        previousTotal = totalItemCount;
                    }

                    // Example: with 10 items, 6 on screen and item 0 first visible, 10 - 6 = 4 is
                    // at most 0 + 10, so the next page is requested at once.
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
                        // The offset is advanced, loading set and the next page requested; loading
                        // stays true until the item count grows.
                        pageOffset = pageOffset + 10;

                        loading = true;
                        Map<String, String> nextOffset = new HashMap<>();
                        nextOffset.put("lt", String.valueOf(pageOffset + 10));
                        nextOffset.put("st", String.valueOf(pageOffset));
                        ApiClient.getInstance(NotificationActivity.this).getService().getNotifications(nextOffset, SessionPrefs.getUserId(NotificationActivity.this), SessionPrefs.getAuthToken(NotificationActivity.this)).enqueue(notificationCallback);
                    }
                }
            }
        });

        ImageView navImage = findViewById(R.id.nav_image);


        // Feed, explore and profile are dimmed to 0.6 alpha while the notification icon is filled
        // and its label bold, so this entry stands out in the bottom bar.
        feedButton.setAlpha((float) 0.6);
        exploreButton.setAlpha((float) 0.6);
        profileButton.setAlpha((float) 0.6);

        notificationMenuButton.setImageDrawable(getDrawable(R.drawable.ic_notification_filled));
        notificationMenuButton.setColorFilter(null);
        TextView notificationTextView = findViewById(R.id.notification_text);
        notificationTextView.setTypeface(null, Typeface.BOLD);

        // Starts with the scrim fading from 0.5 to 0 and every child of the main layout enabled;
        // this relies on animatorSet and the static views assigned above.
        toggleScrim(0);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        // Most navigation cases start the target activity, hide the add sheet, fade the scrim out
        // and finish this activity; the add sheet cases only show or hide the sheet.
        switch (v.getId()) {
            case R.id.user_image:
                startActivity(new Intent(activityContext, Profile.class).putExtra("profile","1"));
                feedDialog.setVisibility(View.GONE);
                finish();
                toggleScrim(0);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.feed_btn:
                // With NEW_TASK and CLEAR_TOP, a FeedActivity already in the task is brought
                // forward and the activities above it are removed.
                startActivity(new Intent(activityContext, FeedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                feedDialog.setVisibility(View.GONE);
                toggleScrim(0);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                AnalyticsLogger.logFeedClicked(activityContext);
                break;
            case R.id.explore_btn:
                startActivity(new Intent(activityContext, ExplorePageActivity.class));
                feedDialog.setVisibility(View.GONE);
                toggleScrim(0);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                AnalyticsLogger.logExploreClicked(activityContext);
                break;
            case R.id.imageView_toolbar_search:
                startActivity(new Intent(activityContext, SearchAutoSuggest.class));
                feedDialog.setVisibility(View.GONE);
                toggleScrim(0);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.add_to_bucket:
            // Both the add button and its image open the sheet and dim the screen.
            case R.id.add_bucket_img:
                feedDialog.setVisibility(View.VISIBLE);
                toggleScrim(1);
                break;
            case R.id.close_sheet:
                feedDialog.setVisibility(View.GONE);
                toggleScrim(0);
                break;
            case R.id.goToProfile:
                startActivity(new Intent(activityContext, Profile.class).putExtra("profile","1"));
                feedDialog.setVisibility(View.GONE);
                finish();
                toggleScrim(0);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.profile_btn:
                startActivity(new Intent(activityContext, Profile.class).putExtra("profile","1"));
                feedDialog.setVisibility(View.GONE);
                finish();
                toggleScrim(0);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                AnalyticsLogger.logProfileClicked(activityContext);
                break;
            case R.id.been_there_done_lini:
                // An offset of 1 is consumed here by resetting it to 0, and four MainApplication
                // static fields are passed on in the bundle; this branch leaves the sheet and
                // scrim as they are.
                if (MainApplication.offset == 1) {
                    MainApplication.offset = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("bucket_name", MainApplication.userCity);
                    bundle.putString("bucket_image", MainApplication.userCountry);
                    bundle.putString("bucket_id", MainApplication.userBio);
                    bundle.putString("created_by", MainApplication.userGender);
                    bundle.putBoolean("directEntryToGallery", true);
                    Intent intent = new Intent(this, PhoneGalleryactivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("directEntryToGallery", true);
                    Intent intent = new Intent(this, PhoneGalleryactivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    feedDialog.setVisibility(View.GONE);
                    toggleScrim(0);
                }
                break;
            case R.id.want_to_do_it_lini:
                // Same offset check as above; with 1 the saved values go to BucketDetailsActivity
                // with flagForEntryInBucketDetailActivity set to 1, otherwise AddFlowPickBucket
                // opens.
                if (MainApplication.offset == 1) {
                    MainApplication.offset = 0;
                    Bundle bundle = new Bundle();
                    bundle.putString("bucket_name", MainApplication.userCity);
                    bundle.putString("bucket_image", MainApplication.userCountry);
                    bundle.putString("bucket_id", MainApplication.userBio);
                    bundle.putString("created_by", MainApplication.userGender);
                    bundle.putInt("flagForEntryInBucketDetailActivity", 1);
                    Intent intent = new Intent(this, BucketDetailsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                } else {
                    startActivity(new Intent(this, AddFlowPickBucket.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    feedDialog.setVisibility(View.GONE);
                    toggleScrim(0);
                }
                break;
        }

    }

    // 1 dims the screen and disables the layout behind the add sheet, 0 restores it
    public static void toggleScrim(Integer show) {
        // Only 0 and 1 assign a new animator; any other value replays the previous fadeAnimator.
        // The static views it uses are set in onCreate and cleared in onDestroy, so it must be
        // called in between.
        if (show == 1) {
            setChildrenEnabled(false, notificationMainLayout);
            fadeAnimator = ObjectAnimator.ofFloat(scrimImage, View.ALPHA, 0f, 0.5f);

        } else if (show == 0) {
            setChildrenEnabled(true, notificationMainLayout);
            notificationMainLayout.requestFocus();
            fadeAnimator = ObjectAnimator.ofFloat(scrimImage, View.ALPHA, 0.5f, 0f);

        }

        // Cancelling the previous set stops a fade still running from the previous toggle.
        fadeAnimator.setDuration(MainApplication.DEFAULT_SIZE);
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        animatorSet.play(fadeAnimator);
        animatorSet.start();
    }

    /**
     * Walks the tree depth first and sets the enabled state of every descendant; the group passed
     * in is itself left unchanged.
     */
    private static void setChildrenEnabled(boolean enabled, ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View currentChild = viewGroup.getChildAt(i);
            currentChild.setEnabled(enabled);
            if (currentChild instanceof ViewGroup)
                setChildrenEnabled(enabled, (ViewGroup) currentChild);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsLogger.logNotificationClosed(activityContext);
        // Statics are cleared only when this instance is the one that set them, so a newer
        // NotificationActivity created before this one is destroyed keeps its references; the
        // running fade is cancelled first.
        if (activityContext == this) {
            animatorSet.cancel();
            activityContext = null;
            scrimImage = null;
            notificationMainLayout = null;
            animatorSet = null;
            fadeAnimator = null;
        }
    }
}
