/*
 * Callback reporting whether a referrer was received, along with its value.
 */
package velnenix.com.flyy.helpers;

public interface FlyyReferrerReceivedListener {
    void onReferrerReceived(boolean success, String referrer);
}
