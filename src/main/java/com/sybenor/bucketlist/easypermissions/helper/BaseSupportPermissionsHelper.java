/*
 * Adds nothing to PermissionHelper; groups the AppCompatActivity and Fragment helpers.
 */
package com.sybenor.bucketlist.easypermissions.helper;

public abstract class BaseSupportPermissionsHelper<T> extends PermissionHelper<T> {

    public BaseSupportPermissionsHelper(T host) {
        super(host);
    }

}
