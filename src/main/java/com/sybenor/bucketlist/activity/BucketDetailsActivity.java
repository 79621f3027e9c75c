/*
 * Collects the details of one bucket post (attached photos or videos, an achieved-or-planned
 * choice and a month) and sends them with one of three requests. The intent's entry flag and
 * extras set bucketState, and the Yes and No toggles move it between the achieved and planned
 * member of each pair. Picked files are uploaded as soon as they arrive, each from its own thread,
 * and every successful upload adds a JSON string to uploadedPosts, which later becomes the
 * post_image field. The month listener and the upload callbacks turn the publish button on, guided
 * by the dateSelected and publishEnabled flags. A tap on it dispatches on bucketState to
 * publishBucket, saveAchievedBucket or saveTargetBucket, and rating, tagged users and the result
 * handed to FeedActivity travel through static fields of MainApplication.
 */
package com.sybenor.bucketlist.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerLib;
import com.github.a.a.b_2;
import com.github.a.a.c_2;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.utils.ImageUploadCallback;
import com.sybenor.bucketlist.utils.ProgressRequestBody;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Bold;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Medium;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Regular;
import com.sybenor.bucketlist.model.ImageInfo;
import com.sybenor.bucketlist.model.UploadResponse;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements ImageUploadCallback so that the ProgressRequestBody built by uploadFile for videos,
 * with this activity as listener, can report progress into onUploadProgress.
 */
public class BucketDetailsActivity extends AppCompatActivity implements ImageUploadCallback {
    private Context context;
    String taggedUsers;
    /**
     * The "add" tile, inflated from the same layout as the media tiles. It is kept as the first
     * child of bucketImageList and put back after every full clear. It is hidden once five images
     * are selected and shown again when one is removed.
     */
    View addImageView;
    public LinearLayout bucketImageList;
    // "0"/"1": new bucket achieved/planned, "3"/"4": existing bucket achieved/planned
    public String bucketState = "";
    /**
     * bucketId, bucketName, bucketImage and createdBy come from the intent extras and are handed
     * to saveAchievedBucket and saveTargetBucket. For a new bucket, where no id arrives, bucketId,
     * bucketImage and createdBy stay null.
     */
    public String bucketName;
    public String bucketId;
    public String bucketImage;
    public String createdBy;
    /**
     * 1 once the month listener has accepted a month, and 0 after updateOptionState resets it. A
     * successful upload only turns the publish button on while this is 1.
     */
    public Integer dateSelected = 0;
    /**
     * One compact JSON object string per successful upload. Its toString, of the form "[{...},
     * {...}]", is a valid JSON array text. That is why publishBucket can parse it with JSONArray
     * and all three requests can send it as post_image.
     */
    public ArrayList<String> uploadedPosts;
    Bundle extras;
    /**
     * Starts at 2000 and grows by one for every tile built, so each remove button made in one
     * session gets its own view id.
     */
    private int viewIdCounter = 2000;
    private LinearLayout yesLayout, noLayout;
    private MyTextView_Roboto_Medium yesText, noText;
    private MyTextView_Roboto_Regular placeholderText;
    public Integer pendingState=0;
    /**
     * The chosen month as "01/MM/yyyy", or empty after updateOptionState. The requests pass it
     * through MainApplication.formatDate from the dd/MM/yyyy pattern to yyyy-MM-dd.
     */
    String selectedDateText;
    private static Calendar selectedDate;
    /**
     * The latest batch of paths, taken from the intent extras or from the gallery result.
     * refreshImages reads it, and in image mode copies it into selectedImages.
     */
    ArrayList<String> galleryImages;
    /**
     * Paths of all images picked so far in image mode. It grows across picks, is the count
     * compared with five, and is what the remove handler searches by tile tag.
     */
    List<String> selectedImages;
    /**
     * Paths of the current video pick. A new video pick replaces it, while an image pick empties
     * it.
     */
    List<String> selectedVideos;
    RelativeLayout dateLayout;
    MyTextView_Roboto_Regular dateText;
    ImageView calendarImage, backButton;
    int pickerYear, pickerMonth;
    private static final String logTag = BucketDetailsActivity.class.getSimpleName();
    private Integer ratingValue = 0;
    public static FrameLayout imageFrame;
    public static LinearLayout bucketImageLayout;
    public static MyTextView_Roboto_Regular locationText;
    public MyTextView_Roboto_Bold bucketNameText;
    public static MyTextView_Roboto_Regular tagPeopleText, descriptionText, ratingLevelText, imagesVideosText;
    MyTextView_Roboto_Regular progressPercentText;
    public static RatingBar ratingBar;
    MyTextView_Roboto_Bold imgVidText = null;
    /**
     * 1 while the list holds image tiles or none, and 0 after a video pick rebuilt it. An image
     * pick while this is 0 first clears the list and the upload records. The add tile only sends
     * maxNoOfImages while this is 1.
     */
    int placeholderShown = 1;
    public static RelativeLayout openFolderLayout, addDescLayout, addLocLayout, tagPeopleLayout, rateExciteLayout;
    public static View divider1, divider2, divider3, divider4, divider5, divider6;
    /**
     * Set false by refreshImages when uploads start, and set true when an upload succeeds or the
     * last tile is removed. The month listener only turns the publish button on while this is
     * true.
     */
    boolean publishEnabled = true;
    int entryFlag=0;
    /**
     * Maps each image file path to the JSON string its upload added to uploadedPosts, so removing
     * an image tile can drop exactly that entry. Video uploads are not recorded here.
     */
    private final Map<String, String> uploadedPostByPath = new HashMap<>();

    /*Constants for Image and Videos Source*/
    int imageSource = 1;
    int selectionState = 1;

    /*Achieved/Target*/
    public static Integer achieveState;
    public static Integer lastSelection = 0;
    static Integer lastCount = 0;

    /*Datepicker*/
    c_2 datePicker;
    public static LinearLayout publishButton;

    private static String defaultText = "0";


    /**
     * Views are bound and the add tile is attached before the entry switch runs. This order
     * matters because refreshImages, called from the switch, appends tiles after the add tile and
     * writes to the publish button. The listeners set up afterwards then drive the rest of the
     * screen.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bucket_details);
        context = this;
        galleryImages = new ArrayList<>();
        uploadedPosts = new ArrayList<>();
        selectedImages = new ArrayList<>();
        selectedVideos = new ArrayList<>();
        extras = getIntent().getExtras();
        // Without extras, entryFlag stays 0 and no case of the switch below matches. bucketName
        // then stays null and bucketState stays empty, so a publish tap sends no request.
        if (extras != null) {
            entryFlag = extras.getInt("flagForEntryInBucketDetailActivity");
        }

        yesLayout = (LinearLayout) findViewById(R.id.lini_bucket_yes);
        noLayout = (LinearLayout) findViewById(R.id.lini_bucket_no);

        yesText = (MyTextView_Roboto_Medium) findViewById(R.id.txt_bucket_yes);
        noText = (MyTextView_Roboto_Medium) findViewById(R.id.txt_bucket_no);
        placeholderText = (MyTextView_Roboto_Regular) findViewById(R.id.placeholder_text);

        //Images
        bucketImageLayout = (LinearLayout) findViewById(R.id.lini_bucket_image);
        // Both fields are bound to the same layout, and bucketImageList is the one that tiles are
        // added to and removed from.
        bucketImageList = (LinearLayout) findViewById(R.id.lini_bucket_image);

        //Date
        dateLayout = (RelativeLayout) findViewById(R.id.acc_date_lini);
        dateText = (MyTextView_Roboto_Regular) findViewById(R.id.acc_date_text);
        calendarImage = (ImageView) findViewById(R.id.calendar_image);
        imageFrame = (FrameLayout) findViewById(R.id.linearLayouttwo);

        publishButton = (LinearLayout) findViewById(R.id.publish_btn);
        bucketNameText = findViewById(R.id.bucket_name_text);
        tagPeopleText = findViewById(R.id.tag_people_text);
        locationText = findViewById(R.id.location_text);
        descriptionText = findViewById(R.id.description_text);
        // The maximum text width is the screen width in pixels minus 320. On a screen 1080 pixels
        // wide that gives 760 for both the tag and description texts.
        int horizontalPadding = Math.round(context.getResources().getDisplayMetrics().widthPixels - 320);
        tagPeopleText.setMaxWidth(horizontalPadding);
        descriptionText.setMaxWidth(horizontalPadding);
        backButton = (ImageView) findViewById(R.id.backBtn);

        divider1 = findViewById(R.id.v1);
        divider2 = findViewById(R.id.v2);
        divider3 = findViewById(R.id.v3);
        divider4 = findViewById(R.id.v4);
        divider5 = findViewById(R.id.v5);
        divider6 = findViewById(R.id.v6);

        openFolderLayout = (RelativeLayout) findViewById(R.id.open_folder_rel);
        addDescLayout = (RelativeLayout) findViewById(R.id.add_desc_rel);
        addLocLayout = (RelativeLayout) findViewById(R.id.add_loc_rel);
        tagPeopleLayout = (RelativeLayout) findViewById(R.id.tag_peop_rel);
        rateExciteLayout = (RelativeLayout) findViewById(R.id.rate_excite_rel);
        ratingLevelText = (MyTextView_Roboto_Regular) findViewById(R.id.rating_level_text);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar_level);
        imagesVideosText = (MyTextView_Roboto_Regular) findViewById(R.id.images_videos_text);
        // The rating bar starts hidden, while openCustomPage still reads its current value for the
        // rating page.
        ratingBar.setVisibility(View.GONE);

        // The back arrow and onBackPressed show the same dialog from MainApplication.createDialog
        // with code 3, instead of closing the screen directly.
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainApplication.createDialog(BucketDetailsActivity.this, 3).show();
            }
        });
        // The four option rows open CustomBucket through openCustomPage, with page codes "1" for
        // location, "3" for tag people, "2" for description and "4" for rating. Each row also logs
        // its own analytics click.
        addLocLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCustomPage("1");
                AnalyticsLogger.logLocationClick(context);
            }
        });
        tagPeopleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCustomPage("3");
                AnalyticsLogger.logTagPeopleClick(context);
            }
        });
        addDescLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCustomPage("2");
                AnalyticsLogger.logDescriptionClick(context);
            }
        });
        rateExciteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCustomPage("4");
                AnalyticsLogger.logRatingClick(context);
            }
        });

        // Uses the same layout as the media tiles, but here the remove icon is hidden and the add
        // section is shown. It is added first, so it stays at the start of the row while media
        // tiles are appended after it.
        addImageView = LayoutInflater.from(context).inflate(R.layout.custom_bucket_images, null);
        LinearLayout addImagesLayout = (LinearLayout) addImageView.findViewById(R.id.add_images_lini);

        ImageView removeImage = (ImageView) addImageView.findViewById(R.id.remove_bucket_image);
        imgVidText = (MyTextView_Roboto_Bold) addImageView.findViewById(R.id.img_vid_text);
        removeImage.setVisibility(View.GONE);
        addImagesLayout.setVisibility(View.VISIBLE);
        bucketImageList.addView(addImageView);


        // Entry flag 1 opens an existing bucket as planned ("4"). Flag 2 with a bucket id does the
        // same but becomes achieved ("3") when a gallery list came along; without an id it is a
        // new bucket, planned ("1") or achieved ("0") with images. Flag 3 always marks an existing
        // bucket achieved ("3"). For example, flag 2 with an id and a gallery list gives "3" and
        // starts uploading the list at once.
        switch (entryFlag) {
            case 1:
                bucketId = this.extras.getString("bucket_id");
                bucketName = this.extras.getString("bucket_name");
                bucketImage = this.extras.getString("bucket_image");
                createdBy = this.extras.getString("created_by");
                bucketState = "4";
                break;
            case 2:
                if (this.extras.getString("bucket_id") != null) {
                    bucketId = this.extras.getString("bucket_id");
                    bucketName = this.extras.getString("bucket_name");
                    bucketImage = this.extras.getString("bucket_image");
                    createdBy = this.extras.getString("created_by");
                    bucketState = "4";
                    // A gallery list here also brings its source from the extras, and
                    // refreshImages starts the uploads before the toggle is set further down.
                    if (this.extras.getStringArrayList("galleryImagesList") != null) {
                        galleryImages = this.extras.getStringArrayList("galleryImagesList");
                        bucketState = "3";
                        imageSource = this.extras.getInt("source");
                        refreshImages();
                    }
                } else {
                    bucketName = this.extras.getString("bucket_name");
                    bucketState = "1";
                    if (this.extras.getStringArrayList("galleryImagesList") != null) {
                        galleryImages = this.extras.getStringArrayList("galleryImagesList");
                        imageSource = this.extras.getInt("source");
                        bucketState = "0";
                        refreshImages();
                    }
                }

                break;
            case 3:
                bucketId = this.extras.getString("bucket_id");
                bucketName = this.extras.getString("bucket_name");
                bucketImage = this.extras.getString("bucket_image");
                createdBy = this.extras.getString("created_by");
                if (this.extras.getStringArrayList("galleryImagesList") != null) {
                    galleryImages = this.extras.getStringArrayList("galleryImagesList");
                    imageSource = this.extras.getInt("source");
                    refreshImages();
                }
                bucketState = "3";
                break;
        }
        // The name row shows the title that publishBucket later reads back as bucket_title.
        bucketNameText.setText(bucketName);

        // Opens PhoneGalleryactivity with request code 6, and onActivityResult only accepts its
        // answer with result code 6. In image mode the current image count goes along as
        // maxNoOfImages, for example 2 when two images are already chosen.
        addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BucketDetailsActivity.this, PhoneGalleryactivity.class);
                Bundle bundle = new Bundle();
                if (placeholderShown == 1) {
                    bundle.putInt("maxNoOfImages", selectedImages.size());
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, 6);
            }
        });

        // Achieved: the new-bucket state "1" becomes "0" and the existing-bucket state "4" becomes
        // "3", while states already achieved stay as they are. updateOptionState runs first and
        // clears any chosen month.
        yesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateOptionState(1);
                if (bucketState.equalsIgnoreCase("1")) {
                    bucketState = "0";
                } else if (bucketState.equalsIgnoreCase("4")) {
                    bucketState = "3";
                }
            }
        });

        // Planned: the mirror of the Yes handler, turning "0" into "1" and "3" into "4", again
        // after the month is cleared.
        noLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateOptionState(0);
                if (bucketState.equalsIgnoreCase("0")) {
                    bucketState = "1";
                } else if (bucketState.equalsIgnoreCase("3")) {
                    bucketState = "4";
                }
            }
        });


        // The month dialog opens on the current month and year, read once when the screen is
        // created.
        final Calendar calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);

        datePicker = c_2.a(pickerMonth, pickerYear);

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker.show(getSupportFragmentManager(), null);
            }
        });

        // Tapping the name goes back to AddFlowPickBucket and finishes this screen, so the picked
        // files, their uploads and the chosen month are left behind.
        bucketNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, AddFlowPickBucket.class));
                finish();
            }
        });


        /*Make Post*/

        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each request method disables the button before sending, so only one request
                // goes out per tap. The state is kept so a failed request can be retried. The
                // flag passed is "1" for achieved and "0" for planned.
                if (bucketState.equalsIgnoreCase("0")) {
                    publishBucket("1");
                } else if (bucketState.equalsIgnoreCase("1")) {
                    publishBucket("0");
                } else if (bucketState.equalsIgnoreCase("3")) {
                    saveAchievedBucket(bucketId, bucketName, bucketImage, createdBy);
                } else if (bucketState.equalsIgnoreCase("4")) {
                    saveTargetBucket(bucketId, bucketName, bucketImage, createdBy, selectedDateText);
                }
                // The tap is logged even when bucketState matches none of the four values and
                // nothing is sent.
                AnalyticsLogger.logPublishClick(context);
            }
        });

        // The open-folder row starts hidden. Its listener opens PhoneGalleryactivity without a
        // request code, so no result from it comes back here.
        openFolderLayout.setVisibility(View.GONE);
        openFolderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, PhoneGalleryactivity.class));
            }
        });

        // The initial toggle follows the state from the entry switch: "0" and "3" select achieved,
        // and everything else, the empty state included, selects planned. This also sets
        // achieveState, which the month listener reads, before any month can be picked.
        if (!bucketState.equalsIgnoreCase("0") && !bucketState.equalsIgnoreCase("3")) {
            updateOptionState(0);

        } else {
            updateOptionState(1);
        }
        datePicker.a(new b_2.a_2() {
            @Override
            public void a(int year, int month) {
                // Below, the chosen month and the current month are both normalised to the first
                // day at midnight through clear and set. Comparing their millisecond values then
                // compares whole months only.
                selectedDate = Calendar.getInstance();
                selectedDate.set(Calendar.YEAR, year);
                selectedDate.set(Calendar.MONTH, month);
                String monthS = String.valueOf(month + 1);
                if (monthS.length() < 2) {
                    monthS = "0" + monthS;
                }
                String dayS = String.valueOf("01");

                if (dayS.length() < 2) {
                    dayS = "0" + "01";
                }
                // The day is always "01", so the text has the form "01/MM/yyyy". A month value of
                // 2 gives monthS "03" after the +1 and zero padding. The label shown is
                // MainApplication.formatDate of this text with pattern "MMM", followed by a comma
                // and the year.
                String tempDate = dayS + "/" + monthS + "/" + year;
                String selectedDateForTracking = MainApplication.formatDate("dd/MM/yyyy", "MMM", tempDate) + ", " + year;
                int selectedDateYear = selectedDate.get(Calendar.YEAR);
                int selectedDateMonth = selectedDate.get(Calendar.MONTH);
                selectedDate.clear();
                selectedDate.set(selectedDateYear, selectedDateMonth, 1);
                long selectedMilliseconds = selectedDate.getTimeInMillis();

                Calendar presentDate = Calendar.getInstance();
                int presentDateYear = presentDate.get(Calendar.YEAR);
                int presentDateMonth = presentDate.get(Calendar.MONTH);
                presentDate.clear();
                presentDate.set(presentDateYear, presentDateMonth, 1);
                long presentMilliseconds = presentDate.getTimeInMillis();
                // Achieved buckets need a past month, planned ones a future month
                if (achieveState == 1) {
                    if (presentMilliseconds >= selectedMilliseconds) {
                        dateSelected = 1;
                        dateText.setText(selectedDateForTracking);
                        selectedDateText = tempDate;
                        // After refreshImages and before an upload succeeds, publishEnabled is
                        // false. The month is still stored and dateSelected set, and the upload
                        // callback then turns the button on because it checks dateSelected.
                        if (publishEnabled) {
                            publishButton.setEnabled(true);
                            publishButton.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                        }
                    } else {
                        Toast.makeText(BucketDetailsActivity.this, "Please Select Valid Date.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (selectedMilliseconds >= presentMilliseconds) {
                        dateSelected = 1;
                        dateText.setText(selectedDateForTracking);
                        selectedDateText = tempDate;
                        if (publishEnabled) {
                            publishButton.setEnabled(true);
                            publishButton.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                        }
                    } else {
                        Toast.makeText(BucketDetailsActivity.this, "Please Select Valid Date.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * flag 0 selects planned and any other value selects achieved. Either way the month label
     * returns to the "MM/YYYY" placeholder, which the remove handlers test for, and the publish
     * button is disabled, so switching sides always needs a new month. publishEnabled is left
     * unchanged.
     */
    public void updateOptionState(int flag) {
        if (flag == 0) {
            achieveState = 0;
            yesLayout.setBackground(getDrawable(R.drawable.corner_curv_unselected));
            yesText.setTextColor(getResources().getColor(R.color.colorNeutraltext));
            noLayout.setBackground(getDrawable(R.drawable.corner_curv));
            noText.setTextColor(getResources().getColor(R.color.white));
            placeholderText.setText("When are you planning?");
            int totalImages = selectedImages.size();
        } else {
            achieveState = 1;
            yesLayout.setBackground(getDrawable(R.drawable.corner_curv));
            yesText.setTextColor(getResources().getColor(R.color.white));
            noLayout.setBackground(getDrawable(R.drawable.corner_curv_unselected));
            noText.setTextColor(getResources().getColor(R.color.colorNeutraltext));
            placeholderText.setText("When?");
        }
        dateText.setText("MM/YYYY");
        selectedDateText = "";
        dateSelected = 0;
        publishButton.setEnabled(false);
        publishButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
    }

    /*-----------------------Showing Gallery images in views added with Upload Directly-----------------------------*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 6 with result code 6 is handled. The returned list replaces
        // galleryImages and the source defaults to 0, a value for which refreshImages only
        // disables publishing.
        switch (requestCode) {
            case 6:
                if (resultCode == 6) {
                    galleryImages.clear();
                    galleryImages = data.getExtras().getStringArrayList("galleryImagesList");
                    imageSource = data.getExtras().getInt("source", 0);
                    refreshImages();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Builds a tile per path in galleryImages and starts one upload per file. Image mode (1)
     * appends to the images already shown, while video mode (4) replaces everything and compresses
     * each video first, uploading the compressed copy. Publishing is switched off at the start,
     * and an upload callback or the removal of the last tile turns it back on.
     */
    public void refreshImages() {
        publishEnabled = false;
        if (publishButton != null) {
            publishButton.setEnabled(false);
            publishButton.setBackground(getDrawable(R.drawable.corner_crv_alpha));
        }
        if (imageSource == 1) {
            // Coming from video mode, the video tiles and their upload records are dropped and the
            // add tile is put back first.
            if (placeholderShown == 0) {
                bucketImageList.removeAllViews();
                bucketImageList.addView(addImageView);
                placeholderShown = 1;
                uploadedPosts.clear();
            }
            // Images accumulate across picks: three earlier and two new make five, which hides the
            // add tile.
            selectedImages.addAll(galleryImages);
            selectedVideos.clear();
            if (selectedImages.size() == 5) {
                addImageView.setVisibility(View.GONE);
            }
            //add view
            for (int i = 0; i < galleryImages.size(); i++) {
                viewIdCounter++;
                final View itemView = LayoutInflater.from(context).inflate(R.layout.custom_bucket_images, null);
                // Each tile is tagged with its path, which is how the remove handler finds the
                // matching entry in selectedImages and in uploadedPostByPath.
                itemView.setTag(galleryImages.get(i));
                ImageView bucketImage = (ImageView) itemView.findViewById(R.id.bucket_image);
                final ImageView removeImage = (ImageView) itemView.findViewById(R.id.remove_bucket_image);
                final ProgressBar loadingProgress = (ProgressBar) itemView.findViewById(R.id.loading_bar);
                removeImage.setId(viewIdCounter);
                // The remove icon stays hidden and the spinner shown until the upload callback
                // answers, whether with success or failure.
                removeImage.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                if (i < galleryImages.size()) {
                    bucketImage.setImageURI(Uri.parse(galleryImages.get(i)));
                } else {
                    MainApplication.tagList = new ArrayList<>();
                }
                if (bucketImageList != null) {
                    bucketImageList.addView(itemView);
                }
                final String imagePath = galleryImages.get(i);
                // Each file is uploaded from its own new thread. uploadFile only builds and
                // enqueues the request, and its callback answers later.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                uploadFile(new File(imagePath), removeImage, loadingProgress);
                            }
                        }
                ).start();
                removeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bucketImageList != null) {
                            bucketImageList.removeView(itemView);
                        }
                        // The tile is matched by path. Its upload record is found by the same
                        // path and removed from uploadedPosts.
                        for (int k = 0; k < selectedImages.size(); k++) {
                            if (itemView.getTag().equals(selectedImages.get(k))) {
                                if (selectedImages.size() > k) {
                                    selectedImages.remove(k);
                                }
                                if (selectedImages.size() < 5) {
                                    addImageView.setVisibility(View.VISIBLE);
                                }

                                // The key is built with new File(...).getPath(), the same form
                                // uploadFile stores under, so the lookup finds that upload's
                                // entry. An upload that has not succeeded yet has no entry, and
                                // then nothing is removed from uploadedPosts.
                                String removedPost = uploadedPostByPath.remove(new File((String) itemView.getTag()).getPath());
                                if (removedPost != null) {
                                    uploadedPosts.remove(removedPost);
                                }
                                // With no images left, publishing is allowed again. The button is
                                // only turned on if the label no longer shows the "MM/YYYY"
                                // placeholder, that is, if a month has been chosen.
                                if (selectedImages.size() == 0) {
                                    publishEnabled = true;
                                    if (dateText.getText().toString().equalsIgnoreCase("MM/YYYY")) {

                                    } else {
                                        publishButton.setEnabled(true);
                                        publishButton.setBackground(getDrawable(R.drawable.corner_curv));
                                    }
                                }
                            }
                        }
                    }
                });
            }

        } else if (imageSource == 4) {
            // Video mode replaces everything: images and upload records are cleared, and the list
            // is rebuilt with only the add tile before the video tiles are appended.
            // placeholderShown 0 makes the next image pick clear the list as well.
            placeholderShown = 0;
            uploadedPosts.clear();
            selectedVideos.clear();
            selectedVideos.addAll(galleryImages);
            selectedImages.clear();
            if (bucketImageList != null) {
                bucketImageList.removeAllViews();
            }
            bucketImageList.addView(addImageView);
            //add view
            for (int i = 0; i < galleryImages.size(); i++) {
                viewIdCounter++;
                final View itemView = LayoutInflater.from(context).inflate(R.layout.custom_bucket_images, null);
                itemView.setTag(galleryImages.get(i));
                ImageView bucketImage = (ImageView) itemView.findViewById(R.id.bucket_image);
                final ImageView removeImage = (ImageView) itemView.findViewById(R.id.remove_bucket_image);
                final ProgressBar loadingProgress = (ProgressBar) itemView.findViewById(R.id.loading_bar);
                // The percentage label is shown for video tiles only. The field keeps the label of
                // the last tile built, and both the compression and the upload progress callbacks
                // write to it.
                progressPercentText = (MyTextView_Roboto_Regular) itemView.findViewById(R.id.progress_bar_percentage);
                progressPercentText.setVisibility(View.VISIBLE);
                removeImage.setVisibility(View.GONE);
                removeImage.setId(viewIdCounter);
                if (i < galleryImages.size()) {
                    // The tile shows a MICRO_KIND frame from loadVideoThumbnail instead of the
                    // file itself.
                    bucketImage.setImageBitmap(loadVideoThumbnail(galleryImages.get(i)));
                }

                if (bucketImageList != null) {
                    bucketImageList.addView(itemView);
                }
                removeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (bucketImageList != null) {
                            bucketImageList.removeView(itemView);
                        }
                        // Removing a video empties all of uploadedPosts rather than a single
                        // entry, since video uploads have no per-path record.
                        for (int k = 0; k < selectedVideos.size(); k++) {
                            if (itemView.getTag().equals(selectedVideos.get(k))) {
                                selectedVideos.remove(k);
                                uploadedPosts.clear();
                                if (selectedVideos.size() == 0) {
                                    imgVidText.setText("Photos/Videos");
                                    publishEnabled = true;
                                    if (dateText.getText().toString().equalsIgnoreCase("MM/YYYY")) {

                                    } else {
                                        publishButton.setEnabled(true);
                                        publishButton.setBackground(getDrawable(R.drawable.corner_curv));
                                    }
                                }
                            }
                        }
                        // After the last video is removed in planned mode (achieveState 0), the
                        // button is turned off again, even if the branch above has just turned it
                        // on.
                        if (selectedVideos.size() == 0) {
                            if (achieveState == 0) {
                                publishButton.setBackground(getDrawable(R.drawable.corner_crv_alpha));
                                publishButton.setEnabled(false);
                            }
                        }
                    }
                });
                // The compressed copy goes to the root of external storage, with a name made from
                // a fixed prefix and the current time in milliseconds, so each compression writes
                // a new file.
                String compressedPath = Environment.getExternalStorageDirectory()
                        + File.separator + "Sybenor" + System.currentTimeMillis() + ".mp4";

                // Compression progress covers the first half of the percentage, the upload the second
                com.vincent.videocompressor.b_2.a(selectedVideos.get(i), compressedPath, new com.vincent.videocompressor.b_2.a_2() {
                    @Override
                    public void a() {
                        Log.e(logTag, "onStart:************ ");
                    }

                    @Override
                    public void b() {

                        new Thread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        File file = new File(compressedPath);
                                        uploadFile(file, removeImage, loadingProgress);
                                    }
                                }
                        ).start();
                    }

                    @Override
                    public void a(float progress) {
                        Log.d("dscmksdmc", "onProgress: " + progress);
                        // Compression progress is halved and cast to int, so 55 shows "27%".
                        progressPercentText.setText(String.valueOf((int) (progress / 2.0F)) + "%");
                    }

                    @Override
                    public void c() {

                    }
                });
            }
        }


    }

    /**
     * Returns a MICRO_KIND frame from the video at path. ThumbnailUtils can return null when no
     * frame can be read, and setImageBitmap then shows no image.
     */
    public Bitmap loadVideoThumbnail(String path) {
        Bitmap bm;
        bm = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MICRO_KIND);
        return bm;
    }

    /*-----------------------File upload to the server-----------------------------*/

    public void uploadFile(File imagePath, ImageView removePostImage, ProgressBar loadingProgress) {
        MultipartBody.Part fileToUpload = null;
        Log.d("xnsjxnjs", "checking 1");
        if (imageSource == 1) {
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imagePath);
            fileToUpload = MultipartBody.Part.createFormData("0", imagePath.getName(), requestFile);
        } else if (imageSource == 4) {
            // Videos use ProgressRequestBody with this activity as listener, which drives
            // onUploadProgress.
            ProgressRequestBody requestBody =
                    new ProgressRequestBody(imagePath, "video", BucketDetailsActivity.this);
            fileToUpload = MultipartBody.Part.createFormData("0", imagePath.getName(), requestBody);
        }

        if (fileToUpload != null) {
            ApiClient
                    .getInstance(context)
                    .getService()
                    .uploadImage(fileToUpload)
                    .enqueue(new Callback<UploadResponse>() {
                        @Override
                        public void onResponse(Call<UploadResponse> call, Response<UploadResponse> response) {
                            // On a 200 whose body carries data, the record is appended to
                            // uploadedPosts. A 200 without data adds nothing but still ends the
                            // spinner and sets publishEnabled.
                            if (response.code() == 200) {
                                UploadResponse postImages = response.body();
                                if (imageSource == 1) {
                                    JsonObject postData = new JsonObject();
                                    if (postImages != null && postImages.getData() != null) {
                                        postData.addProperty("photo_id", postImages.getData().getPhotoId());
                                        postData.addProperty("photo_path", postImages.getData().getPhotoPath());
                                        // The photo path goes into both "photo_path" and "key",
                                        // and publishBucket takes "key" of the first record as the
                                        // bucket image.
                                        postData.addProperty("key", postImages.getData().getPhotoPath());
                                        postData.addProperty("photo_type", postImages.getData().getPhotoType());
                                        postData.addProperty("s3_path", postImages.getData().getS3Path());
                                        // Size, first colour, place name and coordinates come from
                                        // the first ImageInfo only. Without one, the record has
                                        // just the five base fields.
                                        if (postImages.getData().getImageInfoList() != null && postImages.getData().getImageInfoList().size() > 0) {
                                            ImageInfo imageInfo = postImages.getData().getImageInfoList().get(0);
                                            postData.addProperty("imgWidth", imageInfo.getImgWidth());
                                            postData.addProperty("imgHeight", imageInfo.getImgHeight());
                                            if (imageInfo.getColors() != null && imageInfo.getColors().size() > 0) {
                                                postData.addProperty("colors", imageInfo.getColors().get(0));
                                                postData.addProperty("colors_first", imageInfo.getColors().get(0));
                                            }
                                            postData.addProperty("glocation", imageInfo.getGlocation());
                                            postData.addProperty("lat", imageInfo.getLatitude());
                                            postData.addProperty("long", imageInfo.getLongitude());
                                            Log.d("jxnsjdknc", "3");
                                        }
                                        uploadedPosts.add(postData.toString());
                                        // Only image records are indexed by path, for the tile's
                                        // remove handler.
                                        uploadedPostByPath.put(imagePath.getPath(), postData.toString());
                                    }
                                } else if (imageSource == 4) {
                                    JsonObject postData = new JsonObject();
                                    if (postImages != null && postImages.getData() != null) {
                                        // Video records use the same keys as image records, with
                                        // empty strings for photo_id and for the colour, place and
                                        // coordinate keys.
                                        postData.addProperty("photo_id", "");
                                        postData.addProperty("photo_path", postImages.getData().getPhotoPath());
                                        postData.addProperty("key", postImages.getData().getPhotoPath());
                                        postData.addProperty("photo_type", postImages.getData().getPhotoType());
                                        postData.addProperty("s3_path", postImages.getData().getS3Path());
                                        if (postImages.getData().getImageInfoList() != null && postImages.getData().getImageInfoList().size() > 0) {
                                            ImageInfo imageInfo = postImages.getData().getImageInfoList().get(0);
                                            postData.addProperty("imgWidth", imageInfo.getImgWidth());
                                            postData.addProperty("imgHeight", imageInfo.getImgHeight());
                                            postData.addProperty("colors", "");
                                            postData.addProperty("glocation", "");
                                            postData.addProperty("colors_first", "");
                                            postData.addProperty("lat", "");
                                            postData.addProperty("long", "");
                                        }
                                        uploadedPosts.add(postData.toString());

                                    }
                                    // The percentage label is hidden once the video upload has
                                    // answered 200.
                                    progressPercentText.setVisibility(View.GONE);
                                }

                                removePostImage.setVisibility(View.VISIBLE);
                                loadingProgress.setVisibility(View.GONE);
                                // Any successful upload sets publishEnabled. The button is turned
                                // on only if at least one record exists and a month is chosen
                                // (dateSelected 1); otherwise the month listener does it later.
                                publishEnabled = true;
                                if (uploadedPosts.size() <= 0) {

                                } else {
                                    if (dateSelected == 1) {
                                        publishButton.setEnabled(true);
                                        publishButton.setBackground(getDrawable(R.drawable.corner_curv));
                                    } else {

                                    }
                                }
                            } else if (response.code() == 413 && context != null) {
                                Toast.makeText(context, "Upload failed.", Toast.LENGTH_SHORT).show();
                                publishButton.setEnabled(false);
                                publishButton.setBackground(getDrawable(R.drawable.corner_crv_alpha));
                                removePostImage.setVisibility(View.VISIBLE);
                                loadingProgress.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(context, "Upload failed, Please try again.", Toast.LENGTH_SHORT).show();
                                publishButton.setEnabled(false);
                                publishButton.setBackground(getDrawable(R.drawable.corner_crv_alpha));
                                removePostImage.setVisibility(View.VISIBLE);
                                loadingProgress.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(Call<UploadResponse> call, Throwable t) {
                            // A network failure ends the same way as a rejected upload: a message,
                            // publishing disabled and the remove icon revealed.
                            if (context != null) {
                                Toast.makeText(context, "Something went wrong , Upload failed.", Toast.LENGTH_SHORT).show();
                            }
                            publishButton.setEnabled(false);
                            publishButton.setBackground(getDrawable(R.drawable.corner_crv_alpha));
                            removePostImage.setVisibility(View.VISIBLE);
                            loadingProgress.setVisibility(View.GONE);
                        }
                    });
        }

    }

    @Override
    public void onBackPressed() {
        MainApplication.createDialog(this, 3).show();
    }

    /**
     * Each page code opens CustomBucket with "page" set to the same code and "option_page" set to
     * "1". The description page also gets the current description text, and the rating page the
     * current RatingBar value as a string such as "3.0". An unknown code starts nothing.
     */
    public void openCustomPage(String page) {
        Intent enterCusPage = new Intent(this, CustomBucket.class);
        if (page.equals("1")) {
            enterCusPage.putExtra("page", "1");
            enterCusPage.putExtra("option_page", "1");
            startActivity(enterCusPage);
        } else if (page.equals("2")) {
            enterCusPage.putExtra("page", "2");
            enterCusPage.putExtra("option_page", "1");
            enterCusPage.putExtra("desc_text", descriptionText.getText().toString());
            startActivity(enterCusPage);
        } else if (page.equals("3")) {
            enterCusPage.putExtra("page", "3");
            enterCusPage.putExtra("option_page", "1");
            startActivity(enterCusPage);
        } else if (page.equals("4")) {
            enterCusPage.putExtra("page", "4");
            enterCusPage.putExtra("option_page", "1");
            enterCusPage.putExtra("rating", String.valueOf(ratingBar.getRating()));
            startActivity(enterCusPage);
        }

    }


    /*publish Bucket Achievements*/
    /*-----------------------make post-----------------------------*/
    public void publishBucket(String achievedFlag) {
        publishButton.setEnabled(false);
        publishButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
        HashMap<String, String> postDataMap = new HashMap<>();
        // The first upload record's key becomes both bucket_image and bimage. With no uploads both
        // keys are left out, and a malformed record only prints the stack trace.
        if (uploadedPosts.size() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(uploadedPosts.toString());
                JSONObject objs = jsonArray.getJSONObject(0);
                postDataMap.put("bucket_image", objs.getString("key"));
                postDataMap.put("bimage", objs.getString("key"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        postDataMap.put("bucket_title", bucketNameText.getText().toString());
        // cq is "100" here, against "50" in saveAchievedBucket and "65" in saveTargetBucket.
        postDataMap.put("cq", "100");
        postDataMap.put("achieve_flag", achievedFlag);
        postDataMap.put("isDateChanged", "");
        postDataMap.put("isDateTypeChanged", "");
        postDataMap.put("isStateChanged", "");

        // Description and location are sent only when they differ from their placeholder strings,
        // compared trimmed and ignoring case.
        if (!descriptionText.getText().toString().trim().equalsIgnoreCase(getString(R.string.add_desc_text))) {
            postDataMap.put("post_text", descriptionText.getText().toString());
        }


        if (!locationText.getText().toString().trim().equalsIgnoreCase(getString(R.string.add_locate_text))) {
            postDataMap.put("location", locationText.getText().toString());
        }

        // Rating and tagged user ids are read from MainApplication statics, not from this screen's
        // views.
        postDataMap.put("rating", MainApplication.ratingLevel);
        postDataMap.put("taggedUser", MainApplication.taggedUids);
        // Flag "0" sends the month as target_date and any other flag as achieve_date, in both
        // cases passed through formatDate from dd/MM/yyyy to yyyy-MM-dd.
        if (achievedFlag.equalsIgnoreCase("0")) {
            postDataMap.put("target_date", MainApplication.formatDate("dd/MM/yyyy", "yyyy-MM-dd", selectedDateText));
        } else {
            postDataMap.put("achieve_date", MainApplication.formatDate("dd/MM/yyyy", "yyyy-MM-dd", selectedDateText));
        }

        // With no uploads this sends "[]".
        postDataMap.put("post_image", uploadedPosts.toString());

        Call<JsonObject> call = ApiClient.getInstance(context)
                .getService()
                .createPost(postDataMap, SessionPrefs.getAuthToken(context), SessionPrefs.getUserId(context));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Success needs a 200, a body, and an "error" object whose errCode is 0. The
                // created post must then carry "bid" and "pid", which both notification calls use.
                if (response.body() != null && response.code() == 200 && response.body().has("error")) {
                    JsonObject postsObject = response.body().get("error").getAsJsonObject();
                    publishButton.setEnabled(true);
                    publishButton.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                    if (postsObject.get("errCode").getAsInt() == 0) {
                        JsonObject jsonObject = response.body().get("post").getAsJsonObject();
                        notifyBucket(jsonObject.get("bid").getAsString());
                        sendActivityNotification(jsonObject.get("bid").getAsString(), jsonObject.get("pid").getAsString());
                        // After both notification calls are enqueued, the screen finishes and the
                        // post is stored in MainApplication.jsonResponse. scrollPosition becomes
                        // the flag as a number, 1 for achieved or 0 for planned, and FeedActivity
                        // starts with NEW_TASK and CLEAR_TOP.
                        finish();
                        MainApplication.jsonResponse = jsonObject;
                        MainApplication.scrollPosition = Integer.valueOf(achievedFlag);
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("bucket_title", bucketNameText.getText().toString());
                        AppsFlyerLib.getInstance().logEvent(context, "AddBucket", eventValue);
                        startActivity(new Intent(BucketDetailsActivity.this, FeedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));

                        // The server's errMsg is shown as a toast on success too.
                        Toast.makeText(BucketDetailsActivity.this, response.body().getAsJsonObject("error").get("errMsg").getAsString(), Toast.LENGTH_SHORT).show();
                    } else {
                        publishButton.setEnabled(true);
                        publishButton.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                        Toast.makeText(BucketDetailsActivity.this, postsObject.get("errMsg").getAsString(), Toast.LENGTH_SHORT).show();
                        AnalyticsLogger.logPublishError(context);
                    }
                } else {
                    // A non-200 answer, a missing body or a body without "error" shows a generic
                    // message.
                    if (context != null) {
                        Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                publishButton.setEnabled(true);
                publishButton.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                AnalyticsLogger.logPublishError(context);
            }
        });

    }

    /**
     * Asks the server to send the bucket notification for the given bucket id, with the auth token
     * and user id from SessionPrefs. A 200 needs no action, other codes show a message and
     * failures are ignored.
     */
    public void notifyBucket(String bktid) {
        HashMap<String, String> bucketDataMap = new HashMap<>();
        bucketDataMap.put("bid", bktid);
        Call<JsonObject> notifyShare = ApiClient.getInstance(context)
                .getService()
                .sendBucketNotification(bucketDataMap, SessionPrefs.getAuthToken(context), SessionPrefs.getUserId(context));
        notifyShare.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200) {

                } else {
                    if (context != null) {
                        Toast.makeText(BucketDetailsActivity.this, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /*-----------------------save bucket activity-----------------------------*/

    public void saveAchievedBucket(String bucketId, final String bucketName, String bucket_image, String createdby) {
        publishButton.setEnabled(false);
        publishButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
        JsonObject bktActiveObj = new JsonObject();
        bktActiveObj.addProperty("bkt_id", bucketId);
        bktActiveObj.addProperty("bkt_name", bucketName);
        bktActiveObj.addProperty("bkt_name_seo", bucketName);
        bktActiveObj.addProperty("bimage", bucket_image);
        bktActiveObj.addProperty("created_by", createdby);
        bktActiveObj.addProperty("achieveData", MainApplication.formatDate("dd/MM/yyyy", "yyyy-MM-dd", selectedDateText));
        bktActiveObj.addProperty("targetData", "null");
        bktActiveObj.addProperty("bucketStatus", "null");
        HashMap<String, String> postDataMap = new HashMap<>();
        postDataMap.put("Name", bucketName);
        postDataMap.put("achieve_date", MainApplication.formatDate("dd/MM/yyyy", "yyyy-MM-dd", selectedDateText));
        postDataMap.put("achieve_flag", "1");
        postDataMap.put("bktid", bucketId);
        postDataMap.put("cq", "50");
        postDataMap.put("isDateChanged", "0");
        postDataMap.put("isStateChanged", "1");
        if (!descriptionText.getText().toString().trim().equalsIgnoreCase(getString(R.string.add_desc_text))) {
            postDataMap.put("post_text", descriptionText.getText().toString());
        }


        if (!locationText.getText().toString().trim().equalsIgnoreCase(getString(R.string.add_locate_text))) {
            postDataMap.put("location", locationText.getText().toString());
        }

        postDataMap.put("rating", MainApplication.ratingLevel);
        postDataMap.put("taggedUser", MainApplication.taggedUids);
        postDataMap.put("json", bktActiveObj.toString());
        postDataMap.put("post_image", uploadedPosts.toString());
        Call<JsonObject> call = ApiClient.getInstance(context)
                .getService()
                .submitAchievedBucket(postDataMap, SessionPrefs.getAuthToken(context), SessionPrefs.getUserId(context));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // The button is turned back on before the answer is checked, so every answer
                // re-enables it.
                publishButton.setEnabled(true);
                publishButton.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                if (response.body() != null && response.code() == 200 && response.body().has("error")) {
                    JsonObject postObject = response.body().get("error").getAsJsonObject();

                    // On errCode 0, both notifications are sent and MainApplication state is
                    // reset, with title, location and selected id cleared. scrollPosition is then
                    // set to 1 and the post stored, after which FeedActivity opens and this screen
                    // finishes.
                    if (postObject.get("errCode").getAsInt() == 0) {
                        JsonObject jsonObject = response.body().get("post").getAsJsonObject();
                        notifyBucket(jsonObject.get("bid").getAsString());
                        sendActivityNotification(jsonObject.get("bid").getAsString(), jsonObject.get("pid").getAsString());

                        MainApplication.resetState();
                        MainApplication.bucketTitle = null;
                        MainApplication.bucketLocation = null;
                        MainApplication.selectedId = null;
                        MainApplication.scrollPosition = 1;
                        MainApplication.jsonResponse = jsonObject;
                        startActivity(new Intent(BucketDetailsActivity.this, FeedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("bucket_title", bucketName);
                        AppsFlyerLib.getInstance().logEvent(context, "AddBucket", eventValue);

                        Toast.makeText(BucketDetailsActivity.this, postObject.get("errMsg").getAsString(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(BucketDetailsActivity.this, postObject.get("errMsg").getAsString(), Toast.LENGTH_SHORT).show();
                        AnalyticsLogger.logPublishError(context);
                    }
                } else {
                    if (context != null) {
                        Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Both kinds of throwable show the same message. Restoring the button and logging
                // the error happen inside the context check, and context is set in onCreate.
                if (context != null) {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    }
                    // The result of this comparison is discarded.
                    "timeout".equalsIgnoreCase(t.getMessage());
                    publishButton.setEnabled(true);
                    publishButton.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                    AnalyticsLogger.logPublishError(context);
                }
            }
        });
    }

    /**
     * Saves an existing bucket as planned for the month in currentDate, which the publish handler
     * passes as selectedDateText. cq is "65", bucketStatus "1" and achieveData empty.
     */
    public void saveTargetBucket(String bucketId, final String bucketName, String bucket_image, String createdby, String currentDate) {
        publishButton.setEnabled(false);
        publishButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
        JsonObject bktActiveObj = new JsonObject();
        bktActiveObj.addProperty("bkt_id", bucketId);
        bktActiveObj.addProperty("bkt_name", bucketName);
        bktActiveObj.addProperty("bkt_name_seo", bucketName);
        bktActiveObj.addProperty("bimage", bucket_image);
        bktActiveObj.addProperty("created_by", createdby);
        bktActiveObj.addProperty("achieveData", "");
        bktActiveObj.addProperty("targetData", MainApplication.formatDate("dd/MM/yyyy", "yyyy-MM-dd", currentDate));
        bktActiveObj.addProperty("bucketStatus", "1");
        HashMap<String, String> postDataMap = new HashMap<>();
        postDataMap.put("Name", bucketName);
        postDataMap.put("achieve_date", "");
        postDataMap.put("achieve_flag", "0");
        postDataMap.put("bktid", bucketId);
        postDataMap.put("cq", "65");
        postDataMap.put("isDateChanged", "0");
        postDataMap.put("isStateChanged", "1");
        // This empty post_image is overwritten further down by uploadedPosts.toString(), which
        // gives "[]" when nothing was uploaded.
        postDataMap.put("post_image", "");

        if (!descriptionText.getText().toString().trim().equalsIgnoreCase(getString(R.string.add_desc_text))) {
            postDataMap.put("post_text", descriptionText.getText().toString());
        }

        if (!locationText.getText().toString().trim().equalsIgnoreCase(getString(R.string.add_locate_text))) {
            postDataMap.put("location", locationText.getText().toString());
        }

        // As in the other two requests, rating and tagged users come from MainApplication.
        postDataMap.put("rating", MainApplication.ratingLevel);
        postDataMap.put("taggedUser", MainApplication.taggedUids);
        postDataMap.put("target_date", MainApplication.formatDate("dd/MM/yyyy", "yyyy-MM-dd", currentDate));
        postDataMap.put("json", bktActiveObj.toString());
        postDataMap.put("post_image", uploadedPosts.toString());
        Call<JsonObject> call = ApiClient.getInstance(context)
                .getService()
                .submitTargetBucket(postDataMap, SessionPrefs.getUserId(context), SessionPrefs.getAuthToken(context));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                publishButton.setEnabled(true);
                publishButton.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                if (response.body() != null && response.code() == 200 && response.body().has("error")) {
                    JsonObject postObject = response.body().get("error").getAsJsonObject();
                    // The errMsg toast appears for success and error alike. On success
                    // scrollPosition is 0 and, unlike the other two saves, no notification calls
                    // are made.
                    Toast.makeText(BucketDetailsActivity.this, postObject.get("errMsg").getAsString(), Toast.LENGTH_SHORT).show();
                    if (postObject.get("errCode").getAsInt() == 0) {
                        MainApplication.bucketTitle = null;
                        MainApplication.bucketLocation = null;
                        MainApplication.selectedId = null;
                        MainApplication.jsonResponse = response.body().get("post").getAsJsonObject();
                        MainApplication.scrollPosition = 0;
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("bucket_title", bucketName);
                        AppsFlyerLib.getInstance().logEvent(context, "AddBucket", eventValue);
                        startActivity(new Intent(context, FeedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    } else {
                        AnalyticsLogger.logPublishError(context);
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
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    }
                    "timeout".equalsIgnoreCase(t.getMessage());
                    publishButton.setEnabled(true);
                    publishButton.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                    AnalyticsLogger.logPublishError(context);
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(logTag, "onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e(logTag, "onStop: ");
    }

    /**
     * Sends an activity notification linking bucket toBid and post fromPid with etype "1" and
     * ntype "4", using the session token and user id. Answers and failures are ignored.
     */
    public void sendActivityNotification(String toBid, String fromPid) {
        HashMap<String, String> postNotificationData = new HashMap<>();
        postNotificationData.put("bid", toBid);
        postNotificationData.put("pid", fromPid);
        postNotificationData.put("etype", "1");
        postNotificationData.put("ntype", "4");
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("bid", toBid);
        jsonObject.addProperty("pid", fromPid);
        jsonObject.addProperty("etype", "1");
        jsonObject.addProperty("ntype", "4");
        Call<JsonObject> merchantResponseCall = ApiClient
                .getInstance(context)
                .getService()
                .postActivityNotification(postNotificationData, SessionPrefs.getAuthToken(context), SessionPrefs.getUserId(context));
        merchantResponseCall.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
            }
        });

    }

    @Override
    public void onUploadProgress(int percent) {
        // Upload progress fills the second half of the label through integer division: percent 0
        // shows "49%", 51 shows "74%" and 100 shows "99%".
        progressPercentText.setText(String.valueOf((percent / 2) + 49) + "%");
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // No managed dialogs are used here, so every id yields null.
        return null;
    }
}
