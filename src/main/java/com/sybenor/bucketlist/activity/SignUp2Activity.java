/*
 * Runs a three-step sign-up form (name, password, date of birth) inside one screen by switching
 * which of three layouts is visible, then registers the account and signs straight in. Each step's
 * continue button stores its value in a field (fullName, password, dateOfBirth) and shows the next
 * layout, while the back buttons and onBackPressed walk the same steps in reverse. The email is
 * not entered here: it is read from the launching intent's "email" extra when the last step is
 * submitted. After a successful sign-up, signIn fetches the session, saves it through SessionPrefs
 * and hands off to ChooseInterestActivity, while storeConversionData uploads saved install data
 * for the new user key.
 */
package com.sybenor.bucketlist.activity;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.appsflyer.AppsFlyerLib;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.api.AccountApi;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.customFonts.MyEditText_Roboto_Regular;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Bold;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Regular;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SignUp2Activity extends AppCompatActivity {
    /**
     * Holds the last date chosen in the picker. It is static, so every instance of this activity
     * shares it, and it is cleared when the chosen age is under 13.
     */
    private static Calendar selectedDate;
    ImageView calendarImage;
    MyEditText_Roboto_Regular dobText;
    /**
     * Today's year, month and day, filled by showDatePicker just before the dialog is requested.
     * onCreateDialog reads them to set the picker's starting date.
     */
    int pickerYear;
    int pickerMonth;
    int pickerDay;

    /**
     * The name, password and date-of-birth steps. Each step change hides one of these layouts and
     * shows another.
     */
    LinearLayout step1Layout;
    LinearLayout step2Layout;
    LinearLayout step3Layout;

    MyEditText_Roboto_Regular fullNameEdit;
    LinearLayout continueBtn;
    MyTextView_Roboto_Bold backBtn;
    MyEditText_Roboto_Regular passwordEdit;
    LinearLayout passwordContinueBtn;
    MyTextView_Roboto_Bold passwordBackBtn;
    ImageView passwordToggleIcon;
    LinearLayout dobContinueBtn;
    MyTextView_Roboto_Bold dobBackBtn;
    MyTextView_Roboto_Regular incorrectEmailText;

    /**
     * Values collected by the steps. fullName and password are set by the continue buttons,
     * dateOfBirth by dateSetListener in yyyy-MM-dd form, and email only when the sign-up request
     * is sent. dateOfBirth stays null until a date at least 13 years back is picked, and that null
     * is what the last continue button checks.
     */
    String fullName;
    String password;
    String email;
    String dateOfBirth;
    /**
     * Set to the activity in onCreate. The menu, toasts, analytics and session calls all use it.
     */
    private Context context;
    private static final String TAG = SignUp2Activity.class.getSimpleName();

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up2);
        context = this;
        // Builds a separate Retrofit client just for the sign-up call. It reads the base URL from
        // a system property and falls back to the built-in address when the property is unset,
        // whereas signIn and storeConversionData go through ApiClient.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url", "https://www.app-backend.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final AccountApi accountApi = retrofit.create(AccountApi.class);


        ImageView menuButton = findViewById(R.id.menu_button);

        calendarImage = findViewById(R.id.calendar_img);
        dobText = findViewById(R.id.dob_txt);
        incorrectEmailText = findViewById(R.id.incorrect_email);
        step1Layout = findViewById(R.id.signup_lini_1);
        step2Layout = findViewById(R.id.signup_lini_2);
        step3Layout = findViewById(R.id.signup_lini_3);

        fullNameEdit = findViewById(R.id.full_name);
        continueBtn = findViewById(R.id.continue_btn);
        backBtn = findViewById(R.id.back);
        passwordEdit = findViewById(R.id.passwd);
        passwordContinueBtn = findViewById(R.id.continue_btn_passwd);
        passwordBackBtn = findViewById(R.id.back_passwd);
        passwordToggleIcon = findViewById(R.id.eye_passwd);
        dobContinueBtn = findViewById(R.id.continue_btn_dob);
        dobBackBtn = findViewById(R.id.back_dob);

        // Shows the name step on start. Nothing here hides the other two layouts, so their
        // starting visibility comes from the layout resource.
        step1Layout.setVisibility(View.VISIBLE);


        // Tapping the date field reopens the picker, so a rejected or wrong date can be picked
        // again.
        dobText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();


            }
        });

        // Builds a new popup on each tap. Item one opens feedback, item two opens OthersActivity
        // with page "1", and item twenty opens it with page "0". Any other item does nothing but
        // is still reported as handled.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, menuButton);
                //inflat your menu to the popup popup object
                popup.getMenuInflater()
                        .inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.one) {

                            startActivity(new Intent(context, FeedbackActivity.class));

                        } else if (item.getItemId() == R.id.two) {

                            startActivity(new Intent(context, OthersActivity.class).putExtra("page", "1"));

                        } else if (item.getItemId() == R.id.twenty) {

                            startActivity(new Intent(context, OthersActivity.class).putExtra("page", "0"));
                        }
                        return true;
                    }
                });

                popup.show();
            }
        });

        // Submits the sign-up. Without a date of birth it only shows a toast and leaves the button
        // enabled.
        dobContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dateOfBirth == null) {
                    Toast.makeText(context, "Please select a valid date.", Toast.LENGTH_LONG).show();
                    return;
                }
                // Disabled before the request so a second tap cannot send a duplicate sign-up. A
                // failed request enables it again.
                dobContinueBtn.setEnabled(false);
                // The email comes from the intent that opened this screen and is read at submit
                // time. A missing extra passes null into the request.
                Intent receivingIntent = getIntent();

                email = receivingIntent.getStringExtra("email");
                Call<JsonObject> call = accountApi.signUp(true, fullName, email, password, dateOfBirth);

                // Logged before the request is queued, so it counts attempts rather than
                // successes.
                AnalyticsLogger.logSignUpSubmitted(context);
                call.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Success needs HTTP 200, a body, a "result" array and an "error" object
                        // whose errCode is 0. An errCode other than 0 logs a failure and
                        // re-enables the button, and a non-200 code or empty body re-enables it
                        // with a generic toast.
                        if (response.body() != null && response.code() == 200) {

                            if (response.body().has("result")) {
                                if (response.body().get("result").isJsonArray()) {
                                    response.body().get("result").getAsJsonArray().get(0).getAsJsonObject();
                                    if (response.body().has("error")) {
                                        if (response.body().get("error").isJsonObject()) {
                                            JsonObject errorJson = response.body().get("error").getAsJsonObject();
                                            if (errorJson.get("errCode").getAsInt() == 0) {
                                                // signIn only queues the login request, so the lines
                                                // below run before its reply arrives.
                                                signIn(email, password);
                                                // The install-attribution event and finish() run only
                                                // on errCode 0. The login callback that follows still
                                                // holds this activity as its context.
                                                HashMap<String, Object> eventValue = new HashMap<>();
                                                AppsFlyerLib.getInstance().logEvent(context, "SignUpEmail", eventValue);
                                                finish();
                                            } else {
                                                AnalyticsLogger.logSignUpFailed(context);
                                                Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                                                dobContinueBtn.setEnabled(true);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            dobContinueBtn.setEnabled(true);
                            if (context != null) {
                                Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // A network failure re-enables the button. Both branches show the same
                        // text; a timeout only gets the shorter toast duration.
                        dobContinueBtn.setEnabled(true);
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

        // Returns from the date step to the password step. The typed password and the chosen date
        // stay as they were.
        dobBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                step2Layout.setVisibility(View.VISIBLE);
                step3Layout.setVisibility(View.GONE);
                AnalyticsLogger.logDobBackPressed(context);
            }
        });

        // Returns from the password step to the name step. The name stays in its field and the
        // continue button keeps its last listener.
        passwordBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                step1Layout.setVisibility(View.VISIBLE);
                step2Layout.setVisibility(View.GONE);
                AnalyticsLogger.logPasswordBackPressed(context);
            }
        });

        // On the name step, back leaves sign-up for WalkthroughActivity and closes this screen.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SignUp2Activity.this, WalkthroughActivity.class));
                finish();
            }
        });

        // The name continue button starts faded and has no click listener until the watcher below
        // sees non-blank text.
        continueBtn.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
        fullNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The trimmed field text decides the state. An empty or blank name fades the
                // button and removes its listener.
                if (charSequence.toString().trim().length() > 0) {
                    // Non-blank text tints the field, shows the solid button and installs a fresh
                    // listener on every change.
                    DrawableCompat.setTint(fullNameEdit.getBackground(), ContextCompat.getColor(SignUp2Activity.this, R.color.colorNeutraltextSelect));
                    continueBtn.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                    continueBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the CharSequence captured at the last change, trimmed.
                            fullName = charSequence.toString().trim();
                            step1Layout.setVisibility(View.GONE);
                            step2Layout.setVisibility(View.VISIBLE);
                            AnalyticsLogger.logNameStepCompleted(context);
                        }
                    });
                } else {
                    continueBtn.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                    continueBtn.setOnClickListener(null);
                    DrawableCompat.setTint(fullNameEdit.getBackground(), ContextCompat.getColor(SignUp2Activity.this, R.color.colorPrimaryPink));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Starts faded. The password continue button always has a listener (set below), and
        // passwordValid decides whether a tap advances. All three callbacks set that flag with a
        // more-than-four test.
        passwordContinueBtn.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // after is the number of characters about to replace the changed range, not the
                // field length, so this branch reacts only to a single edit that inserts five or
                // more characters.
                if (after > 4) {
                    MainApplication.setBackgroundTint(SignUp2Activity.this, passwordEdit, R.color.colorNeutraltextSelect);
                    passwordContinueBtn.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                    passwordValid = 1;

                } else {


                    passwordValid = 0;
                    passwordContinueBtn.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                    MainApplication.setBackgroundTint(SignUp2Activity.this, passwordEdit, R.color.colorNeutraltextSelect);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // count is the number of characters just inserted, so typing one character lands
                // in the else branch here.
                if (count > 4) {
                    passwordValid = 1;
                    MainApplication.setBackgroundTint(SignUp2Activity.this, passwordEdit, R.color.colorNeutraltextSelect);
                    passwordContinueBtn.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));

                } else {
                    passwordValid = 0;
                    passwordContinueBtn.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                    MainApplication.setBackgroundTint(SignUp2Activity.this, passwordEdit, R.color.colorNeutraltextSelect);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // afterTextChanged runs after the other two callbacks and tests the whole text, so
                // it sets the final flag for each edit: a length of 5 gives 1 and a length of 4
                // gives 0.
                if (editable.toString().length() > 4) {
                    passwordValid = 1;
                    MainApplication.setBackgroundTint(SignUp2Activity.this, passwordEdit, R.color.colorNeutraltextSelect);
                    passwordContinueBtn.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                } else {
                    {
                        passwordValid = 0;
                        passwordContinueBtn.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                        MainApplication.setBackgroundTint(SignUp2Activity.this, passwordEdit, R.color.colorNeutraltextSelect);
                    }
                }
            }
        });

        // Advances only when passwordValid is 1; otherwise the tap just clears focus. Moving to
        // the date step opens the picker right away.
        passwordContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordEdit.clearFocus();
                if (passwordValid == 1) {
                    password = passwordEdit.getText().toString().trim();
                    step2Layout.setVisibility(View.GONE);
                    step3Layout.setVisibility(View.VISIBLE);
                    AnalyticsLogger.logPasswordStepCompleted(context);
                    showDatePicker();
                }
            }
        });

        // Starts hidden with the closed-eye icon. The toggle below compares against the
        // visible-password type, so any other type counts as hidden.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordToggleIcon.setImageDrawable(getDrawable(R.drawable.passwd_hide));
        passwordToggleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordToggleIcon.setImageDrawable(getDrawable(R.drawable.passwd_hide));

                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordToggleIcon.setImageDrawable(getDrawable(R.drawable.eye));
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        });
    }

    /**
     * 1 when the last password edit left more than four characters, else 0. Only the password
     * continue button reads it.
     */
    int passwordValid = 0;

    /**
     * Fills in today's date for the picker and asks for dialog 1. Activity.showDialog builds the
     * dialog through onCreateDialog the first time and reuses it afterwards, so the starting date
     * is fixed when the picker first opens.
     */
    private void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        pickerYear = calendar.get(Calendar.YEAR);
        pickerMonth = calendar.get(Calendar.MONTH);
        pickerDay = calendar.get(Calendar.DAY_OF_MONTH);
        showDialog(1);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                // Opens the picker 13 years before today, the youngest age the listener accepts.
                // Any other id returns null.
                DatePickerDialog dialog = new DatePickerDialog(this, R.style.TimePickerTheme, dateSetListener, pickerYear - 13, pickerMonth, pickerDay);

                return dialog;
        }
        return null;
    }

    /**
     * Checks the picked date and stores it if valid. A future date only shows a toast. Otherwise
     * the age is the year difference, minus one when the birthday has not yet come this year. For
     * example, a year gap of 13 with a birth month after the current month gives 12, which is
     * rejected.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            selectedDate = Calendar.getInstance();
            selectedDate.set(Calendar.YEAR, year);
            selectedDate.set(Calendar.MONTH, month);
            selectedDate.set(Calendar.DAY_OF_MONTH, day);
            // Calendar months start at 0, so one is added. Day 5 in month index 2 pads to "05" and
            // "03", making the text 05/03/ followed by the year.
            String monthStr = String.valueOf(month + 1);
            String dayStr = String.valueOf(day);

            if (monthStr.length() < 2) monthStr = "0" + monthStr;
            if (dayStr.length() < 2) dayStr = "0" + dayStr;
            String dateS = dayStr + "/" + monthStr + "/" + year;
            Date selectedDateT = selectedDate.getTime();
            String SelectedDate;
            // selectedDate keeps the current time of day, so picking today is not counted as a
            // future date.
            if (new Date().compareTo(selectedDateT) < 0) {
                Toast.makeText(SignUp2Activity.this, "Please select a valid date.", Toast.LENGTH_LONG).show();
            } else {
                Calendar today = Calendar.getInstance();


                int age = today.get(Calendar.YEAR) - selectedDate.get(Calendar.YEAR);

                if (today.get(Calendar.MONTH) < selectedDate.get(Calendar.MONTH)) {
                    age--;
                } else if (today.get(Calendar.MONTH) == selectedDate.get(Calendar.MONTH))
                    if (today.get(Calendar.DAY_OF_MONTH) < selectedDate.get(Calendar.DAY_OF_MONTH)) {
                        age--;
                    }

                // Under 13, selectedDate is cleared while dateOfBirth and the field text are left
                // as they were, so an earlier accepted date stays in effect.
                if (age < 13) {
                    Toast.makeText(SignUp2Activity.this, "You should be atleast 13 years old.", Toast.LENGTH_SHORT).show();
                    selectedDate.clear();
                } else {
                    // The field shows dd/MM/yyyy, while the request is sent the yyyy-MM-dd form
                    // produced from that same text.
                    dateOfBirth = MainApplication.convertDateFormat("dd/MM/yyyy", "yyyy-MM-dd", dateS);

                    SelectedDate = dateS;
                    dobText.setText(SelectedDate);
                }
            }
        }
    };

    /**
     * Back walks the steps in reverse: date to password, password to name, and from the name step
     * it leaves the screen after logging the exit. Leaving the date step this way logs no event,
     * unlike dobBackBtn.
     */
    @Override
    public void onBackPressed() {
        if (step3Layout.getVisibility() == View.VISIBLE) {
            step3Layout.setVisibility(View.GONE);
            step2Layout.setVisibility(View.VISIBLE);

        } else if (step2Layout.getVisibility() == View.VISIBLE) {
            step2Layout.setVisibility(View.GONE);
            step1Layout.setVisibility(View.VISIBLE);
            AnalyticsLogger.logPasswordBackPressed(context);
        } else {
            AnalyticsLogger.logSignUpExited(context);
            super.onBackPressed();
            finish();
        }

    }

    /**
     * Logs in with the credentials just used for sign-up. A successful reply holds "error" with
     * errCode 0 and a "result" object with key, token, email, username, name and profileImage
     * strings. These are saved to SessionPrefs with login state "1" and interest state "0", which
     * SplashActivity later reads to route the user.
     */
    public void signIn(String mail, String pwd) {

        final HashMap<String, String> params = new HashMap<>();
        params.put("email", mail);
        params.put("password", pwd);

        ApiClient.getInstance(context).getService().login(params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A nonzero errCode inside a 200 reply does nothing: no toast and no navigation.
                if (response.body() != null && response.code() == 200 && response.body().has("error")) {
                    JsonObject errorJson = response.body().get("error").getAsJsonObject();
                    if (errorJson.get("errCode").getAsInt() == 0) {
                        Toast.makeText(SignUp2Activity.this, "Signed Up Successfully.", Toast.LENGTH_SHORT).show();
                        JsonObject aliasJson = response.body().getAsJsonObject("result");
                        Map<String, Object> eventValue = new HashMap<String, Object>();
                        eventValue.put("user_id", aliasJson.get("key").getAsString());
                        AppsFlyerLib.getInstance().logEvent(context, "SignInEmail", eventValue);
                        SessionPrefs.setToken(context, aliasJson.get("token").getAsString());
                        SessionPrefs.setEmail(context, aliasJson.get("email").getAsString());
                        SessionPrefs.setUserKey(context, aliasJson.get("key").getAsString());
                        SessionPrefs.setLoginState(context, "1");
                        SessionPrefs.setUsername(context, aliasJson.get("username").getAsString());
                        SessionPrefs.setName(context, aliasJson.get("name").getAsString());
                        SessionPrefs.setInterestState(context, "0");
                        SessionPrefs.setProfileImage(context, aliasJson.get("profileImage").getAsString());
                        // The user key serves as the identifier for both the conversion upload and
                        // the notification registration.
                        storeConversionData(aliasJson.get("key").getAsString());
                        // The interest state "0" set above is why the interest chooser comes next
                        // rather than the feed.
                        startActivity(new Intent(context, ChooseInterestActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        // Registers the saved device token with the new user key.
                        MainApplication.updateNotification(getApplicationContext(), SessionPrefs.getDeviceToken(context), aliasJson.get("key").getAsString());
                    }
                } else {
                    if (context != null) {
                        Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A login failure only shows a toast; the session values are left untouched.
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
     * Uploads install attribution data for the new user. It starts from the map saved in
     * SessionPrefs, or an empty map if there is none, adds install_source "mail", and sends it
     * with the gmail argument, which signIn fills with the user key. The reply is only logged and
     * failures are ignored.
     */
    public void storeConversionData(String gmail) {
        // MainApplication.dataMap is loaded from SessionPrefs by SplashActivity on launch. Both
        // values are only logged here.
        Log.e(TAG, "apiCallStoreConversionData: +++++++++++" + MainApplication.dataMap);
        Log.e(TAG, "apiCallStoreConversionData: ###########" + SessionPrefs.getConversionData(context));
        Map<String, String> uploadMap = new HashMap<>();

        if (SessionPrefs.getConversionData(context) != null) {
            uploadMap = SessionPrefs.getConversionData(context);
        }

        uploadMap.put("install_source", "mail");
        Call<JsonObject> callStoreConversionData = ApiClient.getInstance(context).getService().storeConversionData(uploadMap, gmail);
        callStoreConversionData.enqueue(new Callback<JsonObject>() {

            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                JsonObject root = response.body();
                Log.e(TAG, "onResponse: ###########" + root);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {


            }

        });
    }
}
