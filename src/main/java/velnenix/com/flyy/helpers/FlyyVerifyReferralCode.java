/*
 * Callback saying whether a referral code is valid, passing the code back.
 */
package velnenix.com.flyy.helpers;

public interface FlyyVerifyReferralCode {
    public void isReferralCodeValid(boolean isValid, String referralCode);
}
