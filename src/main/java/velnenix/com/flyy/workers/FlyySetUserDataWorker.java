/*
 * Updates one user profile field on the server. The "_for" input picks contact_number,
 * display_name or user_name, and the "value" input supplies the new value. doWork fills only that
 * field of a FlyyUserData and enqueues the matching API call. FlyyUserData serves as both request
 * body and Gson-mapped response. A confirmed success clears Flyy.setUserDataWorkRequest, stores
 * the returned user name, and runs Flyy.taskComplete once. Every other outcome goes to reRunTask
 * with the same field and value.
 */
package velnenix.com.flyy.workers;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import velnenix.com.flyy.Flyy;
import velnenix.com.flyy.helpers.FlyyAPIClient;
import velnenix.com.flyy.helpers.FlyyAPIInterface;
import velnenix.com.flyy.helpers.FlyyUtility;

public class FlyySetUserDataWorker extends Worker {

    public Context context;

    public FlyySetUserDataWorker(Context context, WorkerParameters params) {
        super(context, params);
        this.context = context;
    }

    @Override
    public Result doWork() {

        final String field = getInputData().getString("_for");
        final String value = getInputData().getString("value");

        FlyyUserData userData = new FlyyUserData();
        // A missing "_for" input throws NullPointerException out of doWork here, before any
        // request is built.
        Objects.requireNonNull(field);
        Call<FlyyUserData> call = null;
        // Matching is exact and case-sensitive. Any other value, for example "Display_Name",
        // leaves call null, so nothing is sent and the worker still returns success.
        switch (field) {
            case "contact_number":
                userData.setContact_number(value);
                call = FlyyAPIClient.getClient(getApplicationContext()).create(FlyyAPIInterface.class).setContactNumber(userData);
                break;
            case "display_name":
                userData.setDisplay_name(value);
                call = FlyyAPIClient.getClient(getApplicationContext()).create(FlyyAPIInterface.class).setDisplayName(userData);
                break;
            case "user_name":
                userData.setUser_name(value);
                call = FlyyAPIClient.getClient(getApplicationContext()).create(FlyyAPIInterface.class).setUserName(userData);
                break;
        }
        if (call != null) {
            call.enqueue(new Callback<FlyyUserData>() {
                @Override
                public void onResponse(Call<FlyyUserData> call, Response<FlyyUserData> response) {
                    // An HTTP error, a body that is null or reports failure, and a transport
                    // failure all reach reRunTask with the field and value captured from the
                    // inputs.
                    if (response.isSuccessful()) {
                        FlyyUserData userData = response.body();
                        if (userData != null && userData.isSuccess()) {
                            // The shared request reference is cleared only after the server
                            // confirms success.
                            Flyy.setUserDataWorkRequest = null;
                            // Save the user_name if obtained from any of the
                            // Flyy.setUserName or Flyy.setDisplayName or Flyy.setContactNumber
                            FlyyUtility.saveUserData(context, userData.getUser_name());
                            // The callback is nulled after running so it fires once even if
                            // several field updates succeed.
                            if (Flyy.taskComplete != null) {
                                Flyy.taskComplete.onComplete();
                                Flyy.taskComplete = null;
                            }
                        } else {
                            reRunTask(field, value);
                        }
                    } else {
                        reRunTask(field, value);
                    }
                }

                @Override
                public void onFailure(Call<FlyyUserData> call, Throwable t) {
                    t.printStackTrace();
                    reRunTask(field, value);
                }
            });
        }
        // Returned before the enqueued call completes, so the work result never reflects the
        // server's answer.
        return new Result.Success();
    }

    private void reRunTask(String field, String value) {
    }

    public static class FlyyUserData {
        @SerializedName("user_name")
        @Expose
        private String user_name;
        @SerializedName("ext_uid")
        @Expose
        private String ext_uid;
        @SerializedName("display_name")
        @Expose
        private String display_name;
        @SerializedName("contact_number")
        @Expose
        private String contact_number;
        @SerializedName("success")
        @Expose
        private boolean success;
        @SerializedName("message")
        @Expose
        private String message;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getExt_uid() {
            return ext_uid;
        }

        public void setExt_uid(String ext_uid) {
            this.ext_uid = ext_uid;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public void setDisplay_name(String display_name) {
            this.display_name = display_name;
        }

        public String getContact_number() {
            return contact_number;
        }

        public void setContact_number(String contact_number) {
            this.contact_number = contact_number;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
