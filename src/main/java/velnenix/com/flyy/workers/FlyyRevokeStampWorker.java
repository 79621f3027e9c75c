/*
 * Revokes a stamp by id for the live campaign id stored in preferences, then shows the server's
 * message and messages the rewards screen on the main thread. The call runs synchronously. A
 * transport error asks for a retry, codes 200 and 422 both count as success, and any other code
 * fails the work without touching the UI.
 */
package velnenix.com.flyy.workers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.RevokeResponseObjectFlyy;
import velnenix.com.flyy.views.scratch.FlyyWinRewardsAndGiftsActivity;

public class FlyyRevokeStampWorker extends Worker {

    public FlyyRevokeStampWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The same id is sent to the backend and later passed to the rewards screen as the obj of
        // message 125.
        final String id = getInputData().getString("id");

        Call<RevokeResponseObjectFlyy> call = FlyyAPIClient.getClient(getApplicationContext())
                .create(FlyyAPIInterface.class)
                .stampRevoked(id, FlyyUtility.getLiveCampaignIdFromSP(getApplicationContext()));
        // final so that the runnable posted to the main thread can read it.
        final Response<RevokeResponseObjectFlyy> response;
        try {
            // doWork runs on WorkManager's background thread, so the call is made here and its
            // answer decides the result.
            response = call.execute();
        } catch (IOException e) {
            // Transport failures ask WorkManager to retry the work under its backoff policy.
            return new Result.Retry();
        }
        // The toast and the rewards screen's messages go to the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RevokeResponseObjectFlyy responseObject = response.body();
                // A 422 is handled exactly like a 200: its message is still shown and the screen
                // is still told.
                if(response.code() == 200 || response.code() == 422){
                    // Nothing is shown or sent when the body or its message is missing, even
                    // though the work still succeeds.
                    if(responseObject != null && responseObject.getMessage() != null){
                        Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                        // Message 2 goes first and message 125 second, each only while the static
                        // handler is set. Message 2 carries the gift request attribute id when
                        // there is one; otherwise its obj stays null.
                        if(FlyyWinRewardsAndGiftsActivity.handler != null) {
                            Message message = Message.obtain();
                            message.what = 2;
                            // response.body() is the same object as responseObject above.
                            if(response.body() != null && response.body().getGiftRequestCustomAttribute() != null)
                                message.obj = response.body().getGiftRequestCustomAttribute().getId();
                            FlyyWinRewardsAndGiftsActivity.handler.sendMessage(message);
                        }
                        if(FlyyWinRewardsAndGiftsActivity.handler != null){
                            Message message = Message.obtain();
                            message.what = 125;
                            message.obj = id;
                            FlyyWinRewardsAndGiftsActivity.handler.sendMessage(message);
                        }
                    }
                }
            }
        });

        // Any other response code is final, so the work fails without repeating.
        return response.code() == 200 || response.code() == 422 ? new Result.Success() : new Result.Failure();
    }
}
