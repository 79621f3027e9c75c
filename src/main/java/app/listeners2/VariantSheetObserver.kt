/*
 * An observer for the variant sheet. Action 0 takes the value as the end of an add: it closes the
 * sheet, shows an "Item Added" toast and sends event 350 to the listener. Any other action shows
 * the posted ProductVariants.
 */
package app.listeners2

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.cart.BottomSheetVariantDetails
import com.sybenor.bucketlist.models.server.ProductVariants

class VariantSheetObserver(
    val details: BottomSheetVariantDetails,
    val action: Int
) : Observer<Any>{

    override fun onChanged(any : Any?) {

        when(action) {

            0 -> {

                val aBoolean = any as Boolean?
                details.dismiss()
                details.mContext.showToast("Item Added")
                details.listener.onEvent(350, null)

            }
            else -> {

                // A null value throws NullPointerException here before any variant is shown.
                details.showVariant(any!! as ProductVariants)
            }
        }

    }
}
