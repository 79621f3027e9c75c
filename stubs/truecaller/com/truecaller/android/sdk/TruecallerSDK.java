// Stand-in for the Truecaller SDK (not served by any registry): a sign-in service that can only be
// used where the Truecaller app is installed; here a profile request fails as "not installed".
package com.truecaller.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public class TruecallerSDK {
    private static TruecallerSDK instance;
    private final TruecallerSdkScope scope;

    private TruecallerSDK(TruecallerSdkScope scope) {
        this.scope = scope;
    }

    public static void init(TruecallerSdkScope scope) {
        instance = new TruecallerSDK(scope);
    }

    public static TruecallerSDK getInstance() {
        if (instance == null) {
            throw new IllegalStateException("TruecallerSDK.init was not called");
        }
        return instance;
    }

    /** Usable only where the Truecaller app is installed. */
    public boolean isUsable() {
        try {
            scope.context.getPackageManager().getPackageInfo("com.truecaller", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void getUserProfile(Activity activity) {
        scope.callback.onFailureProfileShared(new TrueError(TrueError.ERROR_TYPE_TRUECALLER_NOT_INSTALLED));
    }

    public boolean onActivityResultObtained(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }
}
