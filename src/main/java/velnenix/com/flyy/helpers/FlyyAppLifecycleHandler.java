/*
 * A single appInForeground flag links the two callback interfaces. onActivityResumed sets the flag
 * and notifies onAppForeground; onTrimMemory at the UI-hidden level clears it and notifies
 * onAppBackground. The pairing works only when the handler receives both activity and component
 * callbacks; every other callback is empty.
 */
package velnenix.com.flyy.helpers;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Tells the delegate when the app comes to the foreground (its first activity resumes after the
 * app was in the background) and when its UI is hidden.
 */
public class FlyyAppLifecycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    private final FlyyLifecycleDelegate delegate;
    private boolean appInForeground = false;

    public FlyyAppLifecycleHandler(FlyyLifecycleDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Only the change from false fires, so moving between activities sends nothing. For
        // example: A resumes (event), B resumes (none), the UI is hidden, A resumes (event).
        if (!appInForeground) {
            appInForeground = true;
            delegate.onAppForeground(activity);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // Other trim levels leave the flag alone. onAppBackground fires on each UI-hidden call,
        // even if the flag was already false.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            appInForeground = false;
            delegate.onAppBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
