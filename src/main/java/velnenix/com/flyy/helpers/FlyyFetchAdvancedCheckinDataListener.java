/*
 * Callback that delivers advanced check-in data, or an error message on failure.
 */
package velnenix.com.flyy.helpers;

import velnenix.com.flyy.customview.FlyyAdvancedCheckinData;

public interface FlyyFetchAdvancedCheckinDataListener
{
    public void onSuccess(FlyyAdvancedCheckinData advancedCheckinData);
    public void onFailure(String errorMsg);
}
