/*
 * Holds one user offer, filled by Gson from JSON keys such as offer_title, is_scratched and
 * voucher, or rebuilt from an Android Parcel through CREATOR, which calls the Parcel constructor.
 * Boxed Integer and Boolean fields stay null when their key is absent, while int and boolean
 * fields fall back to 0 and false. The nested FlyyVoucher is read through its own CREATOR, so the
 * voucher's field order is part of this class's parcel layout too. Setters let callers change any
 * field after decoding, including isProcessing, which has no JSON mapping.
 */
package velnenix.com.flyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyUserOffer implements Parcelable {

    /**
     * Android looks up this static CREATOR field by name to rebuild offers from a Parcel.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * given size whose slots are all null.
     */
    public static final Creator<FlyyUserOffer> CREATOR = new Creator<FlyyUserOffer>() {
        @Override
        public FlyyUserOffer createFromParcel(Parcel in) {
            return new FlyyUserOffer(in);
        }

        @Override
        public FlyyUserOffer[] newArray(int size) {
            return new FlyyUserOffer[size];
        }
    };
    /**
     * Boxed so that an offer without an id can be told apart from id 0. Gson leaves it null when
     * the id key is missing, and the parcel marks that case with a zero byte.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("ref")
    @Expose
    private String ref;
    @SerializedName("offer_title")
    @Expose
    private String offerTitle;
    @SerializedName("offer_description")
    @Expose
    private String offerDescription;
    @SerializedName("offer_logo")
    @Expose
    private String offerLogo;
    @SerializedName("bg_color")
    @Expose
    private String bgColor;
    @SerializedName("reward_type")
    @Expose
    private String rewardType;
    @SerializedName("reward_logo")
    @Expose
    private String rewardLogo;
    @SerializedName("reward_title")
    @Expose
    private String rewardTitle;
    @SerializedName("min_price_range")
    @Expose
    private int minPriceRange;
    @SerializedName("max_price_range")
    @Expose
    private int maxPriceRange;
    /**
     * Three-state flag: null when unknown, otherwise true or false. isScratched below uses the
     * same encoding in JSON and in the parcel.
     */
    @SerializedName("is_available_now")
    @Expose
    private Boolean isAvailableNow;
    @SerializedName("is_scratched")
    @Expose
    private Boolean isScratched;
    @SerializedName("scratched_on")
    @Expose
    private String offerScratchedAt;
    @SerializedName("value")
    @Expose
    private int offerValue;
    @SerializedName("message")
    @Expose
    private String offerMessage;
    @SerializedName("available_from")
    @Expose
    private String offerAvailableFrom;
    @SerializedName("locked")
    @Expose
    private boolean isLocked;
    @SerializedName("unlock_message")
    @Expose
    private String unlockMessage;
    @SerializedName("unlock_action")
    @Expose
    private String unlockAction;
    @SerializedName("unlock_action_text")
    private String unlockActionText;
    @SerializedName("unlock_deeplink")
    @Expose
    private String unlockDeeplink;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    /**
     * The class has no no-argument constructor, so Gson builds instances without running
     * constructors or field initializers. A missing show_confetti key still yields false, because
     * false is also the JVM default.
     */
    @SerializedName("show_confetti")
    @Expose
    private boolean showConfetti = false;
    @SerializedName("voucher")
    @Expose
    private FlyyVoucher voucher;
    /**
     * Carries no Gson annotations. It is set through setProcessing or from the parcel, where it
     * travels as one byte.
     */
    private boolean isProcessing;

    /**
     * Reads fields in a fixed order that the writing side must match exactly. One misplaced or
     * missing read shifts every later value, for instance making minPriceRange pick up bytes meant
     * for a string.
     */
    public FlyyUserOffer(Parcel in) {
        showConfetti = false;
        // Presence marker for the nullable id: a zero byte means no int follows and id becomes
        // null. Any other byte means the next int is the id, so the int is read only in that
        // branch.
        byte tmpId = in.readByte();
        id = tmpId == 0 ? null : in.readInt();
        byte tmpIsAvailableNow = in.readByte();
        // Decodes the three-state Boolean: byte 0 gives null, byte 1 gives true, and any other
        // byte, such as 2, gives false.
        isAvailableNow = tmpIsAvailableNow == 0 ? null : tmpIsAvailableNow == 1;
        byte tmpIsScratched = in.readByte();
        isScratched = tmpIsScratched == 0 ? null : tmpIsScratched == 1;
        // Parcel.readString returns null where a null string was written, so each String field can
        // come back null.
        offerScratchedAt = in.readString();
        offerAvailableFrom = in.readString();
        offerMessage = in.readString();
        offerValue = in.readInt();
        createdAt = in.readString();
        ref = in.readString();
        offerTitle = in.readString();
        offerDescription = in.readString();
        offerLogo = in.readString();
        bgColor = in.readString();
        rewardType = in.readString();
        rewardLogo = in.readString();
        rewardTitle = in.readString();
        minPriceRange = in.readInt();
        maxPriceRange = in.readInt();
        // Plain booleans use one byte where any non-zero value means true, unlike the Boolean
        // fields above, where only 1 does.
        isLocked = in.readByte() != 0;
        unlockMessage = in.readString();
        unlockAction = in.readString();
        unlockActionText = in.readString();
        unlockDeeplink = in.readString();
        // Replaces the false set at the top of the constructor with the value carried in the
        // parcel.
        showConfetti = in.readByte() != 0;
        isProcessing = in.readByte() != 0;
        // Read last, with FlyyVoucher's class loader, so the nested object's CREATOR can be
        // resolved. A voucher written as null comes back null.
        voucher = in.readParcelable(FlyyVoucher.class.getClassLoader());
    }

    /**
     * Returns 0 because none of the fields hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }

    /**
     * Can return null when availability is unknown, so callers unboxing it into a boolean must
     * check for null first.
     */
    public Boolean getAvailableNow() {
        return isAvailableNow;
    }

    public void setAvailableNow(Boolean availableNow) {
        isAvailableNow = availableNow;
    }

    public Boolean getScratched() {
        return isScratched;
    }

    public void setScratched(Boolean scratched) {
        isScratched = scratched;
    }

    public FlyyVoucher getVoucher() {
        return voucher;
    }

    public void setVoucher(FlyyVoucher voucher) {
        this.voucher = voucher;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getOfferTitle() {
        return offerTitle;
    }

    public void setOfferTitle(String offerTitle) {
        this.offerTitle = offerTitle;
    }

    public String getOfferDescription() {
        return offerDescription;
    }

    public void setOfferDescription(String offerDescription) {
        this.offerDescription = offerDescription;
    }

    public String getOfferLogo() {
        return offerLogo;
    }

    public void setOfferLogo(String offerLogo) {
        this.offerLogo = offerLogo;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public String getRewardLogo() {
        return rewardLogo;
    }

    public void setRewardLogo(String rewardLogo) {
        this.rewardLogo = rewardLogo;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        this.rewardTitle = rewardTitle;
    }

    public int getMinPriceRange() {
        return minPriceRange;
    }

    public void setMinPriceRange(int minPriceRange) {
        this.minPriceRange = minPriceRange;
    }

    public int getMaxPriceRange() {
        return maxPriceRange;
    }

    public void setMaxPriceRange(int maxPriceRange) {
        this.maxPriceRange = maxPriceRange;
    }

    public int getOfferValue() {
        return offerValue;
    }

    public void setOfferValue(int offerValue) {
        this.offerValue = offerValue;
    }

    public String getOfferMessage() {
        return offerMessage;
    }

    public void setOfferMessage(String offerMessage) {
        this.offerMessage = offerMessage;
    }

    public String getOfferAvailableFrom() {
        return offerAvailableFrom;
    }

    public void setOfferAvailableFrom(String offerAvailableFrom) {
        this.offerAvailableFrom = offerAvailableFrom;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public String getUnlockMessage() {
        return unlockMessage;
    }

    public void setUnlockMessage(String unlockMessage) {
        this.unlockMessage = unlockMessage;
    }

    public String getUnlockAction() {
        return unlockAction;
    }

    public void setUnlockAction(String unlockAction) {
        this.unlockAction = unlockAction;
    }

    public String getUnlockDeeplink() {
        return unlockDeeplink;
    }

    public void setUnlockDeeplink(String unlockDeeplink) {
        this.unlockDeeplink = unlockDeeplink;
    }

    public boolean isProcessing() {
        return isProcessing;
    }

    public void setProcessing(boolean processing) {
        isProcessing = processing;
    }

    public String getOfferScratchedAt() {
        return offerScratchedAt;
    }

    public void setOfferScratchedAt(String offerScratchedAt) {
        this.offerScratchedAt = offerScratchedAt;
    }

    public String getUnlockActionText() {
        return unlockActionText;
    }

    public void setUnlockActionText(String unlockActionText) {
        this.unlockActionText = unlockActionText;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public boolean isShowConfetti() {
        return showConfetti;
    }

    public void setShowConfetti(boolean showConfetti) {
        this.showConfetti = showConfetti;
    }
}
