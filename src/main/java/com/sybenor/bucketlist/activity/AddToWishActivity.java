/*
 * Lets the user pick a target date for a bucket passed in through the intent, then adds that
 * bucket to their list on the server. onCreate reads the bucket id, name, image and creator from
 * the intent extras and sends every click to onClick. Choosing one of four options sets
 * selectedDate to today plus 6, 12, 24 or 60 months and lights up the submit button. Submit or
 * "not sure" closes the screen and calls addBucketToWish with that date or with null. When the
 * server accepts the bucket, the returned bucket and post ids feed two follow-up requests,
 * loadBucketDetails and addNotification.
 */
package com.sybenor.bucketlist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Bold;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Medium;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Regular;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddToWishActivity extends Activity implements View.OnClickListener {
    private static final String logTag = AddToWishActivity.class.getSimpleName();
    /**
     * Copied from the intent extras in onCreate and passed unchanged to addBucketToWish; any
     * missing extra is null.
     */
    String bucketId, feedName, bucketImage, createdBy;
    MyTextView_Roboto_Regular dateOneView, dateTwoView, dateThreeView, dateFourView;
    MyTextView_Roboto_Bold bucketNameView;
    MyTextView_Roboto_Medium notSureButton, submitDateView;
    /**
     * Stays null until one of the four date options is clicked, and keeps the last chosen value
     * across later clicks.
     */
    private String selectedDate = null;
    private Context context;
    /**
     * Used only to compute selectedDate; a fresh instance is made on every date click.
     */
    private Calendar selectedCalendar;



    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // requestWindowFeature has to run before setContentView, which Android enforces with an
        // exception; the fullscreen flag may be set afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_to_wish);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Kept as a field so the network callbacks and the analytics calls can reach this
        // activity.
        context = this;

        // The view fields are null until this runs, so it must come before the setText and
        // listener calls below.
        bindViews();

        Intent intent = getIntent();
        // The heading shows the name with its words capitalized, while feedName below keeps the
        // raw extra for the request.
        bucketNameView.setText(MainApplication.captializeWords(intent.getStringExtra("feed_name")));

        bucketId = intent.getStringExtra("bucket_id");
        feedName = intent.getStringExtra("feed_name");
        bucketImage = intent.getStringExtra("bucket_image");
        createdBy = intent.getStringExtra("created_by");
        Log.e("TAG", "onCreate: ***************" + bucketId);

        // All six views share this activity as their listener, so onClick tells them apart by view
        // id.
        dateOneView.setOnClickListener(this);
        dateTwoView.setOnClickListener(this);
        dateThreeView.setOnClickListener(this);
        dateFourView.setOnClickListener(this);
        notSureButton.setOnClickListener(this);
        submitDateView.setOnClickListener(this);

    }

    private void bindViews() {
        submitDateView = (MyTextView_Roboto_Medium) findViewById(R.id.submit_date);
        notSureButton = (MyTextView_Roboto_Medium) findViewById(R.id.not_sure_btn);
        dateOneView = (MyTextView_Roboto_Regular) findViewById(R.id.date_one);
        dateTwoView = (MyTextView_Roboto_Regular) findViewById(R.id.date_two);
        dateThreeView = (MyTextView_Roboto_Regular) findViewById(R.id.date_three);
        dateFourView = (MyTextView_Roboto_Regular) findViewById(R.id.date_four);
        bucketNameView = (MyTextView_Roboto_Bold) findViewById(R.id.wish_to_bucket_name);
    }

    /**
     * Clears the selected state and dims all four date options to 0.7 alpha. The submit button's
     * alpha is left alone, so once it is enabled it stays enabled.
     */
    private void resetDateOptions() {
        dateOneView.setSelected(false);
        dateTwoView.setSelected(false);
        dateThreeView.setSelected(false);
        dateFourView.setSelected(false);

        dateOneView.setAlpha(0.7F);
        dateTwoView.setAlpha(0.7F);
        dateThreeView.setAlpha(0.7F);
        dateFourView.setAlpha(0.7F);
    }

    @Override
    public void onClick(View view) {
        // Runs on every click, including not-sure and submit, so the highlights are cleared even
        // then; selectedDate is not reset here.
        resetDateOptions();
        switch (view.getId()) {
            // The four date cases differ only in the view they highlight and the months added:
            // date_one 6, date_two 12, date_three 2 * 12 = 24, date_four 5 * 12 = 60.
            case R.id.date_four:
                dateFourView.setSelected(true);
                dateFourView.setAlpha(1.0F);
                // Giving the submit button full alpha is what the submit case later checks to
                // accept a click.
                submitDateView.setBackgroundResource(R.drawable.corner_curv_gradient);
                submitDateView.setAlpha(1.0F);
                // Calendar.getInstance gives the current time in the default time zone. add(MONTH)
                // clamps the day, so a 31st plus a number of months that lands in a 30-day month
                // gives the 30th.
                selectedCalendar = Calendar.getInstance();
                selectedCalendar.add(Calendar.MONTH, 5 * 12);
                // Only the year, month and day are kept, as in 2-digit month and day after a
                // 4-digit year; the time of day is dropped.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                selectedDate = sdf.format(selectedCalendar.getTime());
                AnalyticsLogger.logDateSelected(context);
                break;
            case R.id.date_one:
                dateOneView.setSelected(true);
                dateOneView.setAlpha(1.0F);
                submitDateView.setBackgroundResource(R.drawable.corner_curv_gradient);
                submitDateView.setAlpha(1.0F);
                selectedCalendar = Calendar.getInstance();
                selectedCalendar.add(Calendar.MONTH, 6);
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                selectedDate = sdf1.format(selectedCalendar.getTime());
                AnalyticsLogger.logDateSelected(context);

                break;
            case R.id.date_three:
                dateThreeView.setSelected(true);
                dateThreeView.setAlpha(1.0F);
                submitDateView.setBackgroundResource(R.drawable.corner_curv_gradient);
                submitDateView.setAlpha(1.0F);
                selectedCalendar = Calendar.getInstance();
                selectedCalendar.add(Calendar.MONTH, 2 * 12);
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
                selectedDate = sdf3.format(selectedCalendar.getTime());
                AnalyticsLogger.logDateSelected(context);
                break;
            case R.id.date_two:
                dateTwoView.setSelected(true);
                dateTwoView.setAlpha(1.0F);
                submitDateView.setBackgroundResource(R.drawable.corner_curv_gradient);
                submitDateView.setAlpha(1.0F);

                selectedCalendar = Calendar.getInstance();
                selectedCalendar.add(Calendar.MONTH, 12);
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                selectedDate = sdf2.format(selectedCalendar.getTime());
                AnalyticsLogger.logDateSelected(context);

                break;
            case R.id.not_sure_btn:
                // finish() only asks for the activity to close, so the toast, the request and the
                // analytics call below still run.
                finish();
                MainApplication.showBucketAddedToast((Activity) context, "Added", "Check your profile");
                // Passing null here sends an empty achieve_date, whatever date option was
                // highlighted before.
                addBucketToWish(bucketId, feedName, bucketImage, createdBy, null);
                AnalyticsLogger.logNotSureClicked(context);

                break;
            case R.id.submit_date:
                // the submit button is only active once a date option has been chosen
                if (submitDateView.getAlpha() == 1.0F) {
                    finish();
                    MainApplication.showBucketAddedToast((Activity) context, "Added", "Check your profile");
                    // Sends the date from the most recent option click.
                    addBucketToWish(bucketId, feedName, bucketImage, createdBy, selectedDate);
                    AnalyticsLogger.logDateSubmitted(context);
                }
                break;
        }

        Log.e("TAG", "onClick: #############"+selectedDate);
    }

    /**
     * Builds the add-bucket request from intent extras. The achieveDate argument is sent as
     * achieve_date (empty when null); the JSON always sends an empty achieveData, and "null" as a
     * string for targetData and bucketStatus.
     */
    private void addBucketToWish(String bucketId, final String bucketName, String bucketImage, String createdBy, String achieveDate) {

        JsonObject jsonObject = new JsonObject();
        // bkt_name and bkt_name_seo both get the same raw name.
        jsonObject.addProperty("bkt_id", bucketId);
        jsonObject.addProperty("bkt_name", bucketName);
        jsonObject.addProperty("bkt_name_seo", bucketName);
        jsonObject.addProperty("bimage", bucketImage);
        jsonObject.addProperty("created_by", createdBy);
        jsonObject.addProperty("achieveData", "");
        jsonObject.addProperty("targetData", "null");
        jsonObject.addProperty("bucketStatus", "null");

        // The request goes out as these form fields; the bucket JSON above travels serialized as
        // the single json field.
        HashMap<String, String> params = new HashMap<>();
        params.put("Name", bucketName);
        params.put("achieve_date", achieveDate != null ? achieveDate : "");
        // achieve_flag, cq, isDateChanged and isStateChanged are sent as fixed values on every
        // call.
        params.put("achieve_flag", "1");
        params.put("bktid", bucketId);
        params.put("cq", "50");
        params.put("isDateChanged", "0");
        params.put("isStateChanged", "1");
        params.put("json", jsonObject.toString());

        // The user id and auth token come from SessionPrefs and go alongside the fields; the call
        // is asynchronous and its result arrives in one of the two callbacks.
        ApiClient.getInstance(context).getApiService()
                .addBucket(params, SessionPrefs.getUserId(context), SessionPrefs.getAuthToken(context))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Success needs a body, HTTP 200 and an error object whose errCode is 0.
                        // Any other errCode shows the server's errMsg.
                        if (response.body() != null && response.code() == 200 && response.body().has("error")) {
                            JsonObject errorBlock = response.body().get("error").getAsJsonObject();
                            if (errorBlock.get("errCode").getAsInt() == 0) {
                                Log.e(logTag, "onResponse: @@@@@@@@@@@@@@@@@@@@@@@" + response.body());
                                // On success the post block must carry bid and pid strings; both
                                // follow-up requests use the same bid and run independently, with
                                // no order between their replies.
                                final JsonObject postBlock = response.body().get("post").getAsJsonObject();
                                loadBucketDetails(postBlock.get("bid").getAsString());
                                addNotification(postBlock.get("bid").getAsString(),postBlock.get("pid").getAsString());
                                Map<String, Object> eventValue = new HashMap<>();
                                eventValue.put("bucket_title", bucketName);
                                // Records an AppsFlyer AddBucket event with the bucket title as
                                // its only value.
                                AppsFlyerLib.getInstance().logEvent(context, "AddBucket", eventValue);
                            } else {
                                Toast.makeText(context, errorBlock.get("errMsg").getAsString(), Toast.LENGTH_SHORT).show();
                                AnalyticsLogger.logAddBucketFailed(context);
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
                            // Both branches show the same text; a timeout only gets the shorter
                            // toast duration.
                            if (t instanceof SocketTimeoutException) {
                                Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();

                            }
                        }
                        // Logged on every transport failure, whether or not a toast was shown.
                        AnalyticsLogger.logAddBucketFailed(context);

                    }
                });

    }

    /**
     * Registers a notification for the new bucket and post with fixed etype 1 and ntype 4 sent as
     * form fields. Replies are ignored and failures are only logged.
     */
    public void addNotification(final String bId, final String pId) {

        HashMap<String, String> params = new HashMap<>();
        params.put("bid", bId);
        params.put("pid", pId);
        params.put("etype", "1");
        params.put("ntype", "4");

        Log.e(logTag, "apiCallAddNotification: params===" + params);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("bid", bId);
        jsonObject.addProperty("pid", pId);
        jsonObject.addProperty("etype", "1");
        jsonObject.addProperty("ntype", "4");


        ApiClient.getInstance(context).getApiService()
                .addNotification(params, SessionPrefs.getUserId(context), SessionPrefs.getAuthToken(context))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {


                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                    Log.e(logTag, "onFailure: @@@@@@@@@@@@@@@@@   "+t.getMessage());
                    }
                });

    }

    /**
     * Requests the details of the bucket with the given id. A 200 reply with a body is only
     * logged; anything else shows a generic error toast.
     */
    public void loadBucketDetails(String bId){

        HashMap<String, String> params = new HashMap<>();
        params.put("bid",bId);

        ApiClient.getInstance(context).getApiService()
                .fetchBucketDetails(params, SessionPrefs.getUserId(context), SessionPrefs.getAuthToken(context))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.body() != null && response.code() == 200) {
                            Log.e("TAG", "onResponse: " + response.body());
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
