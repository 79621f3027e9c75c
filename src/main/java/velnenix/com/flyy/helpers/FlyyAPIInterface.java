/*
 * Declares the HTTP endpoints of a rewards back end as a Retrofit service interface, so a Retrofit
 * instance can generate an implementation whose methods build requests without sending them. Each
 * method returns a Call that the caller runs with execute or enqueue, and each relative path
 * resolves against the base URL of that Retrofit instance. The instance's converter serializes
 * request bodies. @Path values fill the braces in a path, and @Query values are appended as
 * URL-encoded query parameters. Several bodies and responses are nested types of screens and
 * background workers, so those classes and this interface have to change together.
 */
package velnenix.com.flyy.helpers;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import velnenix.com.flyy.customview.FlyyAdvancedCheckinResp;
import velnenix.com.flyy.model.FlyyAcceptTNCResponse;
import velnenix.com.flyy.model.FlyyAppInfo;
import velnenix.com.flyy.model.FlyyCheckInDataGetResponse;
import velnenix.com.flyy.model.FlyyCheckInDetailsData;
import velnenix.com.flyy.model.FlyyEvent;
import velnenix.com.flyy.model.FlyyGiftCard;
import velnenix.com.flyy.model.FlyyGiftCardOrder;
import velnenix.com.flyy.model.FlyyNotificationData;
import velnenix.com.flyy.model.FlyyOfferDetail;
import velnenix.com.flyy.model.FlyyOfferResponse;
import velnenix.com.flyy.model.FlyyPendingScratchCard;
import velnenix.com.flyy.model.FlyyReferralCode;
import velnenix.com.flyy.model.FlyyReferralFigure;
import velnenix.com.flyy.model.FlyyReferralHistory;
import velnenix.com.flyy.model.FlyyRemindUser;
import velnenix.com.flyy.model.FlyyRewards;
import velnenix.com.flyy.model.FlyyScratchReward;
import velnenix.com.flyy.model.FlyySetUserId;
import velnenix.com.flyy.model.FlyySingleScratchCardData;
import velnenix.com.flyy.model.FlyySpinWheel;
import velnenix.com.flyy.model.FlyyTransactionResponse;
import velnenix.com.flyy.model.FlyyUserTracker;
import velnenix.com.flyy.model.FlyyWalletModel;
import velnenix.com.flyy.model.LoginFlyyUser;
import velnenix.com.flyy.model.RevokeResponseObjectFlyy;
import velnenix.com.flyy.model.bonanza.FlyyBonanzaContestData;
import velnenix.com.flyy.model.bonanza.FlyyContestLeaderData;
import velnenix.com.flyy.model.bonanza.FlyyXPHistoryData;
import velnenix.com.flyy.model.externals.FlyyFetchData;
import velnenix.com.flyy.model.quiz.FlyyAllQuizData;
import velnenix.com.flyy.model.quiz.FlyyAnswerData;
import velnenix.com.flyy.model.quiz.FlyyHistoryListData;
import velnenix.com.flyy.model.quiz.FlyyLeaderBoardData;
import velnenix.com.flyy.model.quiz.FlyyQuestionListData;
import velnenix.com.flyy.model.quiz.FlyyQuizGameData;
import velnenix.com.flyy.model.raffle.FlyyRaffleData;
import velnenix.com.flyy.model.raffle.FlyyRaffleHistoryListData;
import velnenix.com.flyy.model.raffle.FlyyRaffleLeaderBoardData;
import velnenix.com.flyy.model.scratch.GiftPostBodyParam;
import velnenix.com.flyy.model.scratch.GiftSharedDataResponse;
import velnenix.com.flyy.model.scratch.GiftStampResponseData;
import velnenix.com.flyy.model.scratch.ShareLinkResponseObj;
import velnenix.com.flyy.model.scratch.UserStampsResponse;
import velnenix.com.flyy.model.tournament.FlyyPlayGame;
import velnenix.com.flyy.model.tournament.FlyyTournament;
import velnenix.com.flyy.model.tournament.FlyyTournamentHistory;
import velnenix.com.flyy.model.tournament.FlyyWinText;
import velnenix.com.flyy.views.FlyyRedemptionActivity;
import velnenix.com.flyy.views.FlyyUpdateAcDetailsActivity;
import velnenix.com.flyy.workers.FlyyAddUserToSegmentWorker;
import velnenix.com.flyy.workers.FlyySetUserDataWorker;

/**
 * Retrofit's proxy generation supplies the only implementation, so each method added here needs an
 * HTTP method annotation and a return type Retrofit can adapt, or the service or call cannot be
 * created.
 */
public interface FlyyAPIInterface {

    /**
     * FlyyAppInfo is also the response type of popup_notification_shown and get_share_link, so a
     * field change in it affects all three calls.
     */
    @GET("v7/flyy_app_info")
    Call<FlyyAppInfo> app_info();


    @GET("v1/web_wallet")
    Call<FlyyWalletModel> fetchWalletData();


    /**
     * send_token, sendExtraEvent and send_event all post a FlyyEvent and read one back; they
     * differ only by path.
     */
    @POST("set_firebase_token")
    Call<FlyyEvent> send_token(@Body FlyyEvent event);

    @POST("track_event")
    Call<FlyyUserTracker> trackSession(@Body FlyyUserTracker event);

    @POST("log_events")
    Call<FlyyEvent> sendExtraEvent(@Body FlyyEvent event);

    @POST("v1/track_flyy_event")
    Call<FlyyEvent> send_event(@Body FlyyEvent event);

    @POST("login_user")
    Call<LoginFlyyUser> loginUser(@Body LoginFlyyUser user);

    /**
     * Retrofit leaves a null source out of the URL instead of sending an empty value.
     */
    @POST("flyy_notification_received")
    Call<FlyyNotificationData> send_notification_received(@Body FlyyNotificationData sendData,
                                                          @Query("source") String source);

    @POST("flyy_notification_clicked")
    Call<FlyyNotificationData> send_notification_clicked(@Body FlyyNotificationData sendData,
                                                         @Query("source") String source);
    /**
     * Both ids are primitive ints and are always sent. For example, notification_id 12 and
     * campaign_id 3 give popup_notification_shown?notification_id=12&campaign_id=3.
     */
    @GET("popup_notification_shown")
    Call<FlyyAppInfo> send_popup_shown(
            @Query("notification_id") int notification_id,
            @Query("campaign_id") int campaign_id
    );


    @GET("get_bonanza")
    Call<FlyyBonanzaContestData> fetchBonanzaContestLeader();

    /**
     * The id fills the path and the page goes in the query, so fetchXPHistory(5, 2) requests
     * bonanza_history/5?page=2. A page of 0 is still sent because the parameter is a primitive.
     */
    @GET("bonanza_history/{bonanza_id}")
    Call<FlyyXPHistoryData> fetchXPHistory(@Path("bonanza_id") int bonanza_id,
                                           @Query("page") int page);

    /**
     * Paged the same way as the XP history, but against the leaderboard path for the same bonanza
     * id.
     */
    @GET("bonanza_leaderboard/{bonanza_id}")
    Call<FlyyContestLeaderData> fetchContestLeader(@Path("bonanza_id") int bonanza_id,
                                                   @Query("page") int page);
    //sc list
    @GET("v4/user_offers")
    Call<FlyyRewards> getRewards(@Query("page") int page);

    //Quiz
    @GET("v1/quiz_history")
    Call<FlyyHistoryListData> fetchQuizHistory(@Query("page") int page);



    @GET("quiz_games")
    Call<FlyyAllQuizData> fetchAllQuiz();

    /**
     * Returns the same FlyyQuestionListData as fetchQuestion but calls a different path, so
     * swapping the two hits a different endpoint.
     */
    @GET("quiz/{quiz_id}")
    Call<FlyyQuestionListData> fetchQuizQuestions(@Path("quiz_id") int quiz_id);

    @GET("leaderboard/{id}")
    Call<FlyyLeaderBoardData> fetchLeader(@Path("id") int id);

    @GET("play_quiz/{id}")
    Call<FlyyQuestionListData> fetchQuestion(@Path("id") int id);

    /**
     * Like submitAnswerForLockedSC, this posts FlyyAnswerData with an id in the path, but it goes
     * to a different endpoint.
     */
    @POST("record_score/{id}")
    Call<FlyyAnswerData> submitAnswer(@Path("id") int id,@Body FlyyAnswerData data);

    //Raffle

    @GET("raffle_history")
    Call<FlyyRaffleHistoryListData> fetchRaffleHistory(@Query("page") int page);

    @GET("get_raffle/{id}")
    Call<FlyyRaffleData> fetchRaffleData(@Path("id") int id);

    @GET("raffle_leaderboard/{id}")
    Call<FlyyRaffleLeaderBoardData> fetchRaffleLeaderBoard(@Path("id") int id);

    @GET("fetch_spin_wheel/{id}")
    Call<FlyySpinWheel> fetchSpinWheel(@Path("id") int id);

    //profile

    @PUT("v1/set_user_name")
    Call<FlyySetUserDataWorker.FlyyUserData> setUserName(@Body FlyySetUserDataWorker.FlyyUserData data);

    /**
     * The four v1 setters in this group share one body shape, the worker's FlyyUserData, and
     * differ only by path.
     */
    @PUT("v1/set_display_name")
    Call<FlyySetUserDataWorker.FlyyUserData> setDisplayName(@Body FlyySetUserDataWorker.FlyyUserData data);

    @PUT("v1/set_ext_uid")
    Call<FlyySetUserDataWorker.FlyyUserData> setExtUid(@Body FlyySetUserDataWorker.FlyyUserData data);

    @PUT("v1/set_contact_number")
    Call<FlyySetUserDataWorker.FlyyUserData> setContactNumber(@Body FlyySetUserDataWorker.FlyyUserData data);

    /**
     * This is a POST with its own FlyySetUserId body, unlike the PUT setters just above.
     */
    @POST("v1/set_user_id")
    Call<FlyySetUserId> setUserId(@Body FlyySetUserId data);

    @GET("checkin_details")
    Call<FlyyCheckInDetailsData> fetchCheckInDetails();

    @GET("v1/checkin")
    Call<FlyyCheckInDataGetResponse> checkin(@Query("offer_id") int offerId);

    /**
     * offerId is boxed, so passing null drops offer_id and requests plain get_share_data.
     */
    @GET("get_share_data")
    Call<FlyyReferralFigure> getShareData(@Query("offer_id") Integer offerId);

    @GET("verify_referral_code")
    Call<FlyyReferralCode> verifyReferralCode(@Query("refer_code") String referCode);

    /**
     * A null stamp_id is omitted from the query, but campaign_id, as an int, always appears.
     */
    @GET("shares/credit/{share_ref_num}")
    Call<GiftSharedDataResponse> getCreditSharedData(
            @Path("share_ref_num") String shareRefNum,
            @Query("stamp_id") String stamp_id,
            @Query("campaign_id") int campaign_id
    );

    /**
     * Retrofit refuses a null path value, so a null id makes the call fail with an
     * IllegalArgumentException instead of sending a request.
     */
    @GET("offer_details/{id}")
    Call<FlyyOfferDetail> fetchOfferDetail(@Path("id") Integer id);

    @GET("challange_details/{id}")
    Call<FlyyOfferDetail> getChallengeDetails(@Path("id") Integer id);

    @GET("get_referral_count")
    Call<FlyyReferralFigure> getReferralCount();

    @GET("v1/referral_history")
    Call<FlyyReferralHistory> fetchReferralHistory(@Query("page") int page);

    /**
     * A GET with the offer id in the path; a null id fails the same way as in fetchOfferDetail.
     */
    @GET("accept_tnc/{id}")
    Call<FlyyAcceptTNCResponse> acceptTnc(@Path("id") Integer offerId);

    /**
     * FlyyFetchData is a shared wrapper returned by five endpoints with differing content: this
     * one, offer_counts, leaderboard_data, referrer_details and wallet_data.
     */
    @GET("scratch_card_counts")
    Call<FlyyFetchData> getScratchCardCounts();

    @GET("gift_cards")
    Call<FlyyGiftCard> getGiftCards();

    @GET("shares/gift/{share_ref_num}")
    Call<GiftSharedDataResponse> getGiftSharedData(
            @Path("share_ref_num") String shareRefNum,
            @Query("campaign_id") int campaign_id
    );

    //popular
    @GET("get_tagged_offers")
    Call<FlyyOfferResponse> fetchOffers(@Query("tags") String tags);
    //personalised
    @GET("get_tagged_offers")
    Call<FlyyOfferResponse> fetchPersonalOffers(@Query("tags") String tags);

    @GET("custom_checkin_data")
    Call<FlyyAdvancedCheckinResp> fetchAdvancedCheckinData();

    @GET("offer_counts")
    Call<FlyyFetchData> fetchOffersCount();

    /**
     * The tag string becomes a path segment, so each tag addresses its own leaderboard path.
     */
    @GET("leaderboard_data/{tag}")
    Call<FlyyFetchData> getLeaderboardData(@Path("tag") String tag);

    /**
     * fetchShareLink and fetchAppShareLink return the same response type from different paths, and
     * each always sends campaign_id.
     */
    @GET("users/shares")
    Call<ShareLinkResponseObj> fetchShareLink(@Query("campaign_id") int campaign_id);

    @GET("users/share_app")
    Call<ShareLinkResponseObj> fetchAppShareLink(@Query("campaign_id") int campaign_id);

    @GET("referrer_details")
    Call<FlyyFetchData> fetchReferrerDetails();

    /**
     * A PUT with no body; the reference number in the path is the only input.
     */
    @PUT("scratch_user_offer/{ref_num}")
    Call<FlyyScratchReward> scratchReward(@Path("ref_num") String ref_num);

    /**
     * A single reward looked up by reference, unlike the paged v4 user_offers list.
     */
    @GET("v2/user_offers/{ref}")
    Call<FlyySingleScratchCardData> fetchRewardWithRef(@Path("ref") String refNum);


    /**
     * Retrofit omits any null string parameter, while tournament_id is always sent.
     */
    @GET("play_tournament")
    Call<FlyyPlayGame> playGame(@Query("partner") String partner,
                                @Query("tournament_id") int tournament_id,
                                @Query("contact_number") String contact_number,
                                @Query("user_token") String user_token
    );

    /**
     * Partner, contact number and user token go in the query of each tournament request because
     * this interface declares no shared headers for them.
     */
    @GET("v1/fetch_tournaments")
    Call<FlyyTournament> fetchAllTournaments(@Query("partner") String partner,
                                             @Query("user_name") String user_name,
                                             @Query("contact_number") String contact_number,
                                             @Query("user_token") String user_token
    );


    /**
     * The request carries both a JSON body and a campaign_id query parameter.
     */
    @POST("gift_stamp")
    Call<GiftStampResponseData> sendGiftStampToServer(
            @Body GiftPostBodyParam giftPostBodyParam,
            @Query("campaign_id") int campaign_id
    );

    @GET("v1/users/stamps")
    Call<UserStampsResponse> fetchUserStamps(@Query("campaign_id") int campaign_id);

    /**
     * Returns the same response type as fetchUserStamps, but the campaign id goes in the path
     * instead of the query.
     */
    @GET("v1/users/stamps_count/{campaign_id}")
    Call<UserStampsResponse> fetchStampsCount(@Path("campaign_id") int campaign_id);

    /**
     * A PUT with no body; the stamp id fills the path and campaign_id is added as a query
     * parameter.
     */
    @PUT("gifts/{id}/recall")
    Call<RevokeResponseObjectFlyy> stampRevoked(@Path("id") String stampId,
                                                @Query("campaign_id") int campaign_id);

    @GET("request_stamp")
    Call<ShareLinkResponseObj> fetchRequestUrl(@Query("campaign_id") int campaign_id);

    /**
     * A PUT whose inputs are only two always-sent int query parameters.
     */
    @PUT("claim_surprise")
    Call<GiftSharedDataResponse> claimSurprise(@Query("stamp_transfer_id") int stamp_transfer_id,
                                               @Query("campaign_id") int campaign_id);

    @GET("v2/check_pending_sc")
    Call<FlyyPendingScratchCard> checkPendingSC();

    @POST("remind_user")
    Call<FlyyRemindUser> remindUser(@Body FlyyRemindUser data);

    @POST("buy_gift_cards")
    Call<FlyyGiftCardOrder> buyGiftCard(@Body FlyyGiftCardOrder data);

    @POST("add_segment")
    Call<FlyyAddUserToSegmentWorker.FlyyUserSegment> addUserToSegment(
            @Body FlyyAddUserToSegmentWorker.FlyyUserSegment data
    );

    @GET("v2/quiz_game/{id}")
    Call<FlyyQuizGameData> fetchQuizGame(
            @Path("id") int id
    );

    /**
     * Returns FlyyQuizGameData, the same type as fetchQuizGame, with notify_type omitted when
     * null.
     */
    @GET("v1/notify_user/{id}")
    Call<FlyyQuizGameData> notifyUser(
            @Path("id") int id,
            @Query("notify_type") String notify_type);


    @POST("record_quiz_score/{quiz_id}")
    Call<FlyyAnswerData> submitAnswerForLockedSC(
            @Path("quiz_id") int quiz_id,
            @Body FlyyAnswerData data
    );

    @GET("wallet_data/{label}")
    Call<FlyyFetchData> fetchSpecificWalletData(
            @Path("label") String label
    );

    @POST("transfer_requests")
    Call<FlyyRedemptionActivity.RedeemData> redeemWalletAmount(@Body FlyyRedemptionActivity.RedeemData data);

    /**
     * Retrofit ignores parameter order, so the id still fills the path; for example, 42 requests
     * transfer_requests/42.
     */
    @PUT("transfer_requests/{id}")
    Call<FlyyUpdateAcDetailsActivity.RedeemData> updateAccount(
            @Body FlyyUpdateAcDetailsActivity.RedeemData data,
            @Path("id") int id
    );
    @GET("get_share_link")
    Call<FlyyAppInfo> getShareLink(@Query("offer_id") int offer_id);

    /**
     * The page is always sent, and a null prize_type is dropped from the query.
     */
    @GET("web_cash_transactions")
    Call<FlyyTransactionResponse> getMyCashTransactions(@Query("page") int page,
                                                        @Query("prize_type") String prize_type);

    @GET("v1/web_games")
    Call<FlyyTournament> getTournament(@Query("partner") String partner,
                                       @Query("game_id") int game_id,
                                       @Query("user_name") String user_name,
                                       @Query("contact_number") String contact_number,
                                       @Query("user_token") String user_token);


    /**
     * Unlike getTournament, this is paged and filtered by prize_type.
     */
    @GET("v1/web_games_history")
    Call<FlyyTournamentHistory> getTournamentHistory(@Query("partner") String partner,
                                                     @Query("contact_number") String contact_number,
                                                     @Query("prize_type") String prize_type,
                                                     @Query("page") int page,
                                                     @Query("user_token") String user_token
                                                     );

    @GET("wins_text")
    Call<FlyyWinText> getWinTexts(@Query("partner") String partner,
                                     @Query("page") int page,
                                     @Query("game_id") int game_id);


    @GET("v1/live_tournament")
    Call<FlyyTournament> getLiveTournamentData(@Query("partner") String partner,
                                       @Query("tr_id") int tr_id,
                                       @Query("contact_number") String contact_number,
                                       @Query("user_token") String user_token);
}
