/*
 * Requests runtime permissions for a plain Activity host by passing the permissions and request
 * code to ActivityCompat.requestPermissions, which reports back under that code.
 */
package com.sybenor.bucketlist.easypermissions.helper;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

public class ActivityPermissionHelper extends PermissionHelper<Activity> {

    public ActivityPermissionHelper(Activity host) {
        super(host);
    }

    @Override
    public void requestPermissions(int requestCode, String... perms) {
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }

}
