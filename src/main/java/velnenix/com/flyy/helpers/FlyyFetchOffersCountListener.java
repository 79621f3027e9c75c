/*
 * Callback that delivers offer counts, or a message on failure.
 */
package velnenix.com.flyy.helpers;

import velnenix.com.flyy.model.FlyyOffersCount;

public interface FlyyFetchOffersCountListener
{
    public void onSuccess(FlyyOffersCount offersCount);
    public void onFailure(String message);
}
