/*
 * Callback with fetched referral details, or a message when fetching them fails.
 */
package velnenix.com.flyy.helpers;

import velnenix.com.flyy.model.FlyyReferralDetails;

public interface FlyyReferralDataFetchedListener {
    void onReferralDetailsFetched(FlyyReferralDetails referralDetails);
    void onFailure(String message);
}
