/*
 * Fetches the app settings from the backend and, when the reply reports success, applies them. It
 * queues the pending user-data work request, stores each display flag in preferences, fires and
 * clears the one-shot completion callback, refreshes wallet data, may open a popup activity and
 * messages the offers screen. The request is queued asynchronously, so doWork returns success
 * before the reply arrives, and the work result never reflects how the request went. State is
 * shared through static fields on Flyy and FlyyOffersActivity, which are read and written here.
 */
package velnenix.com.flyy.workers;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyAppInfo;
import velnenix.com.flyy.views.FlyyDialogActivity;
import velnenix.com.flyy.views.FlyyOffersActivity;

public class FlyyAppInfoWorker extends Worker {
    /**
     * Kept from the constructor because the callback below uses it after doWork has already
     * returned.
     */
    public Context context;

    public FlyyAppInfoWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {
        // A client is built for each run, and the app_info call goes through it.
        Call<FlyyAppInfo> call = FlyyAPIClient.getClient(getApplicationContext())
                .create(FlyyAPIInterface.class)
                .app_info();

        // enqueue runs the request on Retrofit's own thread and calls back later, so nothing below
        // waits for the reply.
        call.enqueue(new Callback<FlyyAppInfo>() {
            @Override
            public void onResponse(Call<FlyyAppInfo> call, Response<FlyyAppInfo> response) {
                // Only an HTTP success with a non-null body whose success flag is set goes
                // further; every other reply is ignored without logging.
                if (response.isSuccessful()) {
                    FlyyAppInfo flyyAppInfo = response.body();
                    if (flyyAppInfo != null) {
                        if (flyyAppInfo.getSuccess()) {
                            // The static user-data request is queued again each time app info
                            // succeeds, provided it is non-null.
                            if (Flyy.setUserDataWorkRequest != null) {
                                FlyyUtility.getWorkManager(context).enqueue(Flyy.setUserDataWorkRequest);
                            }

                            if (flyyAppInfo.getInfo() != null) {
                                Flyy.sendUIEventsCallback = flyyAppInfo.getInfo().isSendUIEventsCallback();

                                // The whole info object is saved first, and each display flag is
                                // then saved under its own setter so other screens can read them
                                // one by one.
                                FlyyUtility.saveAppInfoToSP(context, flyyAppInfo.getInfo());
                                FlyyUtility.saveShowWallet(context, flyyAppInfo.getInfo().isShowWallet());
                                FlyyUtility.saveShowButtonInRewardsScreen(context, flyyAppInfo.getInfo().isShowActionButtonInRewards());
                                FlyyUtility.saveShowCurrencyNameOffers(context, flyyAppInfo.getInfo().isOffersShowCurrencyName());
                                FlyyUtility.saveShowCurrencyListOffers(context, flyyAppInfo.getInfo().isOffersShowCurrencyList());
                                FlyyUtility.saveShowCurrencyNameRewards(context, flyyAppInfo.getInfo().isRewardsShowCurrencyName());
                                FlyyUtility.saveShowCurrencyListRewards(context, flyyAppInfo.getInfo().isRewardsShowCurrencyList());
                                FlyyUtility.saveShowScratchableRewardWonPopup(context, flyyAppInfo.getInfo().isShowScratchableRewardWonPopup());
                                FlyyUtility.saveShowNativeTournamentScreenAndURL(context, flyyAppInfo.getInfo().isNativeTournamentScreen(), flyyAppInfo.getInfo().getTournamentUrl());

                                // The callback is cleared right after it is called so that it
                                // fires once. FlyySendEventWorker fires and clears the same field,
                                // so whichever success comes first calls it.
                                if (Flyy.taskComplete != null) {
                                    Flyy.taskComplete.onComplete();
                                    Flyy.taskComplete = null;
                                }

                                FlyyUtility.saveUserData(context, flyyAppInfo.getInfo().getUserName());
                            }

                            // Runs whenever the reply reports success, even when getInfo() is
                            // null, and passes null as the second argument.
                            FlyyUtility.fetchWalletData(context, null);

                            // The popup opens only when info is present and its show flag is set;
                            // its extras are copied from the popup data.
                            if (flyyAppInfo.getInfo() != null && flyyAppInfo.getInfo().isShowPopup()) {
                                Intent intent = new Intent(context, FlyyDialogActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK is needed because this context is not an
                                // Activity, and Android refuses to start an activity from a
                                // non-activity context without it.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                intent.putExtra("flyy_notification_id", flyyAppInfo.getInfo().getPopupData().getNotification_id());
                                intent.putExtra("flyy_notification_title", flyyAppInfo.getInfo().getPopupData().getTitle());
                                intent.putExtra("flyy_notification_message", flyyAppInfo.getInfo().getPopupData().getMessage());
                                intent.putExtra("flyy_notification_big_image", flyyAppInfo.getInfo().getPopupData().getBigImage());
                                intent.putExtra("flyy_notification_deeplink", flyyAppInfo.getInfo().getPopupData().getDeeplink());
                                intent.putExtra("flyy_offer_id", flyyAppInfo.getInfo().getPopupData().getCampaign_id());

                                context.startActivity(intent);
                            }

                            // Message 120 reaches the offers screen only while its static handler
                            // is set; otherwise the step is skipped.
                            Handler handler = FlyyOffersActivity.handler;
                            if (handler != null) {
                                handler.sendEmptyMessage(120);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FlyyAppInfo> call, Throwable t) {
                t.printStackTrace();
            }
        });


        // This is returned right after the call is queued, whatever the later reply turns out to
        // be.
        return new Result.Success();
    }
}
