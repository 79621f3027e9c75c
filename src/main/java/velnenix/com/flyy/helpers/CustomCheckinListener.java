/*
 * Callback with five no-argument methods, one for each check-in action button an implementer
 * handles.
 */
package velnenix.com.flyy.helpers;

public interface CustomCheckinListener {
    void onStartEventActionButtonClicked();
    void onContinueEventActionButtonClicked();
    void onCongratulationActionButtonClicked();
    void onRewardClaimedActionButtonClicked();
    void onStreakBrokenActionButtonClicked();
}
