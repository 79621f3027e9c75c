package velnenix.com.flyy.workers;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.RevokeResponseObjectFlyy;
import velnenix.com.flyy.views.scratch.FlyyWinRewardsAndGiftsActivity;

/**
 * Revokes the stamp whose id is in the input data, together with the live campaign id from
 * FlyyUtility.
 */
public class FlyyRevokeStampWorker extends Worker {

    public FlyyRevokeStampWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        final String id = getInputData().getString("id");

        Call<RevokeResponseObjectFlyy> call = FlyyAPIClient.getClient(getApplicationContext())
                .create(FlyyAPIInterface.class)
                .stampRevoked(id, FlyyUtility.getLiveCampaignIdFromSP(getApplicationContext()));
        call.enqueue(new Callback<RevokeResponseObjectFlyy>() {
            @Override
            public void onResponse(Call<RevokeResponseObjectFlyy> call, Response<RevokeResponseObjectFlyy> response) {
                RevokeResponseObjectFlyy responseObject = response.body();
                // Both 200 and 422 count as a final answer. The backend message is shown as a
                // toast and the rewards screen is notified.
                if(response.code() == 200 || response.code() == 422){
                    // Without a message nothing is shown and the screen is not notified, even on
                    // 200.
                    if(responseObject != null && responseObject.getMessage() != null){
                        Toast.makeText(getApplicationContext(), responseObject.getMessage(), Toast.LENGTH_SHORT).show();
                        if(FlyyWinRewardsAndGiftsActivity.handler != null) {
                            // Message 2 carries the gift request attribute id when the body has
                            // one. Otherwise its obj stays null.
                            Message message = Message.obtain();
                            message.what = 2;
                            if(response.body() != null && response.body().getGiftRequestCustomAttribute() != null)
                                message.obj = response.body().getGiftRequestCustomAttribute().getId();
                            FlyyWinRewardsAndGiftsActivity.handler.sendMessage(message);
                        }
                        if(FlyyWinRewardsAndGiftsActivity.handler != null){
                            // Message 125 carries the revoked stamp id.
                            Message message = Message.obtain();
                            message.what = 125;
                            message.obj = id;
                            FlyyWinRewardsAndGiftsActivity.handler.sendMessage(message);
                        }
                    }
                }else{
                    // Retry the revoke request on any other response code
                    doWork();
                }
            }

            @Override
            public void onFailure(Call<RevokeResponseObjectFlyy> call, Throwable t) {
                // Transport failures repeat the whole request the same way, with no delay, until a
                // 200 or 422 arrives.
                doWork();
            }
        });

        return new Result.Success();
    }
}
