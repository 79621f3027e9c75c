package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson answer of fetch_spin_wheel: the wheel's segments and the user's spin. The spin's reward is a
 * user offer (ref_num) that lands on the segment at win_index and is credited once when spun.
 */
public class FlyySpinWheel {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("segments")
    private List<Segment> segments;
    @SerializedName("win_index")
    private int winIndex;
    @SerializedName("ref_num")
    private String refNum;
    @SerializedName("is_spun")
    private boolean isSpun;
    @SerializedName("reward_message")
    private String rewardMessage;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public List<Segment> getSegments() {
        return segments;
    }

    public int getWinIndex() {
        return winIndex;
    }

    public String getRefNum() {
        return refNum;
    }

    public boolean isSpun() {
        return isSpun;
    }

    public String getRewardMessage() {
        return rewardMessage;
    }

    /** One slice of the wheel. */
    public static class Segment {
        @SerializedName("label")
        private String label;
        @SerializedName("color")
        private String color;

        public String getLabel() {
            return label;
        }

        public String getColor() {
            return color;
        }
    }
}
