/*
 * Callback the check-in view uses to report offer liveness and errors.
 */
package velnenix.com.flyy.customview;

public interface FlyyCheckInViewOfferStatus {
    void isFlyyCheckInOfferLive(boolean isLive);
    void flyyCheckInError(String message);
}
