package com.sybenor.bucketlist.easypermissions.helper;

import android.app.Activity;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Superclass for specific helpers to handle requesting permissions in different
 * Android contexts.
 *
 */
public abstract class PermissionHelper<T> {

    /**
     * Public and mutable, so subclasses use the host directly.
     */
    public T host;

    public PermissionHelper(T host) {
        this.host = host;
    }

    /**
     * The SDK check comes first, so below API 23 every activity gets the helper whose request
     * method throws.
     */
    public static PermissionHelper<? extends Activity> forActivity(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new LowApiPermissionsHelper<>(activity);
        } else if (activity instanceof AppCompatActivity) {
            return new AppCompatActivityPermissionsHelper((AppCompatActivity) activity);
        } else {
            return new ActivityPermissionHelper(activity);
        }
    }

    /**
     * Below API 23 this returns the throwing helper, so calls to requestPermissions must be
     * guarded by the same version check.
     */
    public static PermissionHelper<Fragment> forFragment(Fragment fragment) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return new LowApiPermissionsHelper<>(fragment);
        } else {
            return new SupportFragmentPermissionHelper(fragment);
        }
    }

    // The names callers use: newInstance for forActivity/forFragment, directRequestPermissions for
    // requestPermissions.
    public static PermissionHelper<? extends Activity> newInstance(Activity activity) {
        return forActivity(activity);
    }

    public static PermissionHelper<Fragment> newInstance(Fragment fragment) {
        return forFragment(fragment);
    }

    public void directRequestPermissions(int requestCode, String... perms) {
        requestPermissions(requestCode, perms);
    }

    /**
     * Request a set of permissions.
     *
     * @param requestCode request code to send along.
     * @param perms       permissions to request.
     */
    public abstract void requestPermissions(int requestCode, String... perms);

}
