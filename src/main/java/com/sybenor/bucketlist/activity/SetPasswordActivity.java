/*
 * Runs a password screen in one of two modes chosen by the "page" intent extra: an email form for
 * a forgotten password, or a change form with new and confirm fields and, in mode "2", the current
 * password. Three text watchers decide whether the submit button is clickable, based on field
 * lengths and whether the new and confirmed passwords match, while eye icons switch each field
 * between hidden and visible text. In mode "2" submit sends the old and new passwords with the
 * stored user id and auth token. In the email form a valid address arms a button that first checks
 * the email and, when that check returns a nonzero errCode, requests a password reset. Server
 * replies carry an "error" object whose errCode and errMsg choose the toast and whether the screen
 * closes.
 */
package com.sybenor.bucketlist.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.gson.JsonObject;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.api.AccountApi;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.customFonts.MyEditText_Roboto_Regular;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Regular;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SetPasswordActivity extends AppCompatActivity{

    /**
     * The three password fields read by every watcher below; currentPasswordInput is hidden for
     * modes other than "1" and "2", and its text is sent as "opass" in the change request.
     */
    MyEditText_Roboto_Regular confirmPasswordInput, newPasswordInput, currentPasswordInput;
    /**
     * Screen mode. The default "1" is replaced in onCreate by the intent's "page" extra before any
     * click can read it: "1" shows the email form, "2" the full change form, and any other value
     * the change form without the current-password row.
     */
    private String page = "1";
    /**
     * Held so the network callbacks can reach a Context for toasts and API clients.
     * Each instance stores itself here, so callbacks always use the instance that started them.
     */
    private Context activeContext;
    /**
     * Each eye icon toggles its own field between hidden and visible text; menuButton opens the
     * popup menu.
     */
    ImageView eyePasswordIcon, eyeConfirmPasswordIcon, currentEyeIcon, menuButton;
    /**
     * submitButton sends the change request; forgotSubmitButton has a click listener only while
     * the email watcher has last seen a valid address.
     */
    LinearLayout submitButton, forgotSubmitButton;
    LinearLayout forgotPasswordLayout, passwordLayout;
    /**
     * incorrectPasswordText is hidden on every edit of the new or confirm field;
     * incorrectEmailText is shown when the email check returns errCode 0 and hidden when it
     * returns anything else.
     */
    MyTextView_Roboto_Regular incorrectPasswordText, incorrectEmailText;
    TextView backToLoginText;
    MyEditText_Roboto_Regular emailInput;
    private static final String tag = "SetPasswordActivity";

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Assigned before any listener is attached, so every callback below finds it non-null.
        activeContext = SetPasswordActivity.this;

        // Uses the "backend.url" system property when set, else the built-in address; the
        // resulting accountApi serves only the email check, while the change and reset calls go
        // through ApiClient.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("backend.url", "https://www.sampleapp.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AccountApi accountApi = retrofit.create(AccountApi.class);
        incorrectPasswordText = (MyTextView_Roboto_Regular) findViewById(R.id.incorrect_passwd);
        newPasswordInput = (MyEditText_Roboto_Regular) findViewById(R.id.passwd);
        confirmPasswordInput = findViewById(R.id.conf_passwd);
        eyePasswordIcon = findViewById(R.id.eye_passwd);
        eyeConfirmPasswordIcon = findViewById(R.id.eye_conf_passwd);
        submitButton = findViewById(R.id.submit_btn);
        currentEyeIcon = findViewById(R.id.curr_eye_passwd);
        currentPasswordInput = findViewById(R.id.curr_passwd);

        submitButton.setClickable(false);

        // The request is sent only when page is "2"; in other modes a click does nothing, and
        // whether a click gets through at all depends on the clickable state the watchers set.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (page.equalsIgnoreCase("2")) {
                    HashMap<String, String> map = new HashMap<>();
                    // "npass" is the new password and "opass" the current one; the confirm field
                    // is not sent, because the watchers only make the button clickable when it
                    // equals the new password.
                    map.put("npass", newPasswordInput.getText().toString());
                    map.put("opass", currentPasswordInput.getText().toString());

                    // The user id and auth token come from SessionPrefs and go along with the
                    // password map.
                    Call<JsonObject> call = ApiClient.getInstance(activeContext).getApi().changePassword(map, SessionPrefs.getUserId(activeContext), SessionPrefs.getAuthToken(activeContext));
                    call.enqueue(new Callback<JsonObject>() {
                        @Override
                        public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                            // Only a 200 reply whose body contains "error" is read; a missing
                            // body, another status or a body without "error" all get the generic
                            // toast.
                            if (null != response.body() && response.code() == 200 && response.body().has("error")) {
                                JsonObject error = response.body().get("error").getAsJsonObject();
                                int errCode = error.get("errCode").getAsInt();
                                // errCode 0 closes the screen and shows the server's errMsg; any
                                // other code leaves the screen open with the message, so the user
                                // can edit and resubmit.
                                if (Integer.valueOf(errCode) == 0) {
                                    SetPasswordActivity.this.finish();
                                    Toast.makeText(SetPasswordActivity.this, error.get("errMsg").getAsString(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SetPasswordActivity.this, error.get("errMsg").getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                if (activeContext != null)
                                    Toast.makeText(activeContext, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<JsonObject> call, Throwable t) {
                            if (activeContext != null) {
                                // Both branches show the same text; a timeout shows it briefly,
                                // any other failure for longer.
                                if (t instanceof SocketTimeoutException) {
                                    Toast.makeText(activeContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                                } else
                                    Toast.makeText(activeContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
            }
        });
        // setOnClickListener marks a view clickable, which undid the earlier setClickable(false);
        // this puts the button back to disabled until a watcher sees a matching pair.
        submitButton.setClickable(false);

        passwordLayout = findViewById(R.id.passwd_lini_2);
        forgotPasswordLayout = findViewById(R.id.passwd_lini_1);
        emailInput = (MyEditText_Roboto_Regular) findViewById(R.id.email);
        forgotSubmitButton = (LinearLayout) findViewById(R.id.submit_btn_forgot);
        backToLoginText = (TextView) findViewById(R.id.back_to_login);
        incorrectEmailText = (MyTextView_Roboto_Regular) findViewById(R.id.incorrect_email);
        menuButton = findViewById(R.id.menu_button);

        // The value read here picks the visible layout and later decides whether submitButton
        // sends anything.
        page = getIntent().getStringExtra("page");
        if(page.equals("1")) {
            forgotPasswordLayout.setVisibility(View.VISIBLE);
        } else if (page.equalsIgnoreCase("2")) {
            passwordLayout.setVisibility(View.VISIBLE);
        } else {
            // Any mode other than "1" or "2" shows the password form with the current-password
            // field and its eye icon removed.
            passwordLayout.setVisibility(View.VISIBLE);
            currentPasswordInput.setVisibility(View.GONE);
            currentEyeIcon.setVisibility(View.GONE);
        }

        // Re-evaluates the pair after each edit of the confirm field. For example, with new
        // "secret1", typing confirm "secret" gives six characters but a mismatch, so the button
        // stays disabled; typing the final "1" makes them equal and enables it.
        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Resets the confirm tint before each change; onTextChanged then applies the final
                // tint for the new text.
                DrawableCompat.setTint(confirmPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextUnselect));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                incorrectPasswordText.setVisibility(View.GONE);
                // More than five means at least six characters; anything shorter dims the button,
                // unselects both tints and disables the button whatever the other field holds.
                if (confirmPasswordInput.getText().length() > 5) {
                    if (newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                        // Match: full-opacity button background, both fields tinted as selected,
                        // and clicks allowed.
                        submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                        DrawableCompat.setTint(newPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextSelect));
                        DrawableCompat.setTint(confirmPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextSelect));
                        submitButton.setClickable(true);
                    } else {
                        submitButton.setClickable(false);
                        submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                        DrawableCompat.setTint(confirmPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextUnselect));
                        DrawableCompat.setTint(newPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextUnselect));
                    }
                } else {
                    submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                    DrawableCompat.setTint(confirmPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextUnselect));
                    DrawableCompat.setTint(newPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextUnselect));
                    submitButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Mirror of the confirm watcher, keyed on the new field's length, so an edit in either
        // field re-checks the pair with the other field's current text.
        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                DrawableCompat.setTint(confirmPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextUnselect));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                incorrectPasswordText.setVisibility(View.GONE);
                // Same six-character threshold as the confirm watcher, measured on the new
                // password here.
                if (newPasswordInput.getText().length() > 5) {
                    if (newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                        submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                        DrawableCompat.setTint(newPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextSelect));
                        DrawableCompat.setTint(confirmPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextSelect));
                        submitButton.setClickable(true);
                    } else {
                        submitButton.setClickable(false);
                        submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                        DrawableCompat.setTint(confirmPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextUnselect));
                        DrawableCompat.setTint(newPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextUnselect));
                    }
                } else {
                    submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                    DrawableCompat.setTint(confirmPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextUnselect));
                    DrawableCompat.setTint(newPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextUnselect));
                    submitButton.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Current-password watcher: the button is enabled only when the current password has at
        // least six characters, at least one of new or confirm has six, and new equals confirm.
        currentPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int diff, int count) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int diff, int count) {
                if (currentPasswordInput.getText().length() > 5) {
                    // Only one of the two lengths must pass here, because the equality check that
                    // follows forces both to be identical. For example, current "oldpass", new
                    // "abc" and confirm "abcdef" pass this test through confirm but fail the
                    // match, so the button stays disabled.
                    if (newPasswordInput.getText().toString().length() > 5 || confirmPasswordInput.getText().toString().length() > 5) {
                        if (newPasswordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                            submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                            DrawableCompat.setTint(newPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextSelect));
                            DrawableCompat.setTint(confirmPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextSelect));
                            submitButton.setClickable(true);
                        } else {
                            submitButton.setClickable(false);
                            submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                            DrawableCompat.setTint(confirmPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextUnselect));
                            DrawableCompat.setTint(newPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextUnselect));
                        }
                    } else {
                        submitButton.setClickable(false);
                        submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                        DrawableCompat.setTint(confirmPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextUnselect));
                        DrawableCompat.setTint(newPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextUnselect));
                    }
                } else {
                    // Current password of five characters or fewer always gives the disabled look,
                    // whatever the other two fields hold.
                    submitButton.setClickable(false);
                    submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                    DrawableCompat.setTint(confirmPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextUnselect));
                    DrawableCompat.setTint(newPasswordInput.getBackground(), ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextUnselect));
                }
            }

            @Override
            public void afterTextChanged(Editable sequence) {

            }
        });

        eyePasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility check compares against TYPE_CLASS_TEXT plus the VISIBLE_PASSWORD
                // variation. Showing sets exactly that value, so the next tap hides the password
                // again by setting TYPE_CLASS_TEXT plus PASSWORD.
                if (newPasswordInput.getInputType() == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    newPasswordInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                    eyePasswordIcon.setImageDrawable(getDrawable(R.drawable.passwd_hide));
                    eyePasswordIcon.setColorFilter(ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextSelect), PorterDuff.Mode.SRC_IN);
                } else {
                    newPasswordInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyePasswordIcon.setImageDrawable(getDrawable(R.drawable.eye));
                    eyePasswordIcon.setColorFilter(ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextSelect), PorterDuff.Mode.SRC_IN);
                }
                // Changing the input type can move the cursor, so it is put back after the last
                // character.
                newPasswordInput.setSelection(newPasswordInput.getText().length());

            }
        });

        eyeConfirmPasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same show/hide toggle as the new-password eye, applied to the confirm field.
                if (confirmPasswordInput.getInputType() == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    confirmPasswordInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeConfirmPasswordIcon.setImageDrawable(getDrawable(R.drawable.passwd_hide));
                    eyeConfirmPasswordIcon.setColorFilter(ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextSelect), PorterDuff.Mode.SRC_IN);
                } else {
                    confirmPasswordInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    eyeConfirmPasswordIcon.setImageDrawable(getDrawable(R.drawable.eye));
                    eyeConfirmPasswordIcon.setColorFilter(ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextSelect), PorterDuff.Mode.SRC_IN);
                }
                confirmPasswordInput.setSelection(confirmPasswordInput.getText().length());
            }
        });

        currentEyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same show/hide toggle again, for the current-password field.
                if (currentPasswordInput.getInputType() == (EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
                    currentPasswordInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
                    currentEyeIcon.setImageDrawable(getDrawable(R.drawable.passwd_hide));
                    currentEyeIcon.setColorFilter(ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextSelect), PorterDuff.Mode.SRC_IN);
                } else {
                    currentPasswordInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    currentEyeIcon.setImageDrawable(getDrawable(R.drawable.eye));
                    currentEyeIcon.setColorFilter(ContextCompat.getColor(SetPasswordActivity.this, R.color.colorNeutraltextSelect), PorterDuff.Mode.SRC_IN);
                }
                currentPasswordInput.setSelection(currentPasswordInput.getText().length());
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int diff, int count) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int diff, int count) {
                // count is the number of characters inserted by this edit, not the field length. A
                // deletion gives 0, which falls to the unselected tint even if text remains, and
                // detaches the submit listener once the text left is no valid email.
                if (count > 0) {
                    // Any insertion tints the field as selected, whether or not the address is
                    // valid yet.
                    MainApplication.tintEditText(SetPasswordActivity.this, emailInput, R.color.colorNeutraltextSelect);
                    if (isValidEmail((sequence.toString().trim()))) {
                        forgotSubmitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                        // Each valid edit installs a new click listener that replaces the previous
                        // one. It reads sequence, the field's live text, when clicked.
                        forgotSubmitButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HashMap<String, String> map = new HashMap<>();
                                // The address is trimmed, as it was for validation; user_id is
                                // sent as the literal string "null".
                                map.put("email", sequence.toString().trim());
                                map.put("user_id", "null");
                                Call<JsonObject> jsonObjectCall = accountApi.checkEmail(map);
                                jsonObjectCall.enqueue(new Callback<JsonObject>() {
                                    @Override
                                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                        // Logs the raw check response at error level under "TAG".
                                        Log.e("TAG", "onResponse: " + response.body());
                                        if (response.body() == null) {
                                            Toast.makeText(SetPasswordActivity.this, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        JSONObject object = null;
                                        try {
                                            // response.body() is turned into a string and parsed
                                            // again with org.json. A null body is reported above
                                            // and never reaches this point.
                                            object = new JSONObject(response.body().toString());
                                            JSONObject errorObject = object.getJSONObject("error");
                                            // errCode 0 from the email check is treated as a
                                            // rejection: the label is shown, the field cleared and
                                            // turned pink. Any other code hides the label and
                                            // starts the reset request.
                                            if (errorObject.getInt("errCode") == 0) {
                                                incorrectEmailText.setVisibility(View.VISIBLE);
                                                // Clearing the text runs the email watcher with
                                                // count 0, which tints the field as unselected and
                                                // removes the submit listener because "" is no valid
                                                // email; the pink tint on the next line is applied
                                                // after that and so is the one that stays.
                                                emailInput.setText("");
                                                MainApplication.tintEditText(SetPasswordActivity.this, emailInput, R.color.colorPrimaryPink);
                                                Toast.makeText(activeContext, "Please Enter Valid Email", Toast.LENGTH_SHORT).show();

                                            } else {
                                                incorrectEmailText.setVisibility(View.GONE);
                                                HashMap<String, String> map = new HashMap<>();
                                                map.put("email", sequence.toString().trim());
                                                // The reset request carries the trimmed email and a
                                                // fixed origin value.
                                                map.put("origin", "//alpha.sampleapp.example/");
                                                Call<JsonObject> resetCall = ApiClient.getInstance(activeContext).getApi().forgotPassword(map);
                                                resetCall.enqueue(new Callback<JsonObject>() {
                                                    @Override
                                                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                                                        // On a 200 reply with an "error" object the server's
                                                        // message is shown and the field cleared, which
                                                        // again detaches the submit listener, so another
                                                        // request needs a new valid entry.
                                                        if (null != response.body() && response.code() == 200 && response.body().has("error")) {
                                                            JsonObject error = response.body().getAsJsonObject("error");
                                                            Toast.makeText(SetPasswordActivity.this, error.get("errMsg").getAsString(), Toast.LENGTH_SHORT).show();
                                                            emailInput.setText("");
                                                        } else {
                                                            if (activeContext != null)
                                                                Toast.makeText(activeContext, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(Call<JsonObject> call, Throwable t) {

                                                    }
                                                });

                                            }
                                        } catch (JSONException e) {
                                            // Reached when the body has no "error" object or that
                                            // object has no integer "errCode"; the stack trace is
                                            // printed and a generic toast shown.
                                            e.printStackTrace();
                                            Toast.makeText(SetPasswordActivity.this, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<JsonObject> call, Throwable t) {
                                        if (activeContext != null) {
                                            if (t instanceof SocketTimeoutException) {
                                                Toast.makeText(activeContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                                            } else
                                                Toast.makeText(activeContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }
                        });
                    } else {
                        // After an insertion that leaves an invalid address the button is dimmed
                        // and its listener removed, so a tap cannot send an address that no longer
                        // validates.
                        forgotSubmitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                        forgotSubmitButton.setOnClickListener(null);
                    }
                } else {
                    // A deletion that still leaves a valid address keeps both the existing
                    // listener and the button background.
                    MainApplication.tintEditText(SetPasswordActivity.this, emailInput, R.color.colorNeutraltextUnselect);
                    if (!isValidEmail(sequence.toString().trim())) {
                        forgotSubmitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                        forgotSubmitButton.setOnClickListener(null);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable sequence) {

            }
        });

        backToLoginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SplashActivity and finishes this screen so Back does not return to it.
                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                startActivity(intent);
                finish();
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the menu icon and built from R.menu.popup_menu on each
                // tap.
                PopupMenu popupMenu = new PopupMenu(activeContext, menuButton);
                popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Item "one" opens FeedbackActivity; "two" and "twenty" both open
                        // OthersActivity, passing page "1" and "0" respectively.
                        if (item.getItemId() == R.id.one) {
                            startActivity(new Intent(activeContext, FeedbackActivity.class));
                        }else if(item.getItemId() == R.id.two){
                            startActivity(new Intent(activeContext, OthersActivity.class).putExtra("page", "1"));
                        }else if(item.getItemId() == R.id.twenty){
                            startActivity(new Intent(activeContext, OthersActivity.class).putExtra("page", "0"));
                        }
                        // Returning true marks every item click as handled, including ids not
                        // matched above.
                        return true;
                    }
                });
                popupMenu.show();
            }
        });
    }

    private boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then finish() closes this screen.
        super.onBackPressed();
        finish();
    }
}
