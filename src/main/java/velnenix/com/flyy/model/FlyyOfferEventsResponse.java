/*
 * Describes one event inside a refer-and-earn offer reply: its id, name, whether the referee is
 * rewarded, and the minimum and maximum rewards for referrer and referee, mapped from JSON by
 * Gson. The fields are public and also reachable through getters and setters, so either path reads
 * and writes the same value.
 */
package velnenix.com.flyy.model;

import com.google.gson.annotations.SerializedName;

public class FlyyOfferEventsResponse {

    /**
     * Held as a String, so a JSON id of 7 or "7" both come back as the text "7".
     */
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("reward_referee")
    public boolean rewardReferee;

    /**
     * No check ties the minimum to the maximum; a payload with a minimum above the maximum is
     * stored as given.
     */
    @SerializedName("min_reward_referrer")
    public int minRewardReferrer;

    @SerializedName("max_reward_referrer")
    public int maxRewardReferrer;

    @SerializedName("min_reward_referee")
    public int minRewardReferee;

    @SerializedName("max_reward_referee")
    public int maxRewardReferee;

    public String getId() {
        return id;
    }

    public int getMaxRewardReferee() {
        return maxRewardReferee;
    }

    public int getMaxRewardReferrer() {
        return maxRewardReferrer;
    }

    public int getMinRewardReferee() {
        return minRewardReferee;
    }

    public int getMinRewardReferrer() {
        return minRewardReferrer;
    }

    public String getName() {
        return name;
    }

    public boolean getRewardReferee() {
        return rewardReferee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxRewardReferee(int maxRewardReferee) {
        this.maxRewardReferee = maxRewardReferee;
    }

    public void setMaxRewardReferrer(int maxRewardReferrer) {
        this.maxRewardReferrer = maxRewardReferrer;
    }

    public void setMinRewardReferee(int minRewardReferee) {
        this.minRewardReferee = minRewardReferee;
    }

    public void setMinRewardReferrer(int minRewardReferrer) {
        this.minRewardReferrer = minRewardReferrer;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRewardReferee(boolean rewardReferee) {
        this.rewardReferee = rewardReferee;
    }
}
