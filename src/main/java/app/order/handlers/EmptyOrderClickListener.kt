/*
 * Handles taps on the empty-order screen according to kind: 0 sends event 247 to the hosting
 * activity, 1 navigates back, and any other kind places a phone call. The call path first checks
 * CALL_PHONE. Without that permission it requests it with request code 292, and no call starts on
 * that tap, so the user must tap again after granting it.
 */
package app.order.handlers

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.easypermissions.EasyPermissions
import com.sybenor.bucketlist.easypermissions.helper.PermissionHelper
import com.sybenor.bucketlist.order.EmptyOrderFragment

// This is the listener for the clicks on Empty Order fragment
class EmptyOrderClickListener(val fragment: EmptyOrderFragment,
                              val kind: Int): View.OnClickListener {

    override fun onClick(v: View?) {
        when(kind) {
            0 -> (fragment.activity as SybenorEventListener).onEvent(247, null)

            1 -> fragment.goBack()
            else -> {

                val i = Intent(Intent.ACTION_CALL)

                if (!EasyPermissions.hasPermissions(
                        fragment.activity,
                        Manifest.permission.CALL_PHONE
                    )
                ) {
                    PermissionHelper.forActivity(fragment.requireActivity()).directRequestPermissions(
                        292,
                        Manifest.permission.CALL_PHONE
                    )
                } else {
                    i.data = Uri.parse("tel:00000000000")
                    fragment.requireContext().startActivity(i)
                }

            }
        }
    }
}
