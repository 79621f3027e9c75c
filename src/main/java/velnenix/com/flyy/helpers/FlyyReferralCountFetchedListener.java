/*
 * Callback with a fetched total referral count, or a failure message.
 */
package velnenix.com.flyy.helpers;

public interface FlyyReferralCountFetchedListener {
    void onReferralCountFetched(int totalCount);
    void onFailure(String message);
}
