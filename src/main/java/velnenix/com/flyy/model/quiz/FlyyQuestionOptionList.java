package velnenix.com.flyy.model.quiz;

import com.google.gson.annotations.SerializedName;

/** Gson model for one option of a quiz question. */
public class FlyyQuestionOptionList {
    @SerializedName("key")
    private String key;
    @SerializedName("value")
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
