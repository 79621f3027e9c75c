/*
 * Carries a game's notification settings from JSON: a time of day split into hours and minutes, a
 * message, a confirmation flag and a list of repeat days.
 */
package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlyyNotifyUserData {

    @SerializedName("hours")
    @Expose
    private int hours;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("minutes")
    @Expose
    private int minutes;

    /**
     * The class has the implicit no-argument constructor, which Gson uses, so this initializer
     * runs first and JSON without show_confirmation leaves the flag true rather than false.
     */
    @SerializedName("show_confirmation")
    @Expose
    private boolean showConfirmation = true;
    /**
     * Null when the key is absent; the setter requires a concrete ArrayList, not any List.
     */
    @SerializedName("repeat_days")
    @Expose
    private ArrayList<Integer> repeatDays = null;

    public int getHours() {
        return hours;
    }

    public String getMessage() {
        return message;
    }

    public int getMinutes() {
        return minutes;
    }

    public ArrayList<Integer> getRepeatDays() {
        return repeatDays;
    }

    public boolean isShowConfirmation() {
        return showConfirmation;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setRepeatDays(ArrayList<Integer> repeatDays) {
        this.repeatDays = repeatDays;
    }

    public void setShowConfirmation(boolean showConfirmation) {
        this.showConfirmation = showConfirmation;
    }
}
