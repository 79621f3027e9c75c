/*
 * Asks the backend whether a scratch-card reward is waiting for the user and, if the reply reports
 * one, shows a reward popup through Flyy. A stored flag picks between the scratchable popup, which
 * takes a reference number, and the plain popup, which takes a deeplink and button text. The
 * request is queued asynchronously and doWork reports success at once, so a failed request is
 * dropped and WorkManager never retries it.
 */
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
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.FlyyPendingScratchCard;

public class FlyyCheckSCPendingWorker extends Worker {
    public Context context;

    public FlyyCheckSCPendingWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {

        // Uses the stored context field rather than the application context for the client and,
        // later, for the popups.
        FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).checkPendingSC().enqueue(new Callback<FlyyPendingScratchCard>() {
            @Override
            public void onResponse(Call<FlyyPendingScratchCard> call, Response<FlyyPendingScratchCard> response) {
                if (response.isSuccessful()) {
                    FlyyPendingScratchCard flyyPendingScratchCard = response.body();
                    // A popup appears only for an HTTP success whose body is non-null with its
                    // success flag set; any other reply shows nothing.
                    if (flyyPendingScratchCard != null && flyyPendingScratchCard.isSuccess()) {
                        // This reads the flag that FlyyAppInfoWorker stores with
                        // saveShowScratchableRewardWonPopup, so it follows the last app-info reply
                        // that was saved.
                        if (FlyyUtility.getShowScratchableRewardWonPopup(context)) {
                            Flyy.showRewardWonScratchPopup(context,
                                    flyyPendingScratchCard.getTitle(),
                                    flyyPendingScratchCard.getDescription(),
                                    flyyPendingScratchCard.isShowConfetti(),
                                    flyyPendingScratchCard.getRefNum());
                        } else {
                            Flyy.showRewardWonPopup(context,
                                    flyyPendingScratchCard.getTitle(),
                                    flyyPendingScratchCard.getDescription(),
                                    flyyPendingScratchCard.getDeeplink(),
                                    flyyPendingScratchCard.getButtonText(),
                                    flyyPendingScratchCard.isShowConfetti());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<FlyyPendingScratchCard> call, Throwable t) {

            }
        });

        // Returned right after the call is queued, before the check has any answer.
        return new Result.Success();
    }
}
