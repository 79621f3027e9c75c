/*
 * Shows a screen with a bottom navigation bar and a sheet for adding items, and routes each tap to
 * another activity. onCreate binds the views and makes the activity itself the one click listener
 * for the bar items, the two sheet options and the sheet's close button. It also fills the avatar
 * from session preferences. onClick switches on the tapped view's id. Bar entries open their
 * screen, hide the sheet, close this one with a fade and log an analytics event. The two sheet
 * options read the shared MainApplication.offset flag to choose the target activity and its
 * extras.
 */
package com.sybenor.bucketlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.github.abdularis.civ.AvatarImageView;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Bold;
import com.sybenor.bucketlist.prefs.SessionPrefs;

public class DealsComingActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Static so anonymous listeners can reach it; it is reassigned on every onCreate and cleared
     * when that instance is destroyed.
     */
    private static Context activityContext;
    /**
     * Bar buttons plus the two options shown inside feedDialog; all of them reach onClick through
     * the activity's listener.
     */
    LinearLayout feedBtn,exploreBtn,addToBucketBtn,notificationBtn,profileBtn,beenThereDoneLayout,wantToDoItLayout;
    ImageView closeSheetBtn;
    /**
     * Sheet that add_to_bucket shows with VISIBLE and that close_sheet and the navigation cases
     * hide with GONE.
     */
    View feedDialog;
   AvatarImageView userImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deals_coming);
        activityContext = this;

        feedBtn = findViewById(R.id.feed_btn);
        exploreBtn = findViewById(R.id.explore_btn);
        addToBucketBtn = findViewById(R.id.add_to_bucket);
        notificationBtn = findViewById(R.id.notification_btn);
        profileBtn = findViewById(R.id.profile_btn);
        beenThereDoneLayout = findViewById(R.id.been_there_done_lini);
        wantToDoItLayout = findViewById(R.id.want_to_do_it_lini);
        closeSheetBtn = findViewById(R.id.close_sheet);
        feedDialog = findViewById(R.id.feed_dialog);
        userImage = findViewById(R.id.user_image);

        MyTextView_Roboto_Bold headerText = findViewById(R.id.toolbar_text);
        ImageView backBtn = findViewById(R.id.backBtn);

        // Every tap lands in the single switch in onClick, so a new button needs both a listener
        // here and a matching case there.
        feedBtn.setOnClickListener(this);
        exploreBtn.setOnClickListener(this);
        addToBucketBtn.setOnClickListener(this);
        notificationBtn.setOnClickListener(this);
        profileBtn.setOnClickListener(this);
        beenThereDoneLayout.setOnClickListener(this);
        wantToDoItLayout.setOnClickListener(this);
        closeSheetBtn.setOnClickListener(this);



        // The image path is used only when it is non-null, non-empty and not the four-letter text
        // null. A stored "null" string therefore shows the user name instead of a failed image
        // load.
        if(SessionPrefs.getProfileImage(activityContext)!=null && !SessionPrefs.getProfileImage(activityContext).equalsIgnoreCase("") && !SessionPrefs.getProfileImage(activityContext).equalsIgnoreCase("null")){
            // 2: show the loaded image
            userImage.setState(2);
            MainApplication.loadImage(activityContext,SessionPrefs.getProfileImage(activityContext),userImage);

        }else{
            // 1: show the initial text
            userImage.setState(1);
            userImage.setText(SessionPrefs.getUserName(activityContext));

        }

        // Cleared so the toolbar shows no title on this screen.
        headerText.setText("");

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static reference in its own onCreate;
        // clearing it only when it still points here keeps that newer value.
        if (activityContext == this) {
            activityContext = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        // Ids with no matching case fall through with no action.
        switch (v.getId()){

            case R.id.feed_btn:
                // CLEAR_TOP finishes any activities above an existing FeedActivity in the task, so
                // the feed comes back to the top instead of being stacked again.
                startActivity(new Intent(activityContext, FeedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                feedDialog.setVisibility(View.GONE);
                finish();
                // Called right after startActivity and finish so the fade replaces the default
                // transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                AnalyticsLogger.logFeedClicked(activityContext);
                break;

            case R.id.explore_btn:
                startActivity(new Intent(activityContext, ExplorePageActivity.class));
                feedDialog.setVisibility(View.GONE);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                AnalyticsLogger.logExploreClicked(activityContext);
                break;

            case R.id.add_to_bucket:
                // Only shows the sheet; it stays open until close_sheet or an option branch hides
                // it.
                feedDialog.setVisibility(View.VISIBLE);
                break;

            case R.id.notification_btn:
                startActivity(new Intent(activityContext,NotificationActivity.class));
                feedDialog.setVisibility(View.GONE);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                AnalyticsLogger.logNotificationClicked(activityContext);
                break;

            case R.id.profile_btn:
                startActivity(new Intent(activityContext, Profile.class).putExtra("profile","1"));
                feedDialog.setVisibility(View.GONE);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                AnalyticsLogger.logProfileClicked(activityContext);
                break;

            case R.id.been_there_done_lini:

                // When the shared offset flag is 1, the four MainApplication user fields are sent
                // under the bucket name, image, id and creator keys. In this branch the flag stays
                // 1, the sheet stays visible and this activity stays open.
                if(MainApplication.offset==1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bucket_name", MainApplication.userCity);
                    bundle.putString("bucket_image", MainApplication.userCountry);
                    bundle.putString("bucket_id", MainApplication.userBio);
                    bundle.putString("created_by", MainApplication.userGender);
                    bundle.putBoolean("directEntryToGallery",true);
                    Intent intent = new Intent(this, PhoneGalleryactivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    //direct entry in order to scroll screen to photo gallery
                    Bundle bundle = new Bundle();
                    // Without the bucket extras only the gallery flag is sent.
                    bundle.putBoolean("directEntryToGallery",true);
                    Intent intent = new Intent(this, PhoneGalleryactivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    feedDialog.setVisibility(View.GONE);
                }
                break;

            case R.id.want_to_do_it_lini:

                // Unlike the gallery branch, this resets offset to 0 before leaving, so later taps
                // on either option take the else path until other code sets it to 1 again.
                if(MainApplication.offset==1) {
                    MainApplication.offset=0;
                    Bundle bundle = new Bundle();
                    bundle.putString("bucket_name", MainApplication.userCity);
                    bundle.putString("bucket_image", MainApplication.userCountry);
                    bundle.putString("bucket_id", MainApplication.userBio);
                    bundle.putString("created_by", MainApplication.userGender);
                    bundle.putInt("flagForEntryInBucketDetailActivity",1);
                    Intent intent = new Intent(this, BucketDetailsActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }else {
                    // Opens bucket picking with no extras.
                    startActivity(new Intent(this, AddFlowPickBucket.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    feedDialog.setVisibility(View.GONE);
                }

                break;

            case R.id.close_sheet:
                feedDialog.setVisibility(View.GONE);
                break;
        }

    }
}
