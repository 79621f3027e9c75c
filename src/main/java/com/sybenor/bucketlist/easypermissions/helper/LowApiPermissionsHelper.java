/*
 * Helper chosen below API 23, where runtime permission requests don't exist, so any request throws
 * IllegalStateException.
 */
package com.sybenor.bucketlist.easypermissions.helper;

public class LowApiPermissionsHelper<T> extends PermissionHelper<T> {

    public LowApiPermissionsHelper(T host) {
        super(host);
    }

    @Override
    public void requestPermissions(int requestCode, String... perms) {
        throw new IllegalStateException("Should never be requesting permissions on API < 23!");
    }

}
