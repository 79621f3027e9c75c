/*
 * Wallet totals mapped by Gson as ints: balance, total credit and total debit, held under "wallet"
 * in FlyyFetchData.
 */
package velnenix.com.flyy.model.externals;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FlyySpecificWalletData {

    /**
     * Each value is stored as sent, and nothing checks that balance equals totalCredit minus
     * totalDebit; for example, a credit of 100 and a debit of 30 with a balance of 50 is kept
     * unchanged.
     */
    @SerializedName("balance")
    @Expose
    public int balance;

    @SerializedName("total_credit")
    @Expose
    public int totalCredit;

    @SerializedName("total_debit")
    @Expose
    public int totalDebit;

    public int getBalance() {
        return balance;
    }

    public int getTotalCredit() {
        return totalCredit;
    }

    public int getTotalDebit() {
        return totalDebit;
    }
}
