/*
 * Callback that receives the edit field and its text on back-key release.
 */
package velnenix.com.flyy.helpers;

public interface FlyyEditTextImeBackListener {
    public abstract void onImeBack(FlyyEditTextBackEvent ctrl, String text);
}
