/*
 * Holds a quiz answer exchange as one Gson-mapped object. The constructor fills quiz_result, time
 * and ref, while message, refresh and success keep their defaults (null, false, null) until Gson
 * or a setter sets them. Because it implements Serializable, Java serialization of an instance
 * also needs the QuizResult elements in its list to be serializable.
 */
package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FlyyAnswerData implements Serializable {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("refresh")
    @Expose
    private boolean refresh;
    /**
     * Boxed, so a missing success key stays null, unlike refresh, which falls back to false.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    private String ref;

    @SerializedName("quiz_result")
    @Expose
    private List<QuizResult> quiz_result;
    @SerializedName("time")
    @Expose
    private int time;


    public FlyyAnswerData(List<QuizResult> quiz_result, int time, String ref) {
        this.quiz_result = quiz_result;
        this.time = time;
        this.ref = ref;
    }

    public String getMessage() {
        return message;
    }

    public List<QuizResult> getQuiz_result() {
        return quiz_result;
    }

    public String getRef() {
        return ref;
    }

    public Boolean getSuccess() {
        return success;
    }

    public int getTime() {
        return time;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setQuiz_result(List<QuizResult> quiz_result) {
        this.quiz_result = quiz_result;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
