/*
 * Reports a notification event to the backend for a notification id and an offer id. The event
 * type picks the received or clicked endpoint, and the event source goes along with it. The call
 * runs synchronously, so the HTTP outcome decides the work result.
 */
package velnenix.com.flyy.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

import retrofit2.Call;

import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.model.FlyyNotificationData;

public class FlyyNotificationDataWorker extends Worker {
    public FlyyNotificationDataWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        final String event_type = getInputData().getString("flyy_notification_event_type");
        // A missing id or offer id falls back to 0 and is sent as 0.
        int __flyy_notification_id = getInputData().getInt("flyy_notification_id", 0);
        int __flyy_offer_id = getInputData().getInt("flyy_offer_id", 0);
        String flyy_event_source = getInputData().getString("flyy_event_source");

        final int flyy_notification_id = __flyy_notification_id;
        final int flyy_offer_id = __flyy_offer_id;

        FlyyNotificationData data = new FlyyNotificationData(flyy_notification_id, flyy_offer_id);
        Call<FlyyNotificationData> call;
        // The match ignores case, so "RECEIVED" goes to the received endpoint, while any other
        // value, such as "clicked" or "opened", goes to the clicked endpoint.
        if (event_type.equalsIgnoreCase("received")) {
            call = FlyyAPIClient.getClient(getApplicationContext())
                    .create(FlyyAPIInterface.class)
                    .send_notification_received(data, flyy_event_source);
        } else {
            call = FlyyAPIClient.getClient(getApplicationContext())
                    .create(FlyyAPIInterface.class)
                    .send_notification_clicked(data, flyy_event_source);
        }
        try {
            // Any error code is final, so the work ends without repeating.
            return call.execute().isSuccessful() ? new Result.Success() : new Result.Failure();
        } catch (IOException e) {
            e.printStackTrace();
            // Transport failures ask WorkManager to retry the work under its backoff policy.
            return new Result.Retry();
        }
    }
}
