/*
 * Lets the user edit mobile number, date of birth, bio and city, then posts them to the server.
 * onCreate prefills the fields from MainApplication's shared user fields. Text watchers set the
 * save button's alpha, and the save handler reads that alpha as its enabled flag. Typing in the
 * city field schedules a delayed city search whose results appear as tappable rows in
 * locationList. The date field opens a managed DatePickerDialog whose listener validates the pick
 * and writes dd/MM/yyyy, which the save handler converts to yyyy-MM-dd; a successful update closes
 * and reopens Profile.
 */
package com.sybenor.bucketlist.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.customFonts.MyEditText_Roboto_Regular;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Medium;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditBasicDetailsActivity extends AppCompatActivity {

    LinearLayout saveBtn,locationList;
    MyEditText_Roboto_Regular mobileText,locationText,bioText,dobText;
    RelativeLayout calendarLayout;
    private Context activityContext;
    /**
     * Initial date for the picker; showDatePicker fills it just before showDialog.
     */
    int pickerYear,pickerMonth,pickerDay;
    /**
     * Static, so a picked date outlives this instance; in this class it is read and cleared only
     * inside onDateSet.
     */
    private static Calendar dobCalendar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView. Together with FLAG_FULLSCREEN it
        // hides the title and the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_edit_basic_details);
        activityContext = this;

        View backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        saveBtn = findViewById(R.id.save_btn);
        calendarLayout = findViewById(R.id.calendar_img);
        dobText = findViewById(R.id.dob_txt);
        mobileText = findViewById(R.id.mobile_no);
        locationText = findViewById(R.id.location);
        bioText = findViewById(R.id.bio);
        locationList = findViewById(R.id.location_list);



        // A "page" extra of "2" moves focus to the bio field; any other value, or no extra, leaves
        // the default focus.
        String intentCheck = getIntent().getStringExtra("page");
        if(intentCheck != null){
            if(intentCheck.equalsIgnoreCase("2")){
                bioText.requestFocus();
            }
        }

        // Profile hands the mobile in userCity, the date of birth in userGender, the bio in userBio
        // and the location in userCountry.
        mobileText.setText(MainApplication.userCity);
        // The stored yyyy-MM-dd date is shown as dd/MM/yyyy, the reverse of the conversion done at
        // save.
        dobText.setText(MainApplication.formatDate("yyyy-MM-dd","dd/MM/yyyy",MainApplication.userGender));
        bioText.setText(MainApplication.userBio);
        locationText.setText(MainApplication.userCountry);


        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Alpha doubles as the enabled flag: only full alpha 1 lets a save proceed, and
                // 0.5 from updateSaveButtonState shows the all-fields toast instead.
                if(saveBtn.getAlpha()==1)
                {
                    // The untrimmed length must be exactly 10, so "12345" is rejected and
                    // surrounding spaces count toward the 10 even though trim is applied when
                    // sending.
                    if(mobileText.getText().toString().length()!=10){
                        Toast.makeText(EditBasicDetailsActivity.this, "Please Enter Valid Mobile Number.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    HashMap<String, String> stringStringHashMap = new HashMap<>();
                    stringStringHashMap.put("mobile", mobileText.getText().toString().trim());
                    stringStringHashMap.put("bio", bioText.getText().toString().trim());
                    stringStringHashMap.put("dob", MainApplication.formatDate("dd/MM/yyyy","yyyy-MM-dd",dobText.getText().toString().trim()));
                    stringStringHashMap.put("city", locationText.getText().toString().trim());
                    // The token goes both into the body map and, together with the user id, as
                    // separate call arguments.
                    stringStringHashMap.put("token", SessionPrefs.getToken(EditBasicDetailsActivity.this));

                    ApiClient.getInstance(activityContext).getApi().updateBasicDetails(stringStringHashMap, SessionPrefs.getToken(activityContext), SessionPrefs.getUserId(activityContext)).enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            Log.e("TAG", "onResponse: ************************" + String.valueOf(response.body()));
                            // Success needs a 200 code, a body and an error object whose errCode
                            // is 0. Any other errCode shows Update Failed, and every other
                            // response shows the generic toast.
                            if (response.body() != null && response.code() == 200 && response.body().has("error")) {
                                JsonObject asJsonObject = response.body().get("error").getAsJsonObject();
                                int errCode = asJsonObject.get("errCode").getAsInt();
                                if (errCode == 0) {
                                    // Relies on Profile.currentActivity holding a live Profile.
                                    // Closing it before starting a new Profile with uid and
                                    // profile "1" shows the edited details without stacking two
                                    // profiles.
                                    Profile.currentActivity.finish();
                                    startActivity(new Intent(activityContext, Profile.class).putExtra("uid",SessionPrefs.getUserId(activityContext)).putExtra("profile","1"));
                                    finish();
                                    AnalyticsLogger.logBasicDetailsUpdated(activityContext);
                                } else {
                                    Toast.makeText(EditBasicDetailsActivity.this, "Update Failed", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                if (activityContext != null) {
                                    Toast.makeText(activityContext, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (activityContext != null ) {
                                // Timeouts get a short toast and other failures a long one; the
                                // text is the same.
                                if(t instanceof SocketTimeoutException){
                                    Toast.makeText(activityContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                                }else{
                                    Toast.makeText(activityContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });

                }else
                    Toast.makeText(EditBasicDetailsActivity.this, "Please Enter All Fields", Toast.LENGTH_SHORT).show();

            }
        });


        mobileText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs only when characters were inserted, so deleting text never sets the alpha
                // back to 0.5 through this watcher.
                if (count > 0) {
                    updateSaveButtonState();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        locationText.addTextChangedListener(new TextWatcher() {

            // Pause after the last edit before the city search fires.
            private final long delayMs = 3000L;

            // Replaced on every edit because a cancelled Timer rejects new tasks with
            // IllegalStateException.
            private Timer searchTimer = new Timer();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

                // Here the framework passes the replaced length third and the inserted length
                // fourth, so count holds the length of the text about to go in; a pure deletion
                // clears the list.
                if (count > 0) {
                    updateSaveButtonState();
                }else{
                    locationList.removeAllViews();
                    locationList.setVisibility(View.GONE);
                }

                // Rows from an earlier search are cleared on each edit so stale cities never stay
                // under changed text.
                if (locationList.getChildCount() > 0) {
                    locationList.removeAllViews();
                    locationList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Disabled until a search response arrives; the success path turns it back on.
                locationList.setEnabled(false);

                if (count > 0) {
                    updateSaveButtonState();
                } else {
                    locationList.setVisibility(View.GONE);
                    locationList.removeAllViews();
                }

                if (locationList.getChildCount() > 0 ) {

                    locationList.setVisibility(View.GONE);
                    locationList.removeAllViews();
                }
            }


            @Override
            public void afterTextChanged(final Editable text) {


                // Only non-empty text starts a search; emptying the field hides the list instead.
                if (text.toString().length() > 0) {
                    updateSaveButtonState();
                    // restart the delay so the search runs only after typing pauses
                    searchTimer.cancel();
                    searchTimer = new Timer();
                    // The task runs on the Timer's background thread only to enqueue the call;
                    // Retrofit on Android delivers the callbacks on the main thread, where the
                    // views below are changed.
                    searchTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // text is the live Editable, so the query is the field's content when
                            // the timer fires, not when the task was scheduled.
                            ApiClient.getInstance(activityContext).getApi().searchCity(text.toString().trim(),SessionPrefs.getToken(activityContext),SessionPrefs.getUserId(activityContext)).enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                                    if (response.body() != null && response.code() == 200 && response.body().has("result")) {
                                        // Rechecked because the field may have been emptied during
                                        // the delay.
                                        if (text.toString().length() > 0) {

                                            JsonArray resultArray = response.body().getAsJsonArray("result");

                                            // Rows are built only for two or more results; with
                                            // one or zero the list is left empty.
                                            if (resultArray.size() > 1) {
                                                locationList.removeAllViews();
                                                locationList.setVisibility(View.VISIBLE);

                                                for(JsonElement element : resultArray){

                                                    JsonObject place = element.getAsJsonObject();

                                                    View view = LayoutInflater.from(activityContext).inflate(R.layout.item_normal_text_layout, null);
                                                    final MyTextView_Roboto_Medium medium = view.findViewById(R.id.item_text);
                                                    LinearLayout linearLayout = view.findViewById(R.id.item_text_item);
                                                    // Each result must be an object with a string name;
                                                    // a missing name throws here.
                                                    medium.setText(place.get("name").getAsString());
                                                    locationList.addView(view);

                                                    linearLayout.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {

                                                            // Sets the text only when it differs. Setting it
                                                            // runs this watcher again, which clears the list and
                                                            // schedules a new search after the delay.
                                                            if(!locationText.getText().toString().trim().equalsIgnoreCase(medium.getText().toString().trim()))
                                                                locationText.setText(medium.getText().toString().trim());

                                                            locationList.removeAllViews();
                                                            locationList.setVisibility(View.GONE);
                                                        }
                                                    });
                                                }
                                            }

                                        } else {

                                            locationList.setVisibility(View.GONE);
                                        }
                                        // When no rows were added, the empty list is still made
                                        // visible.
                                        if (locationList.getChildCount() == 0) {
                                            locationList.removeAllViews();
                                            locationList.setVisibility(View.VISIBLE);
                                        }
                                        // Re-enables the list that onTextChanged disabled.
                                        locationList.setEnabled(true);

                                    } else {
                                        if (activityContext != null) {
                                            Toast.makeText(activityContext, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable t) {

                                    if (activityContext != null) {
                                        if(t instanceof SocketTimeoutException){
                                            Toast.makeText(activityContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                                        }else{
                                            Toast.makeText(activityContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            });
                        }
                    }, delayMs);
                } else {

                    locationList.removeAllViews();
                    locationList.setVisibility(View.GONE);

                }

                // Runs after scheduling, so any shown list is cleared on every edit, not only when
                // the text is emptied.
                if (locationList.getChildCount() > 0 ) {

                    locationList.removeAllViews();
                    locationList.setVisibility(View.GONE);

                }
            }
        });


        bioText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count > 0) {
                    updateSaveButtonState();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dobText.setOnClickListener (new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });
    }

    /**
     * Receives a zero-based month, as DatePicker reports it.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            dobCalendar = Calendar.getInstance();
            dobCalendar.set(Calendar.YEAR, year);
            dobCalendar.set(Calendar.MONTH, monthOfYear);
            dobCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Month and day are padded to two digits; monthOfYear 2 with day 5 gives "05/03/"
            // followed by the year.
            String month = String.valueOf((monthOfYear+1));
            if(month.length() < 2){
                month = "0" + month;
            }

            String day = String.valueOf(dayOfMonth);
            if(day.length() < 2){
                day = "0" + day;
            }

            String dob = day + "/" +  month + "/" + year;
            Date selectedDate = dobCalendar.getTime();
            // A date after the current moment is rejected and dobText keeps its old value.
            if((new Date()).compareTo(selectedDate)<0){
                Toast.makeText(EditBasicDetailsActivity.this, "Please select a valid date.", Toast.LENGTH_LONG).show();
                return;
            }
            Calendar current = Calendar.getInstance();
            // Age in whole years is the year difference, minus one if this year's birthday is
            // still ahead by month or, in the same month, by day. For example, a birth 13 years
            // ago on a later day of the current month gives 13 - 1 = 12, which is below the limit.
            int years = current.get(Calendar.YEAR) - dobCalendar.get(Calendar.YEAR);
            if(current.get(Calendar.MONTH) < dobCalendar.get(Calendar.MONTH)){
                years--;
            }else if(current.get(Calendar.MONTH) == dobCalendar.get(Calendar.MONTH)){
                if(current.get(Calendar.DAY_OF_MONTH) < dobCalendar.get(Calendar.DAY_OF_MONTH)){
                    years--;
                }
            }
            // Under 13, the calendar is cleared and the text is left unchanged.
            if(years < 13){
                Toast.makeText(EditBasicDetailsActivity.this, "You should be atleast 13 years old.", Toast.LENGTH_SHORT).show();
                dobCalendar.clear();
            }else {
                Log.e("TAG", "onDateSet:11111111111 " + dob);
                dobText.setText(dob);
            }
        }
    };


    private void showDatePicker() {

        final Calendar c = Calendar.getInstance();
        // Captures today's date; onCreateDialog subtracts 13 years from it.
        pickerYear = c.get(Calendar.YEAR);
        pickerMonth = c.get(Calendar.MONTH);
        pickerDay = c.get(Calendar.DAY_OF_MONTH);

        // showDialog calls onCreateDialog only the first time for id 1 and reuses that dialog
        // after, so its initial date is fixed at first open.
        showDialog(1);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if(id == 1){

            // Opens the picker 13 years before today, the youngest age onDateSet accepts.
            return new DatePickerDialog(this,R.style.TimePickerTheme, dateSetListener , pickerYear-13, pickerMonth, pickerDay);
        }
        // Any other id yields no dialog.
        return null;
    }

    @Override
    public void onBackPressed() {
        // super already finishes this activity; the Profile of the current user is then opened on
        // top.
        super.onBackPressed();
        MainApplication.openProfile(SessionPrefs.getUserId(activityContext),activityContext,Profile.class);
        finish();
    }

    public void updateSaveButtonState() {
        // Gives full alpha if any of the four fields has non-blank text; only when all four are
        // blank does the button drop to 0.5.
        if (bioText.getText().toString().trim().length() > 0 || mobileText.getText().toString().trim().length() > 0 || locationText.getText().toString().trim().length() > 0 || dobText.getText().toString().trim().length()>0 ) {
            saveBtn.setAlpha(1);
        } else {
            saveBtn.setAlpha((float) 0.5);
        }
    }
}
