/*
 * Collects feedback as a name, an email and a description, posts them to the server, and closes
 * the screen when the reply's error code is 0. Submit starts disabled. On every change, each
 * field's TextWatcher re-checks all three inputs, using its own changed text and the other two
 * fields' current text. Submit is enabled only when name and description are non-empty and the
 * trimmed email passes isValidEmail. The static activityContext is set in onCreate, serves the
 * network call, toasts and analytics, and is cleared in onDestroy.
 */
package com.sybenor.bucketlist.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.utils.Utils;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.customFonts.MyEditText_Roboto_Regular;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FeedbackActivity extends AppCompatActivity {

    /**
     * Static reference to the last created activity; cleared when that activity is destroyed.
     */
    private static Context activityContext;

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_feedback);

        /* Set Status Bar color */
        activityContext = FeedbackActivity.this;
        Utils.setStatusBarColor(this, R.color.skills_tag_color);
        Log.e("TAG", "onCreate: ^^^^^^^^^^^^^^^^^");

        findViewById(R.id.backBtn).setOnClickListener(view -> {
            finish();
        });

        // These fields are declared further down. They must be bound here, before the listeners
        // that read them are attached.
        submitButton  = findViewById(R.id.submit);
        descriptionInput = findViewById(R.id.tell_us);
        nameInput = findViewById(R.id.full_name);
        emailInput = findViewById(R.id.email);

        // Starts disabled because all three fields start empty; the dimmed corner_crv_alpha
        // background set below matches this state.
        submitButton.setEnabled(false);

        submitButton.setOnClickListener(view -> {

            HashMap<String,String> map = new HashMap<>();
            // Only the email is trimmed; name and description are sent as typed, and feedback is
            // always 0.
            map.put("email",emailInput.getText().toString().trim());
            map.put("description",descriptionInput.getText().toString());
            map.put("feedback","0");
            map.put("name",nameInput.getText().toString());

                Call<JsonObject> responseCall = ApiClient.getInstance(activityContext).getApi().submitFeedback(map);
                responseCall.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JSONObject jsonObject = null;
                        try {
                            // A null body, which happens on an HTTP error status, leaves the
                            // form open with no message.
                            if (response.body() == null) {
                                return;
                            }
                            // The Gson body is re-parsed with org.json from its JSON text.
                            jsonObject = new JSONObject(response.body().toString());
                            // The code sits inside an error object. A missing error object or
                            // errCode throws JSONException, which is only printed. Any nonzero
                            // code leaves the form open with no message.
                            Integer errorCode = jsonObject.getJSONObject("error").getInt("errCode");
                            if (errorCode == 0) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // The static reference is checked because the activity may be destroyed
                        // before the failure arrives; both branches show the same short message.
                        if (activityContext != null) {
                            if(t instanceof SocketTimeoutException){
                                Toast.makeText(activityContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activityContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });

            // Logged on every tap as soon as the request is queued, before its outcome is known.
            AnalyticsLogger.logFeedbackSubmit(activityContext);
        });

        submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));

        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (nameInput.getText().toString().length() > 0) {

                    if (isValidEmail(emailInput.getText().toString().trim())) {
                        if (s.toString().length() > 0) {
                            submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                            submitButton.setEnabled(true);
                        } else {
                            submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                            submitButton.setEnabled(false);
                        }
                    } else {
                        submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                        submitButton.setEnabled(false);
                    }
                } else {
                    submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                    submitButton.setEnabled(false);
                }

                // count is the number of characters inserted by this edit, so a deletion sets the
                // unselected tint here. afterTextChanged then retints by total length, which
                // decides the final colour. Example: deleting one character from "ab" tints
                // unselected here, then selected there, since one character remains.
                if (count > 0) {
                    MainApplication.setTextTint(FeedbackActivity.this,descriptionInput,R.color.colorNeutraltextSelect);
                } else {
                    MainApplication.setTextTint(FeedbackActivity.this,descriptionInput,R.color.colorNeutraltextUnselect);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if(s.toString().length() > 0){
                    MainApplication.setTextTint(FeedbackActivity.this,descriptionInput,R.color.colorNeutraltextSelect);
                } else {
                    MainApplication.setTextTint(FeedbackActivity.this,descriptionInput,R.color.colorNeutraltextUnselect);
                }
            }
        });

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Same three checks as the other watchers, in the order description, name, email;
                // here the email tested is the new text s.
                if (descriptionInput.getText().toString().length() > 0) {

                    if (nameInput.getText().toString().length() > 0) {

                        if (isValidEmail(s.toString().trim())) {
                            submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                            submitButton.setEnabled(true);
                        } else {
                            submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                            submitButton.setEnabled(false);
                        }
                    } else {
                        submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                        submitButton.setEnabled(false);
                    }
                } else {
                    submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                    submitButton.setEnabled(false);
                }

                if (count > 0) {
                    MainApplication.setTextTint(FeedbackActivity.this,emailInput,R.color.colorNeutraltextSelect);
                } else {
                    MainApplication.setTextTint(FeedbackActivity.this,emailInput,R.color.colorNeutraltextUnselect);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if(s.toString().length() > 0){
                    MainApplication.setTextTint(FeedbackActivity.this,emailInput,R.color.colorNeutraltextSelect);
                } else {
                    MainApplication.setTextTint(FeedbackActivity.this,emailInput,R.color.colorNeutraltextUnselect);
                }
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (descriptionInput.getText().toString().length() > 0) {

                    if (isValidEmail(emailInput.getText().toString().trim())) {
                        // The tint set in these branches is overwritten by the count check below.
                        if (s.toString().length() > 0) {
                            submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
                            submitButton.setEnabled(true);
                            MainApplication.setTextTint(FeedbackActivity.this,nameInput,R.color.colorNeutraltextSelect);
                        } else {
                            submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                            submitButton.setEnabled(false);
                            MainApplication.setTextTint(FeedbackActivity.this,nameInput,R.color.colorNeutraltextUnselect);
                        }

                    } else {
                        submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                        submitButton.setEnabled(false);
                    }
                } else {
                    submitButton.setBackgroundDrawable(getDrawable(R.drawable.corner_crv_alpha));
                    submitButton.setEnabled(false);
                }

                if (count > 0) {
                    MainApplication.setTextTint(FeedbackActivity.this,nameInput,R.color.colorNeutraltextSelect);
                } else {
                    MainApplication.setTextTint(FeedbackActivity.this,nameInput,R.color.colorNeutraltextUnselect);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                if(s.toString().length() > 0){
                    MainApplication.setTextTint(FeedbackActivity.this,nameInput,R.color.colorNeutraltextSelect);
                } else {
                    MainApplication.setTextTint(FeedbackActivity.this,nameInput,R.color.colorNeutraltextUnselect);
                }
            }
        });

    }

    /**
     * TextUtils.isEmpty is true for null or empty, so both fail before the pattern runs. Callers
     * trim first, so surrounding spaces don't affect the match.
     */
    private boolean isValidEmail(String emailStr) {
        return (!TextUtils.isEmpty(emailStr) && android.util.Patterns.EMAIL_ADDRESS.matcher(emailStr).matches());
    }

    /**
     * Bound in onCreate and null before it.
     */
    LinearLayout submitButton;
    MyEditText_Roboto_Regular descriptionInput;
    MyEditText_Roboto_Regular nameInput;
    MyEditText_Roboto_Regular emailInput;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

        // Runs after finish; activityContext is still set here because onDestroy has not yet run.
        AnalyticsLogger.logFeedbackBack(activityContext);
    }

    @Override
    protected void onDestroy() {
        // Clears only if the static still points at this instance, so a newer FeedbackActivity
        // created before this one is destroyed keeps its reference.
        if (activityContext == this) {
            activityContext = null;
        }
        super.onDestroy();
    }
}
