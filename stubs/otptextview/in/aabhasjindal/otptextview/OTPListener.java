// Stand-in for the otptextview library (not served by any registry): hears input and a complete code.
package in.aabhasjindal.otptextview;

public interface OTPListener {
    void onInteractionListener();

    void onOTPComplete(String otp);
}
