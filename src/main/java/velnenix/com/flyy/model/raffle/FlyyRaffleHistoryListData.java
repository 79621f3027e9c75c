/*
 * Wraps a list of raffle history entries returned with a success flag and a message. Gson reads
 * the history array into HistoryData objects, each carrying an id, an ld_date string, a live flag
 * and a title.
 */
package velnenix.com.flyy.model.raffle;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FlyyRaffleHistoryListData {

    @SerializedName("history")
    @Expose
    private List<HistoryData> historyDataList;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("success")
    @Expose
    private Boolean success;

    public List<HistoryData> getHistoryDataList() {
        return historyDataList;
    }

    public String getMessage() {
        return message;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setHistoryDataList(List<HistoryData> historyDataList) {
        this.historyDataList = historyDataList;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    /**
     * Non-static inner class, so code that builds one by hand needs an enclosing
     * FlyyRaffleHistoryListData instance, as in outer.new HistoryData().
     */
    public class HistoryData {

        @SerializedName("id")
        @Expose
        private int id;

        @SerializedName("ld_date")
        @Expose
        private String ldDate;

        @SerializedName("is_live")
        @Expose
        private boolean isLive;

        @SerializedName("title")
        @Expose
        private String title;

        public int getId() {
            return id;
        }

        public String getLdDate() {
            return ldDate;
        }

        public String getTitle() {
            return title;
        }

        public boolean isLive() {
            return isLive;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setLdDate(String ldDate) {
            this.ldDate = ldDate;
        }

        public void setLive(boolean live) {
            isLive = live;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
