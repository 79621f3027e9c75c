/*
 * Listener for referrer data as one string, or as a string array.
 */
package velnenix.com.flyy.helpers;

public interface FlyyReferrerDataListener {
    public void onReferrerDataReceived(String event);
    public void onReferralCodeWithDataReceived(String[] promotions);
}
