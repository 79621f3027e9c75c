/*
 * Callback that delivers referrer details, or a message on failure.
 */
package velnenix.com.flyy.helpers;

import velnenix.com.flyy.model.externals.FlyyReferrerDetails;

public interface FlyyFetchReferrerDetailsListener {

    public void onSuccess(FlyyReferrerDetails referrerDetails);
    public void onFailure(String message);
}
