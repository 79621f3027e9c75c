/*
 * Holds one voucher, filled by Gson from JSON keys such as code, expiry_date and redemption_url,
 * and moves it between Android components through a Parcel. writeToParcel and the Parcel
 * constructor handle the same eleven fields in the same order, so a new field must be added at the
 * matching position in both. FlyyUserOffer reads a voucher nested in its own parcel through this
 * class's CREATOR.
 */
package velnenix.com.flyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyVoucher implements Parcelable {

    /**
     * Static CREATOR that Android requires for rebuilding a voucher; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<FlyyVoucher> CREATOR = new Creator<FlyyVoucher>() {
        @Override
        public FlyyVoucher createFromParcel(Parcel in) {
            return new FlyyVoucher(in);
        }

        @Override
        public FlyyVoucher[] newArray(int size) {
            return new FlyyVoucher[size];
        }
    };
    /**
     * Primitive int, so a missing id key leaves 0 rather than null.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("details")
    @Expose
    private String details;
    @SerializedName("expiry_date")
    @Expose
    private String expiryDate;
    @SerializedName("card_title")
    @Expose
    private String cardTitle;
    @SerializedName("is_expired")
    @Expose
    private boolean isExpired;
    @SerializedName("expires_in")
    @Expose
    private String expiresIn;
    @SerializedName("button_text")
    @Expose
    private String buttonText;
    @SerializedName("open_with")
    @Expose
    private String openWith;
    @SerializedName("redemption_url")
    @Expose
    private String redemptionUrl;



    /**
     * Reads back exactly what writeToParcel wrote, field by field in the same order. The one
     * boolean comes from a single byte.
     */
    public FlyyVoucher(Parcel in) {
        id = in.readInt();
        code = in.readString();
        title = in.readString();
        details = in.readString();
        expiryDate = in.readString();
        cardTitle = in.readString();
        // Any non-zero byte counts as expired; writeToParcel only ever writes 1 or 0.
        isExpired = in.readByte() != 0;
        expiresIn = in.readString();
        buttonText = in.readString();
        openWith = in.readString();
        redemptionUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The layout starts with the int id, followed by the strings. writeString accepts null,
        // and readString then returns null.
        parcel.writeInt(id);
        parcel.writeString(code);
        parcel.writeString(title);
        parcel.writeString(details);
        parcel.writeString(expiryDate);
        parcel.writeString(cardTitle);
        // Parcel has no boolean write here, so true becomes byte 1 and false byte 0. For example,
        // an expired voucher is written as 1 and read back as true.
        parcel.writeByte((byte) (isExpired ? 1 : 0));
        parcel.writeString(expiresIn);
        parcel.writeString(buttonText);
        parcel.writeString(openWith);
        parcel.writeString(redemptionUrl);
    }

    /**
     * No file descriptors are written, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public String getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getOpenWith() {
        return openWith;
    }

    public void setOpenWith(String openWith) {
        this.openWith = openWith;
    }

    public String getRedemptionUrl() {
        return redemptionUrl;
    }

    public void setRedemptionUrl(String redemptionUrl) {
        this.redemptionUrl = redemptionUrl;
    }
}
