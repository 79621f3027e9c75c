/*
 * A click listener for the delete-address bottom sheet. Mode 0 dismisses the sheet, mode 1 sends
 * event 220 with the address id to the sheet's listener, and any other mode sends event 259 with
 * no payload.
 */
package app.address.callbacks

import android.view.View
import com.sybenor.bucketlist.address.DeleteAddressBottomSheet

class DeleteAddressClickListener(val bottomSheet: DeleteAddressBottomSheet, val mode : Int)
    : View.OnClickListener
{
    override fun onClick(view: View?) {
        when
        {
            mode == 0 -> bottomSheet.dismiss()
            mode == 1 -> bottomSheet.listener.onEvent(220, bottomSheet.address.getAddressId())
            else -> bottomSheet.listener.onEvent(259,null)
        }
    }
}
