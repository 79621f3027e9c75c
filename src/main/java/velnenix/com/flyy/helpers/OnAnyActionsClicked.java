/*
 * Callbacks for all stamps having loaded, and for a link succeeding with deeplink and title.
 */
package velnenix.com.flyy.helpers;

public interface OnAnyActionsClicked {
    void onAllStampsLoaded();
    void onLinkSuccess(String deeplink, String title);
}
