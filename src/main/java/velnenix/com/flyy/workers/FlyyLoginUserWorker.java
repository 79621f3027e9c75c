/*
 * Logs a user in with the external id, name and referral code from the input data, any of which
 * may be absent. It reports the outcome through the static Flyy.loggedIn listener when one is set.
 * On a successful reply it saves the id and name to default shared preferences, calls
 * Flyy.checkAppInfo and then onLoginSuccess. The call is queued, so doWork returns success at
 * once, and login failures reach only the listener, never WorkManager.
 */
package velnenix.com.flyy.workers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.model.LoginFlyyUser;

public class FlyyLoginUserWorker extends Worker {

    public Context context;
    /**
     * Default preferences, which receive the keys _flyy_user_id and flyy_user_name on a successful
     * login.
     */
    public SharedPreferences sharedPreferences;

    public FlyyLoginUserWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
        this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @NonNull
    @Override
    public Result doWork() {

        final String extUid = getInputData().getString("ext_uid");
        final String userName = getInputData().getString("user_name");
        String referralCode = getInputData().getString("referral_code");

        final LoginFlyyUser loginFlyyUser = new LoginFlyyUser(extUid, userName, referralCode);
        Call<LoginFlyyUser> call = FlyyAPIClient.getClient(getApplicationContext())
                .create(FlyyAPIInterface.class)
                .loginUser(loginFlyyUser);
        call.enqueue(new Callback<LoginFlyyUser>() {
            @Override
            public void onResponse(Call<LoginFlyyUser> call, Response<LoginFlyyUser> response) {
                // Failure text by case: a body whose success flag is false gives that body's
                // message; an empty body gives the HTTP status message; an HTTP error gives fixed
                // text; a transport failure gives the throwable's message, which may be null.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        LoginFlyyUser user = response.body();
                        if (user.isSuccess()) {
                            //Save data to SP
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("_flyy_user_id", extUid);
                            editor.putString("flyy_user_name", userName);
                            // apply makes the values visible in memory at once and writes them to
                            // disk in the background, so they can be read right away by the calls
                            // below.
                            editor.apply();

                            // App info is requested before the listener is told of success.
                            Flyy.checkAppInfo();

                            if (Flyy.loggedIn != null) {
                                Flyy.loggedIn.onLoginSuccess(extUid, userName);
                            }
                        } else {
                            if (Flyy.loggedIn != null) {
                                Flyy.loggedIn.onLoginFailure(response.body().getMessage());
                            }
                        }
                    } else {
                        if (Flyy.loggedIn != null) {
                            Flyy.loggedIn.onLoginFailure(response.message());
                        }
                    }
                } else {
                    if (Flyy.loggedIn != null) {
                        Flyy.loggedIn.onLoginFailure("Something went wrong.");
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginFlyyUser> call, Throwable t) {
                t.printStackTrace();
                // String.valueOf turns a null message into the text "null" for the log line.
                Log.e(Flyy.TAG, String.valueOf(t.getMessage()));

                if (Flyy.loggedIn != null) {
                    Flyy.loggedIn.onLoginFailure(t.getMessage());
                }

            }
        });

        return new Result.Success();
    }
}
