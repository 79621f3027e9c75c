/*
 * Holds wallet figures filled by Gson from keys such as balance, total_earned and transactions,
 * and passed between components through an Android Parcel. The parcel carries ten values in a
 * fixed order: the nine scalar fields, then the nested FlyyAccountDetails. The transactions list
 * and the transfer request are not part of it, so an instance rebuilt from a parcel has them null
 * until a setter fills them. writeToParcel and the Parcel constructor must keep the same order.
 */
package velnenix.com.flyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyWalletData implements Parcelable {

    /**
     * Static CREATOR that Android uses to rebuild wallet data; it delegates to the Parcel
     * constructor.
     */
    public static final Creator<FlyyWalletData> CREATOR = new Creator<FlyyWalletData>() {
        @Override
        public FlyyWalletData createFromParcel(Parcel in) {
            return new FlyyWalletData(in);
        }

        @Override
        public FlyyWalletData[] newArray(int size) {
            return new FlyyWalletData[size];
        }
    };
    /**
     * Primitive ints: a missing key leaves 0, since Gson creates this class without running a
     * constructor.
     */
    @SerializedName("balance")
    @Expose
    private int balance;
    @SerializedName("total_earned")
    @Expose
    private int totalEarned;
    @SerializedName("total_redeemed")
    @Expose
    private int totalRedeemed;
    @SerializedName("reward_type")
    @Expose
    private String rewardType;
    @SerializedName("reward_icon")
    @Expose
    private String rewardIcon;
    @SerializedName("wallet_message")
    @Expose
    private String walletMessage;
    @SerializedName("is_redeemable")
    @Expose
    private boolean isRedeemable;
    @SerializedName("min_redeem_amount")
    @Expose
    private int minRedeemAmount;
    @SerializedName("transactions_count")
    @Expose
    private int transactionsCount;
    /**
     * Nested Parcelable written with writeParcelable and read with readParcelable, so
     * FlyyAccountDetails must provide its own CREATOR.
     */
    @Expose
    @SerializedName("account_details")
    private FlyyAccountDetails flyyAccountDetails;
    /**
     * Starts as null and stays null when the transactions key is absent, so callers must check
     * before iterating.
     */
    @SerializedName("transactions")
    @Expose
    private List<FlyyTransaction> flyyTransactions = null;
    @SerializedName("transfer_request")
    @Expose
    private FlyyTransferRequest flyyTransferRequest;

    /**
     * Reads the ten values in the order writeToParcel writes them. Any other order would assign
     * values to the wrong fields, such as balance receiving totalEarned.
     */
    public FlyyWalletData(Parcel in) {
        balance = in.readInt();
        totalEarned = in.readInt();
        totalRedeemed = in.readInt();
        rewardType = in.readString();
        rewardIcon = in.readString();
        walletMessage = in.readString();
        // One byte for the boolean: non-zero means redeemable.
        isRedeemable = in.readByte() != 0;
        minRedeemAmount = in.readInt();
        transactionsCount = in.readInt();
        // Uses FlyyAccountDetails' class loader so the nested CREATOR can be found. A null written
        // on the other side comes back as null.
        flyyAccountDetails = in.readParcelable(FlyyAccountDetails.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(balance);
        parcel.writeInt(totalEarned);
        parcel.writeInt(totalRedeemed);
        parcel.writeString(rewardType);
        parcel.writeString(rewardIcon);
        parcel.writeString(walletMessage);
        // true is stored as byte 1 and false as 0, matching the read of isRedeemable.
        parcel.writeByte((byte) (isRedeemable ? 1 : 0));
        parcel.writeInt(minRedeemAmount);
        parcel.writeInt(transactionsCount);
        // Passes the flags i on to the nested object. writeParcelable accepts a null account
        // details object, which reads back as null.
        parcel.writeParcelable(flyyAccountDetails, i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getTotalEarned() {
        return totalEarned;
    }

    public void setTotalEarned(int totalEarned) {
        this.totalEarned = totalEarned;
    }

    public int getTotalRedeemed() {
        return totalRedeemed;
    }

    public void setTotalRedeemed(int totalRedeemed) {
        this.totalRedeemed = totalRedeemed;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public String getRewardIcon() {
        return rewardIcon;
    }

    public void setRewardIcon(String rewardIcon) {
        this.rewardIcon = rewardIcon;
    }

    public String getWalletMessage() {
        return walletMessage;
    }

    public void setWalletMessage(String walletMessage) {
        this.walletMessage = walletMessage;
    }

    public boolean isRedeemable() {
        return isRedeemable;
    }

    public void setRedeemable(boolean redeemable) {
        isRedeemable = redeemable;
    }

    public int getMinRedeemAmount() {
        return minRedeemAmount;
    }

    public void setMinRedeemAmount(int minRedeemAmount) {
        this.minRedeemAmount = minRedeemAmount;
    }

    public int getTransactionsCount() {
        return transactionsCount;
    }

    public void setTransactionsCount(int transactionsCount) {
        this.transactionsCount = transactionsCount;
    }

    public FlyyAccountDetails getFlyyAccountDetails() {
        return flyyAccountDetails;
    }

    public void setFlyyAccountDetails(FlyyAccountDetails flyyAccountDetails) {
        this.flyyAccountDetails = flyyAccountDetails;
    }

    /**
     * Returns the stored list itself, possibly null, so changes made to it are seen by this object
     * as well.
     */
    public List<FlyyTransaction> getFlyyTransactions() {
        return flyyTransactions;
    }

    public void setFlyyTransactions(List<FlyyTransaction> flyyTransactions) {
        this.flyyTransactions = flyyTransactions;
    }

    public FlyyTransferRequest getFlyyTransferRequest() {
        return flyyTransferRequest;
    }

    public void setFlyyTransferRequest(FlyyTransferRequest flyyTransferRequest) {
        this.flyyTransferRequest = flyyTransferRequest;
    }
}
