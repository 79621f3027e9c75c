/*
 * Applies values observed for AddressFragment according to a type code: 0 toggles the loader
 * overlay, 1 pushes cart price details into the fragment, and any other code treats the value as a
 * list of saved addresses. For a non-empty list the first address's text, full name and contact
 * number are shown; an empty list sends event 38 with null data to the host activity, which must
 * implement SybenorEventListener.
 */
package app.address.callbacks

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.address.AddressFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Address
import com.sybenor.bucketlist.models.server.Cart
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import java.util.ArrayList

class AddressFragmentObserver(private val type: Int, private val it: AddressFragment) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when(type){
            0 -> {
                if (t as Boolean) {
                    Utility.showViews(it.binding?.pbLoader, it.binding?.loaderBackground)
                } else {
                    // Hiding also removes loaderView, which the show branch never brings back.
                    Utility.hideViews(it.binding?.pbLoader, it.binding?.loaderBackground, it.binding?.loaderView)
                }
            }
            1 -> {
                val cart = t as Cart
                try {
                    it.updatePriceDetails(cart.priceDetails)
                    ArrayList(cart.productList!!)
                } catch (e: Exception) {
                    // Exceptions from the block above are logged instead of rethrown, so a bad
                    // cart never crashes the observer.
                    ExceptionLogger.getLogger(AddressFragment::class.java).logException(e)
                }
            }
            else -> {
                val value = t as ArrayList<Address>
                // Only the first address is displayed; any others in the list are ignored.
                if (value.size > 0) {
                    it.binding?.tvAddress?.text = value[0].address
                    it.binding?.tvFullName?.text = value[0].fullName
                    it.binding?.tvContactNumber?.text = value[0].contactNumber
                }
                else{
                    // No saved address yet
                    (it.activity as SybenorEventListener).onEvent(
                        38,
                        null
                    )
                }
            }
        }
    }
}
