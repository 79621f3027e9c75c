package velnenix.com.flyy.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;

/**
 * Sends the segment title and key to the backend once. A rejected or failed request is handed back
 * to Flyy.addUserToSegment with the same title and key.
 */
public class FlyyAddUserToSegmentWorker extends Worker {

    public Context context;

    public FlyyAddUserToSegmentWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        final String title = getInputData().getString("flyy_segment_title");
        final String key = getInputData().getString("flyy_segment_key");

        FlyyUserSegment segment = new FlyyUserSegment(title, key);

        Call<FlyyUserSegment> call = FlyyAPIClient.getClient(getApplicationContext())
                .create(FlyyAPIInterface.class)
                .addUserToSegment(segment);
        call.enqueue(new Callback<FlyyUserSegment>() {
            @Override
            public void onResponse(Call<FlyyUserSegment> call, Response<FlyyUserSegment> response) {
                if (!response.isSuccessful()) {
                    Flyy.addUserToSegment(title, key);
                }
            }

            @Override
            public void onFailure(Call<FlyyUserSegment> call, Throwable t) {
                t.printStackTrace();
                Flyy.addUserToSegment(title, key);
            }
        });

        // Success is returned as soon as the call is enqueued, before any response arrives, so
        // WorkManager itself never retries this work.
        return new Result.Success();
    }

    /**
     * Body of the segment request and response, built from the two input strings as given.
     */
    public static class FlyyUserSegment {
        public String segment_title;
        public String segment_key;

        public FlyyUserSegment(String segment_title, String segment_key) {
            this.segment_title = segment_title;
            this.segment_key = segment_key;
        }
    }
}
