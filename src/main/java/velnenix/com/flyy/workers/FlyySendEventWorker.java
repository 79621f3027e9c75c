/*
 * Sends one key/value event to the backend and acts on the reply. On success it clears the key's
 * retry count; for user or token events it also requests app info, queues a pending scratch-card
 * check and sends the Firebase token, and it then fires the one-shot completion callback. On an
 * HTTP error or a transport failure it waits five seconds and calls Flyy.sendEvent again, counting
 * the attempts in default preferences under the event key itself. The call is queued, so doWork
 * returns success at once, and retries come from new sends rather than from WorkManager.
 */
package velnenix.com.flyy.workers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyEvent;

public class FlyySendEventWorker extends Worker {
    public Context getContext() {
        return context;
    }

    public Context context;
    /**
     * Holds the retry counters, each stored as an int under its event key.
     */
    SharedPreferences app_preferences;

    public FlyySendEventWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Queues FlyyCheckSCPendingWorker with a connected-network constraint, so WorkManager holds it
     * until the device is online.
     */
    final void checkSCPending(){
        Constraints.Builder builder = new Constraints.Builder();
        builder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = builder.build();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(FlyyCheckSCPendingWorker.class)
                .setConstraints(constraints)
                .build();
        FlyyUtility.getWorkManager(context).enqueue(workRequest);
    }

    @NonNull
    @Override
    public Result doWork() {
        final String key = getInputData().getString("key");
        final String value = getInputData().getString("value");
        boolean is_internal = false;

        // Reads the raw map, so an absent value or a non-Boolean value leaves the flag false.
        Object o = getInputData().getKeyValueMap().get("is_internal");
        if(o instanceof Boolean)
            is_internal = (boolean)o;

        // A single editor is shared by the success path and both retry paths; commit writes
        // synchronously before the next step.
        final SharedPreferences.Editor editor = app_preferences.edit();

        FlyyEvent flyyEvent = new FlyyEvent(key, value);
        // The key, value and internal flag are passed to the client factory as well as placed in
        // the request body.
        Call<FlyyEvent> call = FlyyAPIClient.getClient(getApplicationContext(), key, value, is_internal)
                .create(FlyyAPIInterface.class)
                .send_event(flyyEvent);
        call.enqueue(new Callback<FlyyEvent>() {
            @Override
            public void onResponse(Call<FlyyEvent> call, Response<FlyyEvent> response) {
                if (response.isSuccessful()) {
                    FlyyEvent responseEvent = response.body();
                    if (responseEvent != null && responseEvent.isSuccess()) {
                        // Removing the key resets its retry counter, so a later failure of the
                        // same key counts from 0 again.
                        editor.remove(key);
                        editor.commit();

                        // Only these four keys trigger the follow-up calls; any other key goes
                        // straight to the completion callback.
                        List<String> user_events = Arrays.asList("set_user", "set_new_user", "set_token", "set_new_token");

                        if (user_events.contains(key)) {
                            Flyy.checkAppInfo();

                            checkSCPending();
                            FlyyUtility.sendFirebaseToken(context);
                        }

                        // FlyyAppInfoWorker fires and clears this same field too, so it is called
                        // once, by whichever success comes first.
                        if (Flyy.taskComplete != null) {
                            Flyy.taskComplete.onComplete();
                            Flyy.taskComplete = null;
                        }
                    }
                } else {
                    // Retry after 5 seconds, at most 9 times per event key
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Example: a stored count of 0 becomes 1 and the event is resent; a
                            // count of 8 becomes 9 and it is resent; a count of 9 stops. That
                            // gives at most nine resends until a success removes the key.
                            int retries = app_preferences.getInt(key, 0);
                            if (retries < 9) {
                                retries++;
                                editor.putInt(key, retries);
                                editor.commit();

                                Flyy.sendEvent(key, value);
                            }
                        }
                    }, 5000L);
                }
            }

            @Override
            public void onFailure(Call<FlyyEvent> call, Throwable t) {
                t.printStackTrace();
                // new Handler() binds to the looper of the thread running this callback, which on
                // Android is by default the main thread for Retrofit's callbacks.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int retries = app_preferences.getInt(key, 0);
                        if (retries < 9) {
                            retries++;
                            editor.putInt(key, retries);
                            editor.commit();

                            Flyy.sendEvent(key, value);
                        }
                    }
                }, 5000L);
            }
        });

        // Returned right after the call is queued; retries never go through WorkManager's backoff.
        return new Result.Success();
    }
}
