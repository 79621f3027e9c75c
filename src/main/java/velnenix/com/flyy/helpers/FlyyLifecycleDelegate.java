/*
 * Callbacks for the app entering the foreground, with its activity, or the background.
 */
package velnenix.com.flyy.helpers;

import android.app.Activity;

public interface FlyyLifecycleDelegate {
    void onAppForeground(Activity activity);
    void onAppBackground();
}
