/*
 * Checks the static gates in EasyPermissions against the app context's permission state.
 * hasPermissions is true only when every permission passed in is granted.
 * onRequestPermissionsResult splits one answer into granted and denied lists for the callbacks it
 * is given.
 */
package com.sybenor.bucketlist.easypermissions

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The storage, camera and location gates: every permission must be granted, and a request's answer is split. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EasyPermissionsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun hasPermissionsNeedsEveryOne() {
        // Only storage is granted here. Adding CAMERA, which is not granted, makes the check
        // false.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        assertTrue(EasyPermissions.hasPermissions(app, Manifest.permission.READ_EXTERNAL_STORAGE))
        assertFalse(EasyPermissions.hasPermissions(app, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA))
    }

    @Test
    fun aResultIsSplitIntoGrantedAndDenied() {
        val seen = mutableListOf<Any>()
        val callbacks = object : EasyPermissions.PermissionCallbacks {
            override fun onPermissionsGranted(requestCode: Int, perms: List<String>) { seen.add(requestCode); seen.add(perms) }
            override fun onPermissionsDenied(perms: List<String>) { seen.add(perms) }
            override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {}
        }
        // Results granted, denied, granted for a, b and c give granted [a, c] with code 153,
        // followed by denied [b] without the code. The string among the receivers adds nothing to
        // what is recorded.
        EasyPermissions.onRequestPermissionsResult(
            153, arrayOf("a", "b", "c"),
            intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED),
            callbacks, "not a callback"
        )
        assertEquals(listOf(153, listOf("a", "c"), listOf("b")), seen)
    }
}
