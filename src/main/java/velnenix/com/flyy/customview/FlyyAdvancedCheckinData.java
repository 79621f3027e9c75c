/*
 * Gson model of the check-in payload. Each field is read from the JSON key named in its
 * @SerializedName, and @Expose marks it for Gson setups that handle only exposed fields.
 * FlyyAdvancedCheckinResp holds one of these under "checkin_data". The getters and setters give
 * plain access and do not validate or convert values.
 */
package velnenix.com.flyy.customview;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import velnenix.com.flyy.model.FlyyOfferMilestones;

public class FlyyAdvancedCheckinData {

    @SerializedName("action")
    @Expose
    private String action;
    @SerializedName("checked_in")
    @Expose
    private boolean checkedIn;
    @SerializedName("currency_icon_url")
    @Expose
    private String currencyIconUrl;
    @SerializedName("deeplink")
    @Expose
    private String deeplink;
    @SerializedName("events_done")
    @Expose
    private int eventsDone;
    @SerializedName("milestones")
    @Expose
    private List<FlyyOfferMilestones> milestones = null;
    @SerializedName("streak")
    @Expose
    private int streak;
    @SerializedName("streak_broken")
    @Expose
    private boolean streak_broken;
    @SerializedName("todays_reward")
    @Expose
    private int todaysReward;
    @SerializedName("total_events")
    @Expose
    private int totalEvents;
    @SerializedName("total_streak")
    @Expose
    private int totalStreak;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }

    public String getCurrencyIconUrl() {
        return currencyIconUrl;
    }

    public void setCurrencyIconUrl(String currencyIconUrl) {
        this.currencyIconUrl = currencyIconUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public int getEventsDone() {
        return eventsDone;
    }

    public void setEventsDone(int eventsDone) {
        this.eventsDone = eventsDone;
    }

    public List<FlyyOfferMilestones> getMilestones() {
        return milestones;
    }

    public void setMilestones(List<FlyyOfferMilestones> milestones) {
        this.milestones = milestones;
    }

    public int getStreak() {
        return streak;
    }

    public void setStreak(int streak) {
        this.streak = streak;
    }

    /**
     * The accessor keeps the underscore of the field, matching the JSON key "streak_broken" rather
     * than the camel case used by the other members.
     */
    public boolean isStreak_broken() {
        return streak_broken;
    }

    public void setStreak_broken(boolean streak_broken) {
        this.streak_broken = streak_broken;
    }

    public int getTodaysReward() {
        return todaysReward;
    }

    public void setTodaysReward(int todaysReward) {
        this.todaysReward = todaysReward;
    }

    public int getTotalEvents() {
        return totalEvents;
    }

    public void setTotalEvents(int totalEvents) {
        this.totalEvents = totalEvents;
    }

    public int getTotalStreak() {
        return totalStreak;
    }

    public void setTotalStreak(int totalStreak) {
        this.totalStreak = totalStreak;
    }

}
