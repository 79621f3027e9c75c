/*
 * Decides where the app opens on launch. A user without login state "1" goes to the walkthrough. A
 * push-notification launch opens a profile for type "3", or otherwise fetches the notified post
 * and opens the feed with it. Any other launch waits 500 ms, then opens the feed when the interest
 * state is "1" and the interest chooser otherwise; openDefaultScreen repeats that choice when the
 * post fetch fails or returns nothing.
 */
package com.sybenor.bucketlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.appsee.Appsee;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivity extends AppCompatActivity {
    /**
     * The delayed routing task, kept so onPause can cancel it and onResume can restart it. It
     * stays null unless the plain launch path ran.
     */
    Runnable pendingRunnable;
    private Context context;
    ImageView splashImage;
    ProgressBar progressBar;
    final Handler handler = new Handler();
    private Integer retryCount = 0;
    private static final String TAG = SplashActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Appsee.start();
        setContentView(R.layout.activity_splash);

        Appsee.start();
        context = SplashActivity.this;
        progressBar = findViewById(R.id.pBar);
        splashImage = findViewById(R.id.splash_image);

        Intent receivingIntent = getIntent();
        // Notification extras. The notification route needs pushnotification equal to "yes" and
        // ntype present, and uid, pid and bid pick the target.
        String isPush = receivingIntent.getStringExtra("pushnotification");
        String notificationType = receivingIntent.getStringExtra("ntype");
        String postId = receivingIntent.getStringExtra("pid");
        String bucketId = receivingIntent.getStringExtra("bid");
        String userId = receivingIntent.getStringExtra("uid");
        if (!SessionPrefs.getLoginState(SplashActivity.this).equalsIgnoreCase("1")) {

            startActivity(new Intent(SplashActivity.this, WalkthroughActivity.class));
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            finish();

        } else if (notificationType != null && isPush != null && isPush.equalsIgnoreCase("yes")) {
            // Type "3" opens a profile: the uid from the notification when given, else the
            // signed-in user's own key.
            if (notificationType.equalsIgnoreCase("3")) {
                if (userId != null) {
                    MainApplication.openProfile(userId, context, Profile.class);
                    finish();
                } else {
                    MainApplication.openProfile(SessionPrefs.getUserKey(context), context, Profile.class);
                    finish();
                }
            } else {
                // This screen stays open until the post request returns. Without a post it falls
                // back to the usual start screen.
                openNotificationTarget(bucketId, postId, context);
            }

        } else {
            // Routing waits 500 ms. Interest state "1" opens the feed as a fresh task and anything
            // else opens the interest chooser; SignUp2Activity's sign-in sets that state to "0".
            handler.postDelayed(pendingRunnable = new Runnable() {
                @Override
                public void run() {
                    if (SessionPrefs.getInterestState(context).equalsIgnoreCase("1")) {
                        Log.d("xscncsmd", "rnning");
                        startActivity(new Intent(SplashActivity.this, FeedActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));

                        finish();
                    } else {
                        startActivity(new Intent(context, ChooseInterestActivity.class));
                        finish();
                    }
                }
            }, 500);
        }

        // Runs on every route, even after finish() was called above, loading the saved conversion
        // data into MainApplication.dataMap.
        MainApplication.dataMap = SessionPrefs.getConversionData(context);
        Log.e(TAG, "apiCallStoreConversionData: @@@@@@@@@@@@@" + MainApplication.dataMap);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the wait with a full 500 ms each time the screen returns. Removing the task
        // first keeps two copies from being queued.
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
            handler.postDelayed(pendingRunnable, 500);
        }
    }

    @Override
    protected void onPause() {
        // Cancels the pending route so a paused splash screen does not navigate; onResume queues
        // it again.
        super.onPause();
        if (handler != null)
            handler.removeCallbacks(pendingRunnable);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Requests the notified post by bucket id bId and post id pId, with fixed lt "5" and st "0",
     * signed with the saved token and user key.
     */
    private void openNotificationTarget(String bId, String pId, final Context context) {
        final HashMap<String, String> bucketMap = new HashMap<>();
        bucketMap.put("bid", bId);
        bucketMap.put("pids", pId);
        bucketMap.put("lt", "5");
        bucketMap.put("st", "0");
        ApiClient.getInstance(context).getService().getPosts(bucketMap, SessionPrefs.getToken(context), SessionPrefs.getUserKey(context)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null && response.code() == 200) {
                    JsonObject root = response.body();
                    if (root.has("result")) {
                        // An empty result array falls back to the usual start screen.
                        if (root.get("result").isJsonArray() && root.get("result").getAsJsonArray().size() > 0) {
                            // The first post is stored in MainApplication.jsonResponse before the
                            // feed opens.
                            MainApplication.jsonResponse = response.body().get("result").getAsJsonArray().get(0).getAsJsonObject();

                            Intent intent = new Intent(SplashActivity.this, FeedActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            openDefaultScreen();
                        }
                    } else {
                        openDefaultScreen();
                    }
                } else {
                    // Bad replies and network failures show a toast and still leave this screen
                    // through openDefaultScreen.
                    if (context != null) {
                        Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                    }
                    openDefaultScreen();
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
                openDefaultScreen();
            }
        });
    }

    /**
     * Makes the same choice as the delayed task in onCreate, without the delay; finish() runs on
     * both branches.
     */
    private void openDefaultScreen() {
        if (SessionPrefs.getInterestState(context).equalsIgnoreCase("1")) {
            startActivity(new Intent(SplashActivity.this, FeedActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        } else {
            startActivity(new Intent(context, ChooseInterestActivity.class));
        }
        finish();
    }
}
