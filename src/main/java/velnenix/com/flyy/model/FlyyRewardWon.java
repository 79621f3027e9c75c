/*
 * Carries popup data from JSON via Gson or between components as a Parcelable. The six-argument
 * constructor fills the display fields for an event popup. The four-argument one sets only title,
 * message, confetti and reference number, and leaves type, deeplink and button text null. The
 * Parcel constructor and writeToParcel must keep the same field order.
 */
package velnenix.com.flyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Data of a reward-won popup: from an event or check-in answer ("popup_data"), a push or the
 * pending scratch card check. A scratchable popup carries the card's reference number.
 */
public class FlyyRewardWon implements Parcelable {
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;
    @SerializedName("type")
    private String type;
    @SerializedName("deeplink")
    private String deeplink;
    @SerializedName("button_text")
    private String buttonText;
    @SerializedName("show_confetti")
    private boolean showConfetti;
    @SerializedName("ref_num")
    private String refNum;

    public FlyyRewardWon(String title, String message, String type, String deeplink, String buttonText, boolean showConfetti) {
        this.title = title;
        this.message = message;
        this.type = type;
        this.deeplink = deeplink;
        this.buttonText = buttonText;
        this.showConfetti = showConfetti;
    }

    /**
     * Leaves type, deeplink and buttonText null; Parcel.writeString and readString carry those
     * nulls through unchanged.
     */
    public FlyyRewardWon(String title, String message, boolean showConfetti, String refNum) {
        this.title = title;
        this.message = message;
        this.showConfetti = showConfetti;
        this.refNum = refNum;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must go at the same
     * position in both, or every later field is read from the wrong slot.
     */
    protected FlyyRewardWon(Parcel in) {
        title = in.readString();
        message = in.readString();
        type = in.readString();
        deeplink = in.readString();
        buttonText = in.readString();
        // The flag travels as one byte: true is written as 1, and any nonzero byte reads back as
        // true.
        showConfetti = in.readByte() != 0;
        refNum = in.readString();
    }

    public static final Creator<FlyyRewardWon> CREATOR = new Creator<FlyyRewardWon>() {
        @Override
        public FlyyRewardWon createFromParcel(Parcel in) {
            return new FlyyRewardWon(in);
        }

        @Override
        public FlyyRewardWon[] newArray(int size) {
            return new FlyyRewardWon[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(type);
        dest.writeString(deeplink);
        dest.writeString(buttonText);
        dest.writeByte((byte) (showConfetti ? 1 : 0));
        dest.writeString(refNum);
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getButtonText() {
        return buttonText;
    }

    public boolean isShowConfetti() {
        return showConfetti;
    }

    public String getRefNum() {
        return refNum;
    }
}
