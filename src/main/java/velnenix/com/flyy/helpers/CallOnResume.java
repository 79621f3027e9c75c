/*
 * Single-method callback for receiving an onResumeCall notification.
 */
package velnenix.com.flyy.helpers;

public interface CallOnResume {
    void onResumeCall();
}
