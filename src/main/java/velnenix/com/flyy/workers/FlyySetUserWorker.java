/*
 * Registers the external user id and referral code with the server, then runs the post-login
 * steps. doWork reads "key", "ext_uid" and "referral_code" and enqueues setUserId. A success body
 * removes the preference stored under key, refreshes app info, schedules FlyyCheckSCPendingWorker,
 * sends the Firebase token and runs Flyy.taskComplete once. An HTTP error or a transport failure
 * waits 5 seconds, increments a retry counter stored under key, and calls Flyy.setUser(ext_uid,
 * true) again.
 */
package velnenix.com.flyy.workers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyySetUserId;

public class FlyySetUserWorker extends Worker {

    public Context context;
    final SharedPreferences app_preferences;

    public FlyySetUserWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
        app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Queues a one-time FlyyCheckSCPendingWorker through FlyyUtility.getWorkManager. The worker
     * waits until the device has a network connection and takes no input data.
     */
    final void checkSCPending() {
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = constraintsBuilder.build();

        WorkRequest.Builder requestBuilder =
                new OneTimeWorkRequest.Builder(FlyyCheckSCPendingWorker.class)
                        .setConstraints(constraints);
        TimeUnit unit = TimeUnit.MINUTES;
        // The cast holds because the builder was constructed as OneTimeWorkRequest.Builder; only
        // the variable's declared type is wider.
        OneTimeWorkRequest pendingSCCheckRequest = ((OneTimeWorkRequest.Builder) requestBuilder).build();
        FlyyUtility.getWorkManager(context).enqueue(pendingSCCheckRequest);
    }

    @Override
    public Result doWork() {
        final String key = getInputData().getString("key");
        final String ext_uid = getInputData().getString("ext_uid");
        final String referral_code = getInputData().getString("referral_code");

        // One editor is shared by the success and retry paths. Its edits persist only when apply
        // is called.
        final SharedPreferences.Editor editor = app_preferences.edit();

        final FlyySetUserId user = new FlyySetUserId(ext_uid, referral_code);
        Call<FlyySetUserId> call = FlyyAPIClient.getClient(getApplicationContext()).create(FlyyAPIInterface.class).setUserId(user);
        call.enqueue(new Callback<FlyySetUserId>() {
            @Override
            public void onResponse(Call<FlyySetUserId> call, Response<FlyySetUserId> response) {
                if (response.isSuccessful()) {
                    // A 2xx response with a null or unsuccessful body takes neither branch: no
                    // retry, no counter change and no callback.
                    if (response.body() != null && response.body().isSuccess()) {
                        // Remove the key on success
                        editor.remove(key);
                        editor.apply();

                        Flyy.checkAppInfo();
                        // Check if any pending SC for this user id at server
                        checkSCPending();
                        // Sending push notification token
                        FlyyUtility.sendFirebaseToken(context);
                        if (Flyy.taskComplete != null) {
                            Flyy.taskComplete.onComplete();
                            Flyy.taskComplete = null;
                        }
                    }
                } else {
                    // new Handler() binds to the looper of the thread that delivers the Retrofit
                    // callback, and the retry runs there after 5000 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The counter allows 9 retries. For example, it reads 8, writes 9 and
                            // retries; the next failure reads 9 and stops.
                            int retry = app_preferences.getInt(key, 0);
                            if (retry < 9) {
                                editor.putInt(key, retry + 1);
                                editor.apply();
                                Flyy.setUser(ext_uid, true);
                            }
                        }
                    }, 5000);// 5 seconds
                }
            }

            @Override
            public void onFailure(Call<FlyySetUserId> call, Throwable t) {
                t.printStackTrace();
                // Same delayed retry as the HTTP-error path, sharing the counter stored under key.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int retry = app_preferences.getInt(key, 0);
                        if (retry < 9) {
                            editor.putInt(key, retry + 1);
                            editor.apply();
                            Flyy.setUser(ext_uid, true);
                        }
                    }
                }, 5000);// 5 seconds
            }
        });

        return new Result.Success();
    }
}
