/*
 * Callback that delivers the scratch-card count, or an error message on failure.
 */
package velnenix.com.flyy.helpers;

import velnenix.com.flyy.model.externals.FlyyScrachCardCount;

public interface FlyyFetchScratchCardCountListener {

    public void onSuccess(FlyyScrachCardCount value);
    public void onFailure(String errorMsg);
}
