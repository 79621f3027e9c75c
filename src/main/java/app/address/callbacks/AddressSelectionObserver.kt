/*
 * A LiveData observer for the address selection fragment, whose constructor mode fixes what it
 * does with each emitted value. Mode 0 passes the first two items of a list to the host activity
 * as event 276. Modes 1 to 3 react to payment results by sending event 51 or 42 with the payment
 * view model's order id. Mode 4 shows or hides the loading overlay, and any other mode swaps in a
 * new address list. The fragment's activity must implement SybenorEventListener for the
 * event-sending modes.
 */
package app.address.callbacks

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.address.AddressSelectionFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Address
import com.sybenor.bucketlist.utils.Utility

class AddressSelectionObserver(val fragment: AddressSelectionFragment, val mode : Int)
    : Observer<Any?>
{
    override fun onChanged(it: Any?) {
        when
        {
            mode == 0 -> {
                // The value must be a List with at least two items, since it[0] and it[1] are read
                // without a size check.
                it as List<*>
                (fragment.activity as SybenorEventListener).onEvent(
                    276,
                    listOf(
                        it[0],
                        it[1]
                    )
                )
            }

            mode == 1 -> {
                it as Boolean?
                fragment.apply {
                    // The first emission only clears firstRun, so event 51 is sent only from the
                    // second emission on.
                    if(mPaymentViewModel.firstRun)
                        mPaymentViewModel.firstRun = false
                    else
                        (activity as SybenorEventListener).onEvent(51, mPaymentViewModel.orderId)
                }
            }

            mode == 2 -> {
                it as Int?
                fragment.apply {
                    // Only a result of 0 acts: the cart count is reset and saved, then event 42 is
                    // sent. Any other value, null included, does nothing.
                    if(it == 0)
                    {
                        viewModel.serverUser?.cartProductCount =
                            0
                        // With no serverUser, the save is skipped, but event 42 is still sent.
                        viewModel.serverUser?.let {
                            viewModel.repository.saveUser(
                                it
                            )
                        }
                        (activity as SybenorEventListener).onEvent(42, mPaymentViewModel.orderId)
                    }
                }
            }

            mode == 3 -> {
                it as Int?
                fragment.apply {
                    // As in mode 2, only 0 sends event 51; other values and null are ignored.
                    if(it == 0)
                    {
                        (activity as SybenorEventListener).onEvent(
                            51,
                            mPaymentViewModel.orderId
                        )
                    }
                }
            }

            mode == 4 -> {
                // The cast requires a non-null Boolean; a null emission throws here.
                val shown = it as Boolean
                fragment.apply {
                    if(shown)
                        // Showing leaves loadingMessage as it was, while hiding also hides it.
                        Utility.showViews(binding?.loadingOverlay, binding?.loadingIndicator)
                    else
                        Utility.hideViews(binding?.loadingOverlay, binding?.loadingIndicator, binding?.loadingMessage)
                }

            }

            else -> {
                val addressList = it as ArrayList<Address>
                fragment.apply {
                    // The whole list is replaced, and notifyDataSetChanged redraws every row.
                    addressAdapter.addressList = addressList
                    addressAdapter.notifyDataSetChanged()
                }
            }
        }
    }
}
