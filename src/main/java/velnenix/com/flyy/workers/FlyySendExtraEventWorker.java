/*
 * Sends a single key/value event to the events API, either directly through the static
 * sendExtraEvent or from WorkManager, where doWork reads the "key" and "value" inputs and hands
 * them to the same method. The request is enqueued asynchronously. Only a successful response
 * whose body reports success runs the shared one-shot Flyy.taskComplete callback.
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

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.model.FlyyEvent;

public class FlyySendExtraEventWorker extends Worker {

    public Context context;
    private SharedPreferences app_preferences;

    public FlyySendExtraEventWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
        app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Can be called without scheduling a worker. A null context, or a null events client, returns
     * at once, so nothing is sent and no callback runs.
     */
    public static void sendExtraEvent(Context context, String key, String val) {
        if (context == null) {
            return;
        }
        final FlyyEvent data = new FlyyEvent(key, val);

        Retrofit retrofit = FlyyAPIClient.getEventsAPIClient(context);
        if (retrofit != null) {
            Call<FlyyEvent> call =  retrofit.create(FlyyAPIInterface.class).sendExtraEvent(data);
            call.enqueue(new Callback<FlyyEvent>() {
                @Override
                public void onResponse(Call<FlyyEvent> call, Response<FlyyEvent> response) {
                    if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                        // Clearing the callback right after running it makes it fire once; a later
                        // success finds null and skips it.
                        if (Flyy.taskComplete != null) {
                            Flyy.taskComplete.onComplete();
                            Flyy.taskComplete = null;
                        }
                    }
                }

                @Override
                public void onFailure(Call<FlyyEvent> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }

    }

    @Override
    public Result doWork() {
        // Missing inputs come back as null and are passed into FlyyEvent unchanged.
        final String key = getInputData().getString("key");
        final String value = getInputData().getString("value");

        // enqueue returns immediately, so the worker reports success before the server answers. A
        // network failure is only printed.
        FlyySendExtraEventWorker.sendExtraEvent(context, key, value);

        return new Result.Success();
    }
}
