/*
 * Represents one prize tier of an offer, with a label, referral range, win range, offer and tenant
 * ids, timestamps and a badge URL, filled by Gson from JSON and carried between Android components
 * as a Parcelable. The fields are public and mirrored by getters and setters. writeToParcel and
 * the Parcel constructor walk the same order (one int, two strings, three ints, five strings), and
 * that order must match exactly or later fields read the wrong bytes.
 */
package velnenix.com.flyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FlyyOfferPrizes implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("label")
    public String label;

    /**
     * The lower referral bound is a String while the upper bound mxRef is an int, so comparing the
     * two requires the caller to parse minRef first.
     */
    @SerializedName("min_ref")
    public String minRef;

    /**
     * Bound to the key max_ref as an int, and read and written as the fourth Parcel value.
     */
    @SerializedName("max_ref")
    public int mxRef;

    @SerializedName("min_win")
    public int minWin;

    @SerializedName("max_win")
    public int mxWin;

    /**
     * offerId and tenantId are Strings here, unlike the int ids in FlyyOfferMilestones, so they
     * are written with writeString.
     */
    @SerializedName("offer_id")
    public String offerId;

    @SerializedName("tenant_id")
    public String tenantId;

    @SerializedName("created_at")
    public String createdAt;

    @SerializedName("updated_at")
    public String updatedAt;

    @SerializedName("badge_url")
    public String badgeUrl;

    /**
     * createFromParcel passes the Parcel to the constructor below; newArray gives an array of
     * nulls of the requested size.
     */
    public static final Creator<FlyyOfferPrizes> CREATOR = new Creator<FlyyOfferPrizes>() {
        @Override
        public FlyyOfferPrizes createFromParcel(Parcel in) {
            return new FlyyOfferPrizes(in);
        }

        @Override
        public FlyyOfferPrizes[] newArray(int size) {
            return new FlyyOfferPrizes[size];
        }
    };

    /**
     * Reads in the exact sequence writeToParcel writes. For example, swapping label and minRef in
     * one method but not the other would silently exchange their values, since both are Strings.
     */
    public FlyyOfferPrizes(Parcel in) {
        id = in.readInt();
        label = in.readString();
        minRef = in.readString();
        mxRef = in.readInt();
        minWin = in.readInt();
        mxWin = in.readInt();
        offerId = in.readString();
        tenantId = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        badgeUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is unused; the output depends only on the eleven field values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(label);
        dest.writeString(minRef);
        dest.writeInt(mxRef);
        dest.writeInt(minWin);
        dest.writeInt(mxWin);
        dest.writeString(offerId);
        dest.writeString(tenantId);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(badgeUrl);
    }

    public String getBadgeUrl() {
        return badgeUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getMinRef() {
        return minRef;
    }

    public int getMinWin() {
        return minWin;
    }

    public int getMxRef() {
        return mxRef;
    }

    public int getMxWin() {
        return mxWin;
    }

    public String getOfferId() {
        return offerId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    @SuppressWarnings("unused")
    public void setBadgeUrl(String badgeUrl) {
        this.badgeUrl = badgeUrl;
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
    public void setLabel(String label) {
        this.label = label;
    }

    @SuppressWarnings("unused")
    public void setMinRef(String minRef) {
        this.minRef = minRef;
    }

    @SuppressWarnings("unused")
    public void setMinWin(int minWin) {
        this.minWin = minWin;
    }

    @SuppressWarnings("unused")
    public void setMxRef(int mxRef) {
        this.mxRef = mxRef;
    }

    @SuppressWarnings("unused")
    public void setMxWin(int mxWin) {
        this.mxWin = mxWin;
    }

    @SuppressWarnings("unused")
    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    @SuppressWarnings("unused")
    public void setTenantId(String tenantId) {
        this.tenantId = tenantId;
    }

    @SuppressWarnings("unused")
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
