/*
 * Requests runtime permissions for an AppCompatActivity host through ActivityCompat, which
 * delivers the outcome to the activity's onRequestPermissionsResult callback with the same request
 * code.
 */
package com.sybenor.bucketlist.easypermissions.helper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class AppCompatActivityPermissionsHelper extends BaseSupportPermissionsHelper<AppCompatActivity> {

    public AppCompatActivityPermissionsHelper(AppCompatActivity host) {
        super(host);
    }

    @Override
    public void requestPermissions(int requestCode, String... perms) {
        ActivityCompat.requestPermissions(host, perms, requestCode);
    }

}
