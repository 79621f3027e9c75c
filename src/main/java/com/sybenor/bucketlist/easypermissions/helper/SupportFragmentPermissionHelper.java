/*
 * Requests permissions through the Fragment's own requestPermissions (permissions first, then
 * code), so the result returns to that fragment's onRequestPermissionsResult.
 */
package com.sybenor.bucketlist.easypermissions.helper;

import androidx.fragment.app.Fragment;

public class SupportFragmentPermissionHelper extends BaseSupportPermissionsHelper<Fragment> {

    public SupportFragmentPermissionHelper(Fragment host) {
        super(host);
    }

    @Override
    public void requestPermissions(int requestCode, String... perms) {
        host.requestPermissions(perms, requestCode);
    }

}
