/*
 * Forwards a click on an address row to the adapter's eventListener along with that row's Address,
 * with the constructor's type code choosing the event: codes 0 and 2 send 243, while 1 and any
 * other code send 241.
 */
package app.address.callbacks

import android.view.View
import com.sybenor.bucketlist.address.AddressAdapter
import com.sybenor.bucketlist.models.server.Address

class AddressClickListener(private val type: Int,
                           private val it: AddressAdapter,
                           private val address: Address): View.OnClickListener {
    override fun onClick(it: View?) {
            when (type) {
                0 -> {
                    this.it.eventListener.onEvent(243, address)
                }
                1 -> {
                    this.it.eventListener.onEvent(241, address)
                }

                2 -> {
                    this.it.eventListener.onEvent(243, address)
                }
                else -> {
                    this.it.eventListener.onEvent(241, address)
                }
            }
    }
}
