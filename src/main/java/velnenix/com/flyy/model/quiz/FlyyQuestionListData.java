/*
 * Maps the response that delivers a quiz's questions: a success flag and message, a key string,
 * start and end times as text, two timer settings, and two lists, the questions themselves and the
 * final screen entries. Gson fills each field from its JSON key, and the setters let other code
 * change values after parsing.
 */
package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyQuestionListData {

    @SerializedName("ends_at")
    @Expose
    private String endsAt;

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("starts_at")
    @Expose
    private String startsAt;

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * quiz_timer and timer_type are primitives, so an absent key reads as 0 and cannot be told
     * apart from a 0 that was sent.
     */
    @SerializedName("quiz_timer")
    @Expose
    private int quiz_timer;
    @SerializedName("timer_type")
    @Expose
    private int timer_type;
    /**
     * Both lists are null, not empty, when their keys are missing.
     */
    @SerializedName("questions")
    @Expose
    private List<FlyyQuestionData> questions = null;

    /**
     * The elements are Parcelable FlyyQuizFinalScreenData objects, so each can be written to an
     * Android Parcel after parsing.
     */
    @SerializedName("final_screen_data")
    @Expose
    private List<FlyyQuizFinalScreenData> finalScreenData = null;

    public String getEndsAt() {
        return endsAt;
    }

    public List<FlyyQuizFinalScreenData> getFinalScreenData() {
        return finalScreenData;
    }

    public String getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    public List<FlyyQuestionData> getQuestions() {
        return questions;
    }

    public int getQuiz_timer() {
        return quiz_timer;
    }

    public String getStartsAt() {
        return startsAt;
    }

    public Boolean getSuccess() {
        return success;
    }

    public int getTimer_type() {
        return timer_type;
    }

    public void setEndsAt(String endsAt) {
        this.endsAt = endsAt;
    }

    public void setFinalScreenData(List<FlyyQuizFinalScreenData> finalScreenData) {
        this.finalScreenData = finalScreenData;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuestions(List<FlyyQuestionData> questions) {
        this.questions = questions;
    }

    public void setQuiz_timer(int quiz_timer) {
        this.quiz_timer = quiz_timer;
    }

    public void setStartsAt(String startsAt) {
        this.startsAt = startsAt;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTimer_type(int timer_type) {
        this.timer_type = timer_type;
    }

}
