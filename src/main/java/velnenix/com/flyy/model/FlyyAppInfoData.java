/*
 * Carries the app-wide settings from the info object: theme strings, a grid-theme int, several
 * URLs, user identifiers, boolean switches for wallet, popup, redeem, currency display and
 * tournament screens, and lists of balances and offers. Gson fills the fields from the snake_case
 * keys in @SerializedName. The Parcel constructor and writeToParcel copy the fields in one fixed
 * order, so the two methods must be edited together: a Parcel has no field names and is read
 * purely by position.
 */
package velnenix.com.flyy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlyyAppInfoData implements Parcelable {

    /**
     * Used by Android to rebuild an instance, or to allocate an array, when this object is read
     * back from a Parcel.
     */
    public static final Creator<FlyyAppInfoData> CREATOR = new Creator<FlyyAppInfoData>() {
        @Override
        public FlyyAppInfoData createFromParcel(Parcel in) {
            return new FlyyAppInfoData(in);
        }

        @Override
        public FlyyAppInfoData[] newArray(int size) {
            return new FlyyAppInfoData[size];
        }
    };
    @SerializedName("bg_theme")
    private String bgTheme;
    @SerializedName("sc_theme")
    private String scTheme;
    @SerializedName("sc_secondary_theme")
    private String scSecondaryTheme;
    /**
     * This is the only int field. An absent sc_grid_theme key leaves it at 0, and it travels last
     * in the parcel through writeInt.
     */
    @SerializedName("sc_grid_theme")
    private int scGridTheme;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("base_url")
    private String baseUrl;
    @SerializedName("ext_uid")
    private String extUid;
    @SerializedName("site_data")
    private String siteData;
    @SerializedName("show_wallet")
    private boolean showWallet;
    @SerializedName("show_popup")
    private boolean showPopup;
    /**
     * The Parcel constructor does not read popupData and writeToParcel does not write it. It is
     * set only by Gson or setPopupData, so it is null on an instance rebuilt from a Parcel.
     */
    @SerializedName("popup_data")
    private FlyyNotificationData popupData;
    @SerializedName("show_redeem")
    private boolean showRedeem;
    @SerializedName("show_action_button_in_rewards")
    private boolean showActionButtonInRewards;
    @SerializedName("tournament_url")
    private String tournamentUrl;
    @SerializedName("send_ui_events_callback")
    private boolean sendUIEventsCallback;
    @SerializedName("offer_screen_url")
    private String offerScreenUrl;
    @SerializedName("extra_events_base_url")
    private String extraEventsBaseUrl;
    @SerializedName("offers_show_currency_name")
    private boolean offersShowCurrencyName;
    @SerializedName("offers_show_currency_list")
    private boolean offersShowCurrencyList;
    @SerializedName("rewards_show_currency_name")
    private boolean rewardsShowCurrencyName;
    @SerializedName("rewards_show_currency_list")
    private boolean rewardsShowCurrencyList;
    @SerializedName("show_scratchable_reward_won_popup")
    private boolean showScratchableRewardWonPopup;
    @SerializedName("native_tournament_screen")
    private boolean nativeTournamentScreen;
    /**
     * Elements are parcelled through FlyyBalances.CREATOR, so each entry's own read and write
     * order must also match for this list to round-trip.
     */
    @SerializedName("balances")
    private ArrayList<FlyyBalances> balances;
    /**
     * Parcelled as a typed list through FlyyOffers.CREATOR, so that class's own read and write
     * order must match for the list to round-trip.
     */
    @SerializedName("offers")
    private ArrayList<FlyyOffers> offers;

    /**
     * Reads fields in the exact sequence writeToParcel emits them, which is not declaration order.
     * The sequence is nine boolean bytes, then strings and bytes interleaved, the two lists, and
     * scGridTheme last.
     */
    public FlyyAppInfoData(Parcel in) {
        // Each boolean comes back from one byte, and any non-zero byte counts as true, so the 1 or
        // 0 written later maps back exactly.
        sendUIEventsCallback = in.readByte() != 0;
        showWallet = in.readByte() != 0;
        showActionButtonInRewards = in.readByte() != 0;
        offersShowCurrencyName = in.readByte() != 0;
        offersShowCurrencyList = in.readByte() != 0;
        rewardsShowCurrencyName = in.readByte() != 0;
        rewardsShowCurrencyList = in.readByte() != 0;
        showScratchableRewardWonPopup = in.readByte() != 0;
        nativeTournamentScreen = in.readByte() != 0;
        // tournamentUrl sits between the nine leading flags and showPopup. Moving this read, or
        // any other, breaks every field that follows it.
        tournamentUrl = in.readString();
        showPopup = in.readByte() != 0;
        offerScreenUrl = in.readString();
        baseUrl = in.readString();
        extraEventsBaseUrl = in.readString();
        siteData = in.readString();
        showRedeem = in.readByte() != 0;
        // createTypedArrayList returns null when the writer stored a null list; otherwise it
        // builds a new ArrayList of the same length.
        offers = in.createTypedArrayList(FlyyOffers.CREATOR);
        userName = in.readString();
        extUid = in.readString();
        bgTheme = in.readString();
        scTheme = in.readString();
        scSecondaryTheme = in.readString();
        balances = in.createTypedArrayList(FlyyBalances.CREATOR);
        // This is the last value in the stream. A new field has to be added to both methods at
        // matching positions.
        scGridTheme = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes a single byte; for example, showWallet = true writes 1 and false
        // writes 0.
        dest.writeByte((byte) (sendUIEventsCallback ? 1 : 0));
        dest.writeByte((byte) (showWallet ? 1 : 0));
        dest.writeByte((byte) (showActionButtonInRewards ? 1 : 0));
        dest.writeByte((byte) (offersShowCurrencyName ? 1 : 0));
        dest.writeByte((byte) (offersShowCurrencyList ? 1 : 0));
        dest.writeByte((byte) (rewardsShowCurrencyName ? 1 : 0));
        dest.writeByte((byte) (rewardsShowCurrencyList ? 1 : 0));
        dest.writeByte((byte) (showScratchableRewardWonPopup ? 1 : 0));
        dest.writeByte((byte) (nativeTournamentScreen ? 1 : 0));
        dest.writeString(tournamentUrl);
        dest.writeByte((byte) (showPopup ? 1 : 0));
        dest.writeString(offerScreenUrl);
        dest.writeString(baseUrl);
        dest.writeString(extraEventsBaseUrl);
        dest.writeString(siteData);
        dest.writeByte((byte) (showRedeem ? 1 : 0));
        // writeTypedList records the list size and then writes each element through its own
        // writeToParcel. A null list is written as a marker that reads back as null.
        dest.writeTypedList(offers);
        dest.writeString(userName);
        dest.writeString(extUid);
        dest.writeString(bgTheme);
        dest.writeString(scTheme);
        dest.writeString(scSecondaryTheme);
        dest.writeTypedList(balances);
        dest.writeInt(scGridTheme);
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content flag
     * Parcelable defines.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the stored list itself, not a copy, so any changes a caller makes show up in this
     * object and in what it later parcels.
     */
    public ArrayList<FlyyBalances> getBalances() {
        return balances;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getBgTheme() {
        return bgTheme;
    }

    public String getExtUid() {
        return extUid;
    }

    public String getExtraEventsBaseUrl() {
        return extraEventsBaseUrl;
    }

    public String getOfferScreenUrl() {
        return offerScreenUrl;
    }

    public ArrayList<FlyyOffers> getOffers() {
        return offers;
    }

    /**
     * Unlike the other getters, this returns null after a Parcel round trip even when the JSON
     * carried popup_data.
     */
    public FlyyNotificationData getPopupData() {
        return popupData;
    }

    public int getScGridTheme() {
        return scGridTheme;
    }

    public String getScSecondaryTheme() {
        return scSecondaryTheme;
    }

    public String getScTheme() {
        return scTheme;
    }

    public String getSiteData() {
        return siteData;
    }

    public String getTournamentUrl() {
        return tournamentUrl;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The boolean getters use the is prefix, and each returns false when its key was missing from
     * the JSON.
     */
    public boolean isNativeTournamentScreen() {
        return nativeTournamentScreen;
    }

    public boolean isOffersShowCurrencyList() {
        return offersShowCurrencyList;
    }

    public boolean isOffersShowCurrencyName() {
        return offersShowCurrencyName;
    }

    public boolean isRewardsShowCurrencyList() {
        return rewardsShowCurrencyList;
    }

    public boolean isRewardsShowCurrencyName() {
        return rewardsShowCurrencyName;
    }

    public boolean isSendUIEventsCallback() {
        return sendUIEventsCallback;
    }

    public boolean isShowActionButtonInRewards() {
        return showActionButtonInRewards;
    }

    public boolean isShowPopup() {
        return showPopup;
    }

    public boolean isShowRedeem() {
        return showRedeem;
    }

    public boolean isShowScratchableRewardWonPopup() {
        return showScratchableRewardWonPopup;
    }

    public boolean isShowWallet() {
        return showWallet;
    }

    /**
     * Keeps the caller's list by reference, so later edits to that list change what writeToParcel
     * sends.
     */
    public void setBalances(ArrayList<FlyyBalances> balances) {
        this.balances = balances;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setBgTheme(String bgTheme) {
        this.bgTheme = bgTheme;
    }

    public void setExtUid(String extUid) {
        this.extUid = extUid;
    }

    public void setExtraEventsBaseUrl(String extraEventsBaseUrl) {
        this.extraEventsBaseUrl = extraEventsBaseUrl;
    }

    public void setNativeTournamentScreen(boolean nativeTournamentScreen) {
        this.nativeTournamentScreen = nativeTournamentScreen;
    }

    public void setOfferScreenUrl(String offerScreenUrl) {
        this.offerScreenUrl = offerScreenUrl;
    }

    public void setOffers(ArrayList<FlyyOffers> offers) {
        this.offers = offers;
    }

    public void setOffersShowCurrencyList(boolean offersShowCurrencyList) {
        this.offersShowCurrencyList = offersShowCurrencyList;
    }

    public void setOffersShowCurrencyName(boolean offersShowCurrencyName) {
        this.offersShowCurrencyName = offersShowCurrencyName;
    }

    public void setPopupData(FlyyNotificationData popupData) {
        this.popupData = popupData;
    }

    public void setRewardsShowCurrencyList(boolean rewardsShowCurrencyList) {
        this.rewardsShowCurrencyList = rewardsShowCurrencyList;
    }

    public void setRewardsShowCurrencyName(boolean rewardsShowCurrencyName) {
        this.rewardsShowCurrencyName = rewardsShowCurrencyName;
    }

    public void setScGridTheme(int scGridTheme) {
        this.scGridTheme = scGridTheme;
    }

    public void setScSecondaryTheme(String scSecondaryTheme) {
        this.scSecondaryTheme = scSecondaryTheme;
    }

    public void setScTheme(String scTheme) {
        this.scTheme = scTheme;
    }

    public void setSendUIEventsCallback(boolean sendUIEventsCallback) {
        this.sendUIEventsCallback = sendUIEventsCallback;
    }

    public void setShowActionButtonInRewards(boolean showActionButtonInRewards) {
        this.showActionButtonInRewards = showActionButtonInRewards;
    }

    public void setShowPopup(boolean showPopup) {
        this.showPopup = showPopup;
    }

    public void setShowRedeem(boolean showRedeem) {
        this.showRedeem = showRedeem;
    }

    public void setShowScratchableRewardWonPopup(boolean showScratchableRewardWonPopup) {
        this.showScratchableRewardWonPopup = showScratchableRewardWonPopup;
    }

    public void setShowWallet(boolean showWallet) {
        this.showWallet = showWallet;
    }

    public void setSiteData(String siteData) {
        this.siteData = siteData;
    }

    public void setTournamentUrl(String tournamentUrl) {
        this.tournamentUrl = tournamentUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
