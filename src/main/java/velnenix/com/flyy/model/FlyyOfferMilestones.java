/*
 * Represents one milestone of an offer, a price band from minPrice to maxPrice with a basedOn
 * setting and a value, plus owner ids and timestamps, read from JSON through Gson and moved
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor share one
 * fixed field order (four ints, two strings, one int, two strings), and any change to one must be
 * made in the other. Values are stored as received, with no checks on the band.
 */
package velnenix.com.flyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyyOfferMilestones implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("offer_id")
    private int offerId;

    @Expose
    @SerializedName("min_price")
    private int minPrice;

    @Expose
    @SerializedName("max_price")
    private int maxPrice;

    @Expose
    @SerializedName("based_on")
    private String basedOn;

    /**
     * Kept as a String, so whatever the payload sends is returned unparsed by getValue().
     */
    @Expose
    @SerializedName("value")
    private String value;

    @Expose
    @SerializedName("tenant_id")
    private int tenantId;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("updated_at")
    private String updatedAt;

    /**
     * Android calls createFromParcel to rebuild a milestone, which forwards to the Parcel
     * constructor; newArray returns an array of nulls of the requested size.
     */
    public static final Creator<FlyyOfferMilestones> CREATOR = new Creator<FlyyOfferMilestones>() {
        @Override
        public FlyyOfferMilestones createFromParcel(Parcel in) {
            return new FlyyOfferMilestones(in);
        }

        @Override
        public FlyyOfferMilestones[] newArray(int size) {
            return new FlyyOfferMilestones[size];
        }
    };

    /**
     * The class declares only this constructor; it reads id, offerId, minPrice, maxPrice, basedOn,
     * value, tenantId, createdAt and updatedAt in that order, matching writeToParcel.
     */
    public FlyyOfferMilestones(Parcel in) {
        id = in.readInt();
        offerId = in.readInt();
        minPrice = in.readInt();
        maxPrice = in.readInt();
        basedOn = in.readString();
        value = in.readString();
        tenantId = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the nine fields in declaration order, which is also the read order, and flags has no
     * effect. A null String is written and read back as null by Parcel's string methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(offerId);
        dest.writeInt(minPrice);
        dest.writeInt(maxPrice);
        dest.writeString(basedOn);
        dest.writeString(value);
        dest.writeInt(tenantId);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }

    public String getBasedOn() {
        return basedOn;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public int getOfferId() {
        return offerId;
    }

    public int getTenantId() {
        return tenantId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getValue() {
        return value;
    }

    @SuppressWarnings("unused")
    public void setBasedOn(String basedOn) {
        this.basedOn = basedOn;
    }

    @SuppressWarnings("unused")
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @SuppressWarnings("unused")
    public void setId(int id) {
        this.id = id;
    }

    @SuppressWarnings("unused")
    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    @SuppressWarnings("unused")
    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    @SuppressWarnings("unused")
    public void setOfferId(int offerId) {
        this.offerId = offerId;
    }

    @SuppressWarnings("unused")
    public void setTenantId(int tenantId) {
        this.tenantId = tenantId;
    }

    @SuppressWarnings("unused")
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @SuppressWarnings("unused")
    public void setValue(String value) {
        this.value = value;
    }
}
