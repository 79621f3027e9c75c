/*
 * Posts the push token from the "token" input, wrapped in a FlyyEvent, to the API through the
 * general client. FlyySubmitQuizScoreWorker queues this worker with a network constraint. The call
 * is enqueued asynchronously and doWork returns success at once, so the server's answer never
 * changes the work result.
 */
package velnenix.com.flyy.workers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.model.FlyyEvent;

public class FlyySendTokenWorker extends Worker {
    public FlyySendTokenWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        String token = getInputData().getString("token");
        FlyyEvent event = new FlyyEvent(token);
        Retrofit retrofit = FlyyAPIClient.getClient(getApplicationContext());

        retrofit.create(FlyyAPIInterface.class).send_token(event).enqueue(new Callback<FlyyEvent>() {
            @Override
            public void onResponse(Call<FlyyEvent> call, Response<FlyyEvent> response) {
                response.isSuccessful();
            }

            @Override
            public void onFailure(Call<FlyyEvent> call, Throwable t) {
                // A transport failure is only printed; nothing retries the token.
                t.printStackTrace();
            }
        });

        return new Result.Success();
    }
}
