/*
 * Describes one wallet balance: a currency label, an icon URL and an integer amount. Gson fills it
 * from currency_label, currency_icon_url and balance, and it is parcelled as an element of the
 * balances list in FlyyAppInfoData.
 */
package velnenix.com.flyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FlyyBalances implements Parcelable {

    /**
     * FlyyAppInfoData passes this creator to createTypedArrayList to rebuild each element of its
     * balances list.
     */
    public static final Creator<FlyyBalances> CREATOR = new Creator<FlyyBalances>() {
        @Override
        public FlyyBalances createFromParcel(Parcel in) {
            return new FlyyBalances(in);
        }

        @Override
        public FlyyBalances[] newArray(int size) {
            return new FlyyBalances[size];
        }
    };
    /**
     * The fields are public and also have getters and setters, so callers can read or change them
     * either way.
     */
    @SerializedName("currency_label")
    public String currencyLabel;
    @SerializedName("currency_icon_url")
    public String currencyIconUrl;
    @SerializedName("balance")
    public int balance;

    /**
     * Reads the label, the icon URL and then the balance, in the same order writeToParcel writes
     * them.
     */
    public FlyyBalances(Parcel in) {
        currencyLabel = in.readString();
        currencyIconUrl = in.readString();
        balance = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currencyLabel);
        dest.writeString(currencyIconUrl);
        dest.writeInt(balance);
    }

    public int getBalance() {
        return balance;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public String getCurrencyLabel() {
        return currencyLabel;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCurrencyIconUrl(String currencyIconUrl) {
        this.currencyIconUrl = currencyIconUrl;
    }

    public void setCurrencyLabel(String currencyLabel) {
        this.currencyLabel = currencyLabel;
    }
}
