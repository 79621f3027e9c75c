// Stand-in for dkaratzas' android-inapp-update library (not served; it asks the Play Store, which isn't
// here). The store side is one value a test sets (setAvailableUpdate): with none, a check finds no
// update. A found update downloads at once; in IMMEDIATE mode it installs at once, in FLEXIBLE mode with
// a custom notification the handler completes it (completeUpdate), else the manager does.
package eu.dkaratzas.android.inapp.update;

import android.app.Activity;

public class InAppUpdateManager {
    /** The one shared manager (the app keeps it here and reconfigures it per activity). */
    public static InAppUpdateManager instance;
    private static int availableVersionCode;
    private static int installedVersionCode;

    public Constants.UpdateMode mode = Constants.UpdateMode.FLEXIBLE;
    public boolean resumeUpdates;
    public boolean useCustomNotification;
    public InAppUpdateHandler handler;
    private final Activity activity;
    private boolean downloaded;

    public interface InAppUpdateHandler {
        void onInAppUpdateError(int code, Throwable error);

        void onInAppUpdateStatus(InAppUpdateStatus status);
    }

    public InAppUpdateManager(Activity activity) {
        this.activity = activity;
    }

    /** The store side: the version code the store offers (0: none). */
    public static void setAvailableUpdate(int versionCode) {
        availableVersionCode = versionCode;
    }

    public static int installedVersionCode() {
        return installedVersionCode;
    }

    public void checkForAppUpdate() {
        int offered = availableVersionCode > installedVersionCode ? availableVersionCode : 0;
        downloaded = offered > 0;
        if (handler != null) handler.onInAppUpdateStatus(new InAppUpdateStatus(offered, downloaded));
        if (downloaded && (mode == Constants.UpdateMode.IMMEDIATE || !useCustomNotification)) completeUpdate();
    }

    /** Installs a downloaded update; with none downloaded, the handler hears an error. */
    public void completeUpdate() {
        if (!downloaded) {
            if (handler != null) handler.onInAppUpdateError(1, new IllegalStateException("No update downloaded"));
            return;
        }
        downloaded = false;
        installedVersionCode = availableVersionCode;
    }
}
