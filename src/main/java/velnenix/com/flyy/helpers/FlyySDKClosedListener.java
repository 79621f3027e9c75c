/*
 * Callback with no arguments, invoked when the SDK reports that it has closed.
 */
package velnenix.com.flyy.helpers;

public interface FlyySDKClosedListener {
    void onSDKClosed();
}
