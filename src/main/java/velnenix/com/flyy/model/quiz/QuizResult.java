package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.SerializedName;

/** Gson model for one answered question: its id and the chosen option. */
public class QuizResult {
    @SerializedName("key")
    private int key;
    @SerializedName("value")
    private String value;

    public QuizResult(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
