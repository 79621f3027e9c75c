/*
 * Maps the stamp collection response for a user: an id, a name, a theme, share messages and
 * banners, the gifting switch, the single stamp rule, lists of stamps, shared gifts, recipients
 * and stamp actions, completion and success flags, a raw stamps_with_count object and user offers.
 * Gson fills the nested entries as SingleStampRuleObject, StampsObject, SharedGiftsObject,
 * SentToObject, StampRulesObject and FlyyUserOffer.
 */
package velnenix.com.flyy.model.scratch;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import velnenix.com.flyy.model.FlyyUserOffer;

public class UserStampsResponse {
    @SerializedName("game_rules")
    public String gameRulesObjectArrayList;

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("theme")
    public String showTheme;

    @SerializedName("share_message")
    public String shareMesage;

    @SerializedName("win_share_message")
    public String winShareMesage;

    @SerializedName("campaign_banner1")
    public String campaignBanner1;

    @SerializedName("campaign_banner2")
    public String campaignBanner2;

    @SerializedName("gifting_enabled")
    public boolean giftingEnabled = true;

    @SerializedName("stamp_rule")
    public SingleStampRuleObject singleStampRuleObject;

    @SerializedName("stamps")
    public ArrayList<StampsObject> stampsObjectArrayList;

    @SerializedName("shared_gifts")
    public ArrayList<SharedGiftsObject> sharedGiftsObjectArrayList;

    @SerializedName("sent_to")
    public ArrayList<SentToObject> sentToObjectArrayList;

    @SerializedName("stamp_actions")
    public ArrayList<StampRulesObject> stampRulesObjectArrayList;

    @SerializedName("collection_completed")
    public boolean collectionCompleted;

    @SerializedName("stamps_with_count")
    public JsonObject stampsWithCount;

    @SerializedName("success")
    public boolean success;

    @SerializedName("user_offers")
    private List<FlyyUserOffer> flyyUserOffers = null;

    public String getCampaignBanner1() {
        return campaignBanner1;
    }

    public String getCampaignBanner2() {
        return campaignBanner2;
    }

    public List<FlyyUserOffer> getFlyyUserOffers() {
        return flyyUserOffers;
    }

    public String getGameRulesObjectArrayList() {
        return gameRulesObjectArrayList;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<SentToObject> getSentToObjectArrayList() {
        return sentToObjectArrayList;
    }

    public String getShareMesage() {
        return shareMesage;
    }

    public ArrayList<SharedGiftsObject> getSharedGiftsObjectArrayList() {
        return sharedGiftsObjectArrayList;
    }

    public String getShowTheme() {
        return showTheme;
    }

    public SingleStampRuleObject getSingleStampRuleObject() {
        return singleStampRuleObject;
    }

    public ArrayList<StampRulesObject> getStampRulesObjectArrayList() {
        return stampRulesObjectArrayList;
    }

    public ArrayList<StampsObject> getStampsObjectArrayList() {
        return stampsObjectArrayList;
    }

    public JsonObject getStampsWithCount() {
        return stampsWithCount;
    }

    public String getWinShareMesage() {
        return winShareMesage;
    }

    public boolean isCollectionCompleted() {
        return collectionCompleted;
    }

    public boolean isGiftingEnabled() {
        return giftingEnabled;
    }

    public boolean isSuccess() {
        return success;
    }
}
