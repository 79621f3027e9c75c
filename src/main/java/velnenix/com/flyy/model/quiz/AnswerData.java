package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.SerializedName;

/** Gson model for a question's right answer: question id and option key. */
public class AnswerData {
    @SerializedName("key")
    private int key;
    @SerializedName("value")
    private String value;

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
