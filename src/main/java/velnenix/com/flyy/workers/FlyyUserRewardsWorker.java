/*
 * Marks a scratch-card reward as scratched on the server and pushes the result to any open
 * screens. doWork needs a "tag" input. Only "update_reward" (any case) sends scratchReward with
 * the "ref_num" input. On an HTTP success the callback passes the offer value to
 * Flyy.scratchCardListener, refreshes wallet data, and sends the response body with code 234 to
 * the rewards and voucher handlers. It also sends an empty 132654 message to the stamps screen.
 */
package velnenix.com.flyy.workers;

import android.content.Context;
import android.os.Message;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.adapters.FlyyAdapterRewards;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyScratchReward;
import velnenix.com.flyy.views.FlyyStampsActivity;

public class FlyyUserRewardsWorker extends Worker {
    public Context context;

    public FlyyUserRewardsWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @Override
    public Result doWork() {
        String tag = getInputData().getString("tag");
        String ref_no = getInputData().getString("ref_num");
        // A null tag is the only case that returns failure. Any other tag that is not
        // "update_reward" returns success without a request.
        if (tag == null) {
            return new Result.Failure();
        }
        if (tag.equalsIgnoreCase("update_reward")) {
            Call<FlyyScratchReward> call = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).scratchReward(ref_no);
            call.enqueue(new Callback<FlyyScratchReward>() {
                @Override
                public void onResponse(Call<FlyyScratchReward> call, Response<FlyyScratchReward> response) {
                    if (response.isSuccessful()) {
                        // The listener needs a body and an offer, but the steps below run on any
                        // 2xx, so the handlers may receive a null body.
                        if (Flyy.scratchCardListener != null && response.body() != null && response.body().getFlyyUserOffer() != null) {
                            Flyy.scratchCardListener.onScratched(response.body().getFlyyUserOffer().getOfferValue());
                        }
                        // Wallet data is refreshed on every 2xx response, whatever the body holds.
                        FlyyUtility.fetchWalletData(context, null);
                        if (FlyyAdapterRewards.handler != null) { // Send message to Rewards Screen
                            // Each handler gets its own Message from the pool, because one Message
                            // instance cannot be queued to two handlers.
                            Message message = Message.obtain();
                            message.what = 234;
                            message.obj = response.body();
                            FlyyAdapterRewards.handler.sendMessage(message);
                        }

                        if (FlyyUtility.voucherSCHandler != null) { // Send message to Voucher Screen
                            Message message = Message.obtain();
                            message.what = 234;
                            message.obj = response.body();
                            FlyyUtility.voucherSCHandler.sendMessage(message);
                        }
                        if (FlyyStampsActivity.handler != null) {
                            FlyyStampsActivity.handler.sendEmptyMessage(132654);
                        }
                    }
                }

                @Override
                public void onFailure(Call<FlyyScratchReward> call, Throwable t) {
                    t.printStackTrace();
                }
            });
        }
        return new Result.Success();
    }
}
