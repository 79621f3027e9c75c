package com.sybenor.bucketlist.easypermissions;

import androidx.core.app.ActivityCompat;

import java.util.List;

/**
 * Callback interface to receive the granted and denied results of permission requests.
 *
 */
public interface EasyPermissions$PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * perms lists the permissions that were granted.
     */
    void onPermissionsGranted(int requestCode, List<String> perms);

    /**
     * perms lists the permissions that were denied.
     */
    void onPermissionsDenied(int requestCode, List<String> perms);
}
