/*
 * Handles taps on the orders screen. Kind 0 places a phone call to a fixed number once CALL_PHONE
 * is granted, and any other kind goes back through the fragment.
 */
package app.order.handlers

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import com.sybenor.bucketlist.easypermissions.EasyPermissions
import com.sybenor.bucketlist.easypermissions.helper.PermissionHelper
import com.sybenor.bucketlist.order.OrdersFragment

class OrdersClickListener(private val fragment: OrdersFragment,
                          private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val intent = Intent(Intent.ACTION_CALL)
                if (!EasyPermissions.hasPermissions(
                        fragment.requireActivity(),
                        Manifest.permission.CALL_PHONE
                    )) {
                    // When the permission is missing, only the request with code 292 is made and
                    // this tap starts no call.
                    PermissionHelper.newInstance(fragment.activity).directRequestPermissions(
                        292,
                        Manifest.permission.CALL_PHONE
                    )
                } else {
                    intent.data = Uri.parse("tel:00000000000")
                    fragment.requireContext().startActivity(intent)
                }
            }
            else -> fragment.goBack()
        }
    }
}
