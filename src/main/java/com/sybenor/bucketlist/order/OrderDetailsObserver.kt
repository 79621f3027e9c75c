/*
 * Fills the order details screen every time the observed order response changes. The response
 * passed in is never read: products and order details come from the fragment's view model, so the
 * view model must hold the new data before the LiveData emits. Plain text fields are set on every
 * call. The free-delivery and address sections change only when their data is present, while the
 * coupon section is shown or hidden on every call.
 */
package com.sybenor.bucketlist.order

import android.graphics.Paint
import android.view.View
import androidx.lifecycle.Observer
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.models.server.OrderDR
import com.sybenor.bucketlist.utils.Utility

class OrderDetailsObserver(private val fragment: OrderDetailsFragment) : Observer<OrderDR> {

    override fun onChanged(dr: OrderDR?) {
        // The products are skipped when the adapter is null.
        fragment.productAdapter?.addProducts(fragment.mViewModel.products)

        fragment.binding.let { binding ->
            binding.tvMobileT.text = fragment.resources.getString(R.string.mobile_number)
            // The same order id fills both the detail row and the header.
            binding.tvOrderIdV.text = fragment.orderId
            binding.tvOrderNum.text = fragment.orderId
            // If orderDetails is null, the safe calls set null text, which clears these fields.
            binding.tvShippingYpeV.text = fragment.mViewModel.orderDetails?.shippingType
            binding.tvOrderDateV.text = fragment.mViewModel.orderDetails?.date
            binding.tvAmount.text = fragment.mViewModel.orderDetails?.totalPaid
            binding.tvDeliveryV.text = fragment.mViewModel.orderDetails?.deliveryCharge
            binding.tvStatus.text = fragment.mViewModel.orderDetails?.orderStatus
            binding.tvPriceV.text = fragment.mViewModel.orderDetails?.totalPrice
            binding.tvSavedV.text = fragment.mViewModel.orderDetails?.discountPrice

            // This check also catches a null orderDetails, because the safe call yields null; both
            // that case and an empty date show "-".
            if (fragment.mViewModel.orderDetails?.deliveryDate.isNullOrEmpty()) {
                binding.tvDeliveryDateV.text = "-"
            } else {
                binding.tvDeliveryDateV.text = fragment.mViewModel.orderDetails?.deliveryDate
            }

            fragment.mViewModel.orderDetails?.let {
                if (it.isFreeDelivery) {
                    Utility.showViews(binding.tvFree)
                    // OR sets only the strike-through bit and keeps the other paint flags.
                    binding.tvDeliveryV.paintFlags =
                        binding.tvDeliveryV.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                } else {
                    Utility.hideViews(
                        binding.tvFree
                    )
                    // AND with the inverted flag clears only the strike-through bit, so a strike
                    // left by an earlier free-delivery update is removed.
                    binding.tvDeliveryV.paintFlags =
                        binding.tvDeliveryV.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                }
            }

            fragment.mViewModel.orderDetails?.address?.let { address ->
                binding.divider.visibility = View.VISIBLE
                binding.tvFullName.text = address.fullName
                binding.tvAddress.text = address.address
                binding.tvCity.text = address.city
                binding.tvLandmark.text = address.landMark
                // This overwrites the plain city set just above, so the view shows city and
                // pincode, for example "Pune - 411001".
                binding.tvCity.text = "${address.city} - ${address.pincode}"
                binding.tvMobileNo.text = address.contactNumber
            }

            // The let runs without a safe call, so it also runs when couponDetails is null, and
            // that case falls through to hiding the coupon views.
            fragment.mViewModel.orderDetails?.couponDetails.let { couponDetails ->

                if (couponDetails?.couponCodeId != null){
                    Utility.showViews(
                        binding.tvCouponDiscount,binding.tvCouponDiscountV)

                    binding.tvCouponDiscountV.text = fragment.mViewModel.orderDetails?.couponDetails?.couponValue.toString()
                }else{
                    Utility.hideViews(
                        binding.tvCouponDiscount,binding.tvCouponDiscountV
                    )
                }
            }
        }
    }
}
