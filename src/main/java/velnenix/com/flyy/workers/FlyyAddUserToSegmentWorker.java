package velnenix.com.flyy.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

import retrofit2.Call;

import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;

/**
 * Sends the segment title and key to the backend once. A rejected request ends the work; a failed
 * one is retried by WorkManager.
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
        try {
            // Any error code is final, so the work ends without repeating.
            return call.execute().isSuccessful() ? new Result.Success() : new Result.Failure();
        } catch (IOException e) {
            e.printStackTrace();
            // Transport failures ask WorkManager to retry the work under its backoff policy.
            return new Result.Retry();
        }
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
