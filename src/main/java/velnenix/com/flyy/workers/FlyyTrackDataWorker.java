/*
 * Reports one session record to the tracking API through FlyyTrackingAPIClient. The record is
 * built from the ext_uid, partner, model, platform and timestamp inputs. The call is
 * fire-and-forget: both callbacks are empty, and doWork returns success even when the tracking
 * client is null and nothing is sent.
 */
package velnenix.com.flyy.workers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyTrackingAPIClient;
import velnenix.com.flyy.model.FlyyUserTracker;

public class FlyyTrackDataWorker extends Worker {

    public SharedPreferences sharedPreferences;
    public Context context;

    public FlyyTrackDataWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public Result doWork() {

        final String ext_uid = getInputData().getString("ext_uid");
        final String partner = getInputData().getString("partner");
        final String model = getInputData().getString("model");
        final String platform = getInputData().getString("platform");
        // The timestamp arrives as a String under "timestamp" and is passed to FlyyUserTracker
        // unchanged; a missing input gives null.
        final String epoch = getInputData().getString("timestamp");

        // Uses the tracking client, separate from FlyyAPIClient. A null client skips the request.
        Retrofit retrofit = FlyyTrackingAPIClient.getClient(context);

        if (retrofit != null) {

            FlyyUserTracker flyyUserTracker = new FlyyUserTracker(ext_uid, partner, model, platform, epoch);
            Call<FlyyUserTracker> call = retrofit.create(FlyyAPIInterface.class).trackSession(flyyUserTracker);
            // The tracking response is not used
            call.enqueue(new Callback<FlyyUserTracker>() {
                @Override
                public void onResponse(Call<FlyyUserTracker> call, Response<FlyyUserTracker> response) {
                }

                @Override
                public void onFailure(Call<FlyyUserTracker> call, Throwable t) {
                }
            });
        }

        // Returned at once, so a dropped or failed tracking call never marks the work as failed.
        return new Result.Success();
    }
}
