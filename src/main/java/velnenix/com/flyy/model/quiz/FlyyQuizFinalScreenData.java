/*
 * Describes one final-screen entry of a quiz, filled by Gson from JSON and also able to travel
 * through an Android Parcel. writeToParcel and the Parcel constructor write and read the six
 * fields in the same fixed order, and CREATOR is the hook Android uses to rebuild instances and
 * arrays from a Parcel.
 */
package velnenix.com.flyy.model.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyQuizFinalScreenData implements Parcelable {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("image_url")
    @Expose
    private String imageURL;

    @SerializedName("show_button")
    @Expose
    private boolean showButton;

    @SerializedName("button_text")
    @Expose
    private String buttonText;

    @SerializedName("deeplink")
    @Expose
    private String deeplink;


    @SerializedName("configuration_type")
    @Expose
    private String type;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method without the other shifts every later read onto the wrong field.
     */
    public FlyyQuizFinalScreenData(Parcel in) {
        message = in.readString();
        imageURL = in.readString();
        // The flag travels as a byte: writeToParcel stores 1 for true and 0 for false, and any
        // nonzero byte reads back as true.
        showButton = in.readByte() != 0;
        buttonText = in.readString();
        deeplink = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(imageURL);
        dest.writeByte((byte) (showButton ? 1 : 0));
        dest.writeString(buttonText);
        dest.writeString(deeplink);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        // Returning 0 states that the parcelled content holds no file descriptors.
        return 0;
    }

    public static final Creator<FlyyQuizFinalScreenData> CREATOR = new Creator<FlyyQuizFinalScreenData>() {
        @Override
        public FlyyQuizFinalScreenData createFromParcel(Parcel in) {
            return new FlyyQuizFinalScreenData(in);
        }

        @Override
        public FlyyQuizFinalScreenData[] newArray(int size) {
            return new FlyyQuizFinalScreenData[size];
        }
    };


    public String getButtonText() {
        return buttonText;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public boolean isShowButton() {
        return showButton;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowButton(boolean showButton) {
        this.showButton = showButton;
    }

    public void setType(String type) {
        this.type = type;
    }
}
