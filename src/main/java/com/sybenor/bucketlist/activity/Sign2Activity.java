/*
 * Runs a two-step email sign-in screen. The first panel takes an email and asks the server whether
 * it has an account: if not, the user goes to sign-up; if so, the second panel asks for a password
 * and posts email and password to the login endpoint. Text watchers turn each continue button on
 * only when the input passes a local check, and they attach a new click listener each time. A
 * successful login saves the returned session fields to SessionPrefs, posts conversion data, and
 * then runs a token login that opens either the feed or interest selection.
 */
package com.sybenor.bucketlist.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.customFonts.MyEditText_Roboto_Regular;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Bold;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Regular;
import com.sybenor.bucketlist.customFonts.text_rubik_regular;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Sign2Activity extends AppCompatActivity {

    /**
     * Held per activity instance; the callbacks below only guard it against null, and it is
     * assigned on every onCreate.
     */
    private Context currentContext;
    /**
     * Holds the last trimmed address that passed isValidEmail. The email watcher sets it on each
     * valid keystroke.
     */
    String email;
    /**
     * Log tag used by storeConversionData.
     */
    private static final String TAG = "Sign2Activity";

    /**
     * Suppresses lint's API-level check for this method, whose listeners call
     * Context.getDrawable(int).
     */
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign2);
        // Must be assigned before any listener below runs, because the popup, API calls and toasts
        // all use it as their Context.
        currentContext = this;

        text_rubik_regular emailText = findViewById(R.id.email_text);
        LinearLayout signInLayout = findViewById(R.id.sign_in);

        MyTextView_Roboto_Bold changeEmailText = findViewById(R.id.change_email);
        MyTextView_Roboto_Bold forgotPasswdText = findViewById(R.id.forgot_passwd);
        LinearLayout signInContinueLayout = findViewById(R.id.sign_in_continue);

        LinearLayout signEmail1Layout = findViewById(R.id.sign_email_1);
        LinearLayout signEmail2Layout = findViewById(R.id.sign_email_2);

        MyEditText_Roboto_Regular emailEdit = findViewById(R.id.email);
        MyEditText_Roboto_Regular passwordEdit = findViewById(R.id.password);

        MyTextView_Roboto_Regular incorrectPasswordText = findViewById(R.id.incorrect_password);
        ImageView eyeIcon = findViewById(R.id.eye_password);

        MyTextView_Roboto_Regular incorrectEmailText = findViewById(R.id.incorrect_email);

        ImageView menuButton = findViewById(R.id.menu_button);
        // The first (email) panel starts visible; the second (password) panel's starting state
        // comes from the layout.
        signEmail1Layout.setVisibility(View.VISIBLE);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard so it is open when the email field first appears.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new popup anchored to the menu button on every tap.
                PopupMenu popup = new PopupMenu(currentContext, menuButton);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // Items one and twenty finish this screen before opening their target.
                        // Item two opens OthersActivity with page "1" and leaves this screen on
                        // the back stack.
                        if (item.getItemId() == R.id.one) {
                            hideKeyboardAndFinish(Sign2Activity.this);
                            startActivity(new Intent(currentContext, FeedbackActivity.class));
                        } else if (item.getItemId() == R.id.two) {
                            startActivity(new Intent(currentContext, OthersActivity.class).putExtra("page", "1"));
                        } else if (item.getItemId() == R.id.twenty) {
                            hideKeyboardAndFinish(Sign2Activity.this);
                            startActivity(new Intent(currentContext, OthersActivity.class).putExtra("page", "0"));
                        }
                        // Reports the click as consumed for every item, including ids not handled
                        // above.
                        return true;
                    }
                });
                popup.show();
            }
        });

        // Controls the continue button on the email panel: it is grey and inert by default and
        // turns active only while the trimmed text is a valid address.
        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Greys out the continue button and detaches its click listener before every edit,
                // so it only turns active again if onTextChanged finds a valid address.
                signInContinueLayout.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                signInContinueLayout.setOnClickListener(null);
                DrawableCompat.setTint(emailEdit.getBackground(), ContextCompat.getColor(Sign2Activity. this ,R.color.colorNeutraltextUnselect));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (count == 0) {
                    signInContinueLayout.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));

                }
                else if(count > 0){
                    DrawableCompat.setTint(emailEdit.getBackground(), ContextCompat.getColor(Sign2Activity. this ,R.color.colorNeutraltextSelect));
                    if (isValidEmail(s.toString().trim())) {
                        signInContinueLayout.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                        email = s.toString().trim();

                        // Replaces any listener from an earlier keystroke, so only the latest
                        // valid text's listener is live.
                        signInContinueLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                HashMap<String, String> params = new HashMap<>();
                                params.put("email", s.toString().trim());

                                // Posts {"email": address}. The result arrives asynchronously in
                                // the callbacks below.
                                ApiClient.getApi(currentContext).getService().checkEmail(params).enqueue(new Callback<JsonObject>() {
                                    @Override
                                    public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                                        Log.d("snscnndscn", String.valueOf(response.code()));

                                        // Only an HTTP 200 whose body has an "error" object is
                                        // interpreted. Any other response, including a null body,
                                        // falls through to the generic toast.
                                        if (response.body() != null && response.code() == 200 && response.body().has("error")) {
                                            // errCode 0: no account for this email yet, continue with sign-up
                                            if (response.body().get("error").getAsJsonObject().get("errCode").getAsInt() == 0) {

                                                // hideKeyboardAndFinish finishes this screen before
                                                // sign-up opens, and the trimmed address travels as
                                                // the "email" extra.
                                                hideKeyboardAndFinish(Sign2Activity.this);
                                                startActivity(new Intent(Sign2Activity.this, SignUp2Activity.class).putExtra("email", s.toString().trim()));
                                                finish();
                                                AnalyticsLogger.trackSignUpEmail(currentContext);

                                            } else {
                                                // A non-zero errCode means the address is known. The
                                                // untrimmed text goes into email_text, which the
                                                // login request later reads and trims, and the
                                                // screen switches to the password panel.
                                                emailText.setText(s.toString());
                                                signEmail1Layout.setVisibility(View.GONE);
                                                signEmail2Layout.setVisibility(View.VISIBLE);
                                            }


                                        } else {
                                            // The null check guards the toast against a callback
                                            // that arrives without a context.
                                            if (currentContext != null) {
                                                Toast.makeText(currentContext, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable throwable) {
                                        if (currentContext != null) {
                                            // Both branches show the same text; a timeout gets the
                                            // short toast and any other failure the long one.
                                            if (throwable instanceof SocketTimeoutException) {
                                                Toast.makeText(currentContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(currentContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else {
                    signInContinueLayout.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                    DrawableCompat.setTint(emailEdit.getBackground(), ContextCompat.getColor(Sign2Activity. this ,R.color.colorNeutraltextUnselect));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Controls the sign-in button on the password panel in the same way the email watcher
        // controls the continue button.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Greys the button before each edit but keeps its listener. Only the short-input
                // branch below detaches it.
                signInLayout.setBackgroundDrawable(getDrawable(R.drawable.corner_curv_alpha_grey));
                DrawableCompat.setTint(passwordEdit.getBackground(), ContextCompat.getColor(Sign2Activity. this ,R.color.colorNeutraltextUnselect));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length is measured on the untrimmed text, so "abcd" keeps the button grey
                // and "abcde" activates it. "  abc" also activates it, yet sends "abc".
                if(s.toString().length() > 4){
                    signInLayout.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                    DrawableCompat.setTint(passwordEdit.getBackground(), ContextCompat.getColor(Sign2Activity. this ,R.color.colorNeutraltextSelect));

                    // Rebinds on every qualifying keystroke, so a click always sends the current
                    // password.
                    signInLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            HashMap<String, String> params = new HashMap<>();
                            // Takes the email from the confirmed address shown on the password
                            // panel, not from the email field.
                            params.put("email", emailText.getText().toString().trim());
                            params.put("password", s.toString().trim());

                            ApiClient.getApi(currentContext).getService().login(params).enqueue(new Callback<JsonObject>() {
                                @Override
                                public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                                    if (response.body() != null && response.code() == 200 && response.body().has("error")) {


                                        JsonObject err = response.body().getAsJsonObject("error");

                                        // errCode 1 marks a failed login. An errMsg containing
                                        // "email" sends the user back to the email panel; any
                                        // other message is treated as a wrong password.
                                        if (err.get("errCode").getAsInt() == 1) {

                                            if(err.get("errMsg").getAsString().contains("email")){

                                                signEmail1Layout.setVisibility(View.VISIBLE);
                                                signEmail2Layout.setVisibility(View.GONE);
                                                incorrectPasswordText.setVisibility(View.GONE);
                                                // Clearing the email field fires the email watcher,
                                                // which greys the continue button and detaches its
                                                // listener.
                                                emailEdit.setText("");
                                                // Clearing the password drops it below five
                                                // characters, so the password watcher detaches the
                                                // sign-in listener.
                                                passwordEdit.setText("");
                                                incorrectEmailText.setVisibility(View.VISIBLE);
                                                DrawableCompat.setTint(emailEdit.getBackground(), ContextCompat.getColor(Sign2Activity. this ,R.color.colorPrimaryPink));
                                                AnalyticsLogger.trackSignInEmailNotFound(currentContext);
                                                AnalyticsLogger.trackSignInFailed(currentContext);

                                            } else{
                                                incorrectPasswordText.setVisibility(View.VISIBLE);
                                                passwordEdit.setText("");
                                                DrawableCompat.setTint(passwordEdit.getBackground(), ContextCompat.getColor(Sign2Activity. this ,R.color.colorPrimaryPink));

                                            }
                                        } else {
                                            // Any errCode other than 1 is treated as success, and
                                            // the "result" object is read from the body.
                                            Toast.makeText(currentContext, "Signed In Successfully.", Toast.LENGTH_SHORT).show();
                                            JsonObject result = response.body().getAsJsonObject("result");

                                            Map<String, Object> eventValue = new HashMap<String, Object>();
                                            // result.key serves as the user id for the AppsFlyer
                                            // event, SessionPrefs, conversion data and the
                                            // notification update.
                                            eventValue.put("user_id", result.get("key").getAsString());
                                            AppsFlyerLib.getInstance().logEvent(currentContext, "SignInEmail", eventValue);
                                            // Token and user id must be stored before
                                            // navigateAfterLogin runs, because it reads both back
                                            // from SessionPrefs.
                                            SessionPrefs.setToken(Sign2Activity.this, result.get("token").getAsString());
                                            SessionPrefs.setEmail(Sign2Activity.this,result.get("email").getAsString());
                                            SessionPrefs.setUserId(Sign2Activity.this,result.get("key").getAsString());
                                            SessionPrefs.setLoggedIn(Sign2Activity.this,"1");
                                            SessionPrefs.setUsername(Sign2Activity.this,result.get("username").getAsString());
                                            SessionPrefs.setName(Sign2Activity.this,result.get("name").getAsString());
                                            // Starts an asynchronous post whose outcome does not
                                            // affect the navigation below.
                                            storeConversionData(result.get("key").getAsString(), "mail");
                                            SessionPrefs.setProfileImage(currentContext,result.get("profileImage").getAsString());
                                            navigateAfterLogin();
                                            // Registers the stored device token against the new
                                            // user key.
                                            MainApplication.updateNotification(getApplicationContext(), SessionPrefs.getDeviceToken(currentContext), result.get("key").getAsString());
                                        }

                                    } else {
                                        if (currentContext != null) {
                                            Toast.makeText(currentContext, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                                    if (currentContext != null) {
                                        if (throwable instanceof SocketTimeoutException) {
                                            Toast.makeText(currentContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(currentContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            });



                        }
                    });

                } else {
                    signInLayout.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                    // Below five characters the button is greyed and any listener set by an
                    // earlier longer input is detached.
                    signInLayout.setOnClickListener(null);
                    DrawableCompat.setTint(passwordEdit.getBackground(), ContextCompat.getColor(Sign2Activity. this ,R.color.colorNeutraltextSelect));

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        eyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Text class with the visible-password variation is the revealed state
                if(passwordEdit.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)){
                    // Switches to the masked password variation and shows the passwd_hide icon.
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeIcon.setImageDrawable(getDrawable(R.drawable.passwd_hide));
                    eyeIcon.setColorFilter(ContextCompat.getColor(Sign2Activity. this ,R.color.colorNeutraltextSelect),
                            android.graphics.PorterDuff.Mode.SRC_IN);
                } else{
                    // Sets the text class with the visible-password variation, so the next tap
                    // takes the branch above.
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT |InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyeIcon.setImageDrawable(getDrawable(R.drawable.eye));
                    eyeIcon.setColorFilter(ContextCompat.getColor(Sign2Activity. this ,R.color.colorNeutraltextSelect),
                            android.graphics.PorterDuff.Mode.SRC_IN);
                }
                // Moves the cursor to the end after the input type change, so typing continues to
                // append.
                passwordEdit.setSelection(passwordEdit.getText().length());
            }
        });

        changeEmailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the email panel and refills the field with the confirmed address.
                // That setText fires the email watcher, which re-enables continue when the address
                // is valid.
                signEmail1Layout.setVisibility(View.VISIBLE);
                signEmail2Layout.setVisibility(View.GONE);
                emailEdit.setText(emailText.getText().toString());
                incorrectPasswordText.setVisibility(View.GONE);
                // Clearing the password also detaches the sign-in listener through the password
                // watcher.
                passwordEdit.setText("");
                DrawableCompat.setTint(passwordEdit.getBackground(), ContextCompat.getColor(Sign2Activity. this ,R.color.colorNeutraltextUnselect));

            }
        });

        forgotPasswdText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens SetPasswordActivity with page "1" after hiding the keyboard.
                hideKeyboardAndFinish(Sign2Activity.this);
                startActivity(new Intent(Sign2Activity.this,SetPasswordActivity.class).putExtra("page", "1"));
                AnalyticsLogger.trackForgotPassword(currentContext);
                finish();
            }
        });


    }

    /**
     * Hides the soft keyboard using the given activity's window token, then finishes this activity
     * rather than the argument. Every call in this class passes Sign2Activity.this.
     */
    public void hideKeyboardAndFinish(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        finish();
    }

    /**
     * Logs in again with the token and user id just stored. errCode 0 opens the feed and marks
     * onboarding done ("1"). Any other code opens interest selection and stores "0". A bad
     * response or network failure only shows a toast and leaves this screen open.
     */
    private void navigateAfterLogin(){
        ApiClient.getApi(currentContext).getService().loginWithToken(SessionPrefs.getToken(currentContext), SessionPrefs.getUserId(currentContext)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {
                if (response.body() != null && response.code() == 200 && response.body().has("error")) {
                    if (response.body().get("error").getAsJsonObject().get("errCode").getAsInt() == 0) {

                        hideKeyboardAndFinish(Sign2Activity.this);
                        // NEW_TASK with CLEAR_TOP launches the feed so that an existing
                        // FeedActivity instance and the activities above it are cleared.
                        startActivity(new Intent(currentContext, FeedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        SessionPrefs.setOnboardingDone(currentContext,"1");
                        finish();
                    } else {
                        hideKeyboardAndFinish(Sign2Activity.this);
                        startActivity(new Intent(currentContext, ChooseInterestActivity.class));
                        SessionPrefs.setOnboardingDone(currentContext,"0");
                    }
                    // Finishes for both errCode branches.
                    finish();
                } else {
                    if (currentContext != null) {
                        Toast.makeText(currentContext, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                if (currentContext != null) {
                    if (throwable instanceof SocketTimeoutException) {
                        Toast.makeText(currentContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(currentContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Going back returns to the walkthrough with no transition animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        hideKeyboardAndFinish(Sign2Activity.this);
        startActivity(new Intent(currentContext,WalkthroughActivity.class));
        overridePendingTransition(0,0);
        finish();
    }

    /**
     * Starts from the stored conversion map when one exists, or from an empty map otherwise. It
     * sets install_source to the literal "mail" and posts the map under the given user id.
     */
    public void storeConversionData(String userId, String install_source) {
        Log.e(TAG, "apiCallStoreConversionData: +++++++++++" + MainApplication.dataMap);
        Log.e(TAG, "apiCallStoreConversionData: ###########" + SessionPrefs.getConversionData(currentContext));
        Map<String, String> params = new HashMap<>();
        if (SessionPrefs.getConversionData(currentContext) != null) {
            params = SessionPrefs.getConversionData(currentContext);
        }

        params.put("install_source","mail");

        // Neither callback changes the UI or retries, so a failed post goes unnoticed.
        ApiClient.getApi(currentContext).getService().storeConversionData(params, userId).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> response) {

                JsonObject res = response.body();

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {

            }
        });

    }
}
