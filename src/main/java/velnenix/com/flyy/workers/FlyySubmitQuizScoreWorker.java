/*
 * Submits the saved quiz answers for one game to the server. doWork reads "game_id" and
 * "qca_message", loads the answers through FlyyUtility.getQuizAnswerData, and uses the
 * locked-scratch-card endpoint when the message asks for it. A success body sends message 126 to
 * FlyyQuizQuestionActivity.handler, then removes the saved answers and the "submit_score" entry.
 * Any other outcome waits 5 seconds, increments "submit_score" as a retry counter, and calls
 * FlyyQuizQuestionActivity.submitAnswer again, up to 9 times.
 */
package velnenix.com.flyy.workers;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;
import velnenix.com.flyy.model.quiz.FlyyAnswerData;
import velnenix.com.flyy.views.quiz.FlyyQuizQuestionActivity;

public class FlyySubmitQuizScoreWorker extends Worker {

    public Context context;
    private SharedPreferences app_preferences;

    public FlyySubmitQuizScoreWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
        app_preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Puts the token under "token" and queues FlyySendTokenWorker, which runs only once the device
     * has a network connection.
     */
    private void sendFirebaseTokenWorker(String token) {
        Data data = new Data.Builder().putString("token", token).build();
        Constraints.Builder constraintsBuilder = new Constraints.Builder();
        constraintsBuilder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = constraintsBuilder.build();

        OneTimeWorkRequest workRequest =
                new OneTimeWorkRequest.Builder(FlyySendTokenWorker.class)
                        .setConstraints(constraints)
                        .setInputData(data)
                        .build();

        FlyyUtility.getWorkManager(context).enqueue(workRequest);
    }

    @Override
    public Result doWork() {
        // A missing game_id defaults to 0, which is sent as the game id.
        final int game_id = getInputData().getInt("game_id", 0);
        String qca_message = getInputData().getString("qca_message");
        final SharedPreferences.Editor prefsEditor = app_preferences.edit();
        FlyyAnswerData flyy_quiz_answer = FlyyUtility.getQuizAnswerData(context);

        Call<FlyyAnswerData> call;
        // A null or empty message falls through to plain submitAnswer. contains matches the phrase
        // anywhere, so "x_unlock_scratch_card_y" also picks the locked-card endpoint.
        if (qca_message != null && !qca_message.isEmpty()) {
            if (qca_message.contains("unlock_scratch_card")) {
                call = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).submitAnswerForLockedSC(game_id, flyy_quiz_answer);
            } else {
                call = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).submitAnswer(game_id, flyy_quiz_answer);
            }
        } else {
            call = FlyyAPIClient.getClient(context).create(FlyyAPIInterface.class).submitAnswer(game_id, flyy_quiz_answer);
        }

        call.enqueue(new Callback<FlyyAnswerData>() {
            @Override
            public void onResponse(Call<FlyyAnswerData> call, Response<FlyyAnswerData> response) {
                if (response.isSuccessful() && response.body().getSuccess()) {
                    if (FlyyQuizQuestionActivity.handler != null) {
                        // Message.obtain takes a message from the shared pool. arg1 is 1 when the
                        // server sets the refresh flag and 0 otherwise, and obj carries the
                        // server's message text.
                        Message message = Message.obtain();
                        message.what = 126;
                        message.arg1 = response.body().isRefresh() ? 1 : 0;
                        message.obj = response.body().getMessage();

                        FlyyQuizQuestionActivity.handler.sendMessage(message);
                    }
                    // Clear the saved answers and score
                    prefsEditor.remove("flyy_quiz_answers");
                    prefsEditor.remove("submit_score");
                    prefsEditor.apply();
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The same "submit_score" key counts retries. Reading 0 writes 1 and
                            // resubmits; reading 9 stops without resubmitting.
                            int retry = app_preferences.getInt("submit_score", 0);
                            if (retry < 9) {
                                prefsEditor.putInt("submit_score", retry + 1);
                                // commit writes synchronously, so the incremented count is stored
                                // before submitAnswer starts the next attempt. The success path
                                // uses apply.
                                prefsEditor.commit();
                                FlyyQuizQuestionActivity.submitAnswer(context);
                            }
                        }
                    }, 5000);// 5 seconds
                }
            }

            @Override
            public void onFailure(Call<FlyyAnswerData> call, Throwable t) {
                t.printStackTrace();
                // Transport failures share the HTTP-error retry path and the same counter.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int retry = app_preferences.getInt("submit_score", 0);
                        if (retry < 9) {
                            prefsEditor.putInt("submit_score", retry + 1);
                            prefsEditor.commit();
                            FlyyQuizQuestionActivity.submitAnswer(context);
                        }
                    }
                }, 5000);// 5 seconds
            }
        });
        // Success is returned before the enqueued call finishes, so retries happen outside
        // WorkManager's own retry handling.
        return new Result.Success();
    }

    public Context getContext() {
        return context;
    }
}
