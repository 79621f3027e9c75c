/*
 * Read-only Gson reply for one page of a currency's wallet history: a success flag and message,
 * the balance, the reward type and its icon, a log count, and the page's transactions.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/** Gson model for one page of wallet transactions of a currency. */
public class FlyyTransactionResponse {
    @SerializedName("success")
    private boolean success;
    @SerializedName("message")
    private String message;
    @SerializedName("balance")
    private int balance;
    @SerializedName("reward_type")
    private String rewardType;
    @SerializedName("reward_icon")
    private String rewardIcon;
    @SerializedName("logs_count")
    private int logsCount;
    @SerializedName("transactions")
    private List<FlyyTransaction> transactions;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getBalance() {
        return balance;
    }

    public String getRewardType() {
        return rewardType;
    }

    public String getRewardIcon() {
        return rewardIcon;
    }

    public int getLogsCount() {
        return logsCount;
    }

    /**
     * Null when transactions is absent. logsCount is read from the server separately and is not
     * computed from the size of this list.
     */
    public List<FlyyTransaction> getFlyyTransactions() {
        return transactions;
    }
}
