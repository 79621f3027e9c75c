/*
 * Decodes a reply holding a success flag and a list of text strings, with no logic beyond getters
 * and setters.
 */
package velnenix.com.flyy.model.tournament;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyWinText {

    /**
     * Boxed, so a missing key gives null instead of false.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("texts")
    @Expose
    private List<String> texts = null;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<String> getTexts() {
        return texts;
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
    }

}
