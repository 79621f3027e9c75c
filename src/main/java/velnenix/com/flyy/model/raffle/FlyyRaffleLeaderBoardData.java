/*
 * Carries a leaderboard response: a success flag, a message, an attribute flag and label, the list
 * of entries and a separate user_data entry. Both the list items and user_data use
 * FlyyRaffleLeaderboard, so the two share one shape.
 */
package velnenix.com.flyy.model.raffle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyRaffleLeaderBoardData {

    @SerializedName("success")
    @Expose
    private Boolean success;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("show_attribute")
    @Expose
    private boolean showAttribute;

    @SerializedName("attribute_label")
    @Expose
    private String attributeLabel;

    @SerializedName("leaderboard")
    @Expose
    private List<FlyyRaffleLeaderboard> leaderboard = null;

    @SerializedName("user_data")
    @Expose
    private FlyyRaffleLeaderboard userData;

    public String getAttributeLabel() {
        return attributeLabel;
    }

    public List<FlyyRaffleLeaderboard> getLeaderboard() {
        return leaderboard;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public FlyyRaffleLeaderboard getUserData() {
        return userData;
    }

    public boolean isShowAttribute() {
        return showAttribute;
    }

    public void setAttributeLabel(String attributeLabel) {
        this.attributeLabel = attributeLabel;
    }

    public void setLeaderboard(List<FlyyRaffleLeaderboard> leaderboard) {
        this.leaderboard = leaderboard;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowAttribute(boolean showAttribute) {
        this.showAttribute = showAttribute;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public void setUserData(FlyyRaffleLeaderboard userData) {
        this.userData = userData;
    }
}
