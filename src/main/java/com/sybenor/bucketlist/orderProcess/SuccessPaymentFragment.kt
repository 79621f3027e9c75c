/*
 * Shows the order confirmation screen after a successful payment and reports the purchase to
 * Branch. onCreate takes the activity-scoped OrderDataViewModel and AddressViewModel, so the cart,
 * products, user and cached address come from earlier screens in the same activity. onViewCreated
 * clears the user's saved cart count, fills the address, price and coupon views and wires the
 * buttons. Unless the order view model is still submitting, it then logs one PURCHASE event that
 * lists every ordered product.
 */
package com.sybenor.bucketlist.orderProcess

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.widgets.SwitchingCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.address.AddressViewModel
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragThankYouBinding
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.Utility
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchContentSchema
import io.branch.referral.util.BranchEvent
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.CurrencyType

/**
 * Acts as the SybenorEventListener handed to the product adapter.
 */
class SuccessPaymentFragment: BaseFragment(), SybenorEventListener {

    /**
     * Non-null only between onCreateView and onDestroyView, so every view access goes through a
     * safe call and does nothing outside that window.
     */
    var binding: FragThankYouBinding? = null
    private var productAdapter: ProductAdapter? = null
    private lateinit var glideManager: RequestManager
    private lateinit var context: Context
    lateinit var viewModel: OrderDataViewModel
    private lateinit var addressViewModel: AddressViewModel
    private val entries  = mutableMapOf<Any,Any>()
    /**
     * Read once in onViewCreated for the order id label and the ORDER_ID event property, so it has
     * to be set before the view is created.
     */
    var orderId = ""
    /**
     * Holds one Branch content item per product across all product groups, and becomes the content
     * list of the purchase event.
     */
    private val branchObjects = arrayListOf<BranchUniversalObject>()
    /**
     * Sends the SHOW_SCREEN analytics event tagged SUCCESS_PAYMENT when the base fragment reports
     * the screen visible.
     */
    override fun fragIsVisible() {
        super.fragIsVisible()
        Analytics.trackEvent("SHOW_SCREEN", "SUCCESS_PAYMENT")
    }

    /**
     * The context, view models and Glide manager are set before super.onCreate; requireContext
     * succeeds here because the fragment is attached by then. Both view models come from the
     * activity's store, so they are the same instances the earlier order screens filled.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        context = requireContext()
        viewModel = ViewModelProvider(requireActivity()).get(OrderDataViewModel::class.java)
        addressViewModel = ViewModelProvider(requireActivity()).get(AddressViewModel::class.java)
        glideManager = Glide.with(context)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragThankYouBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewModel) {
            // The fetched store URL re-enables the redirect and opens it (SwitchingCallback 16).
            storeUrlState.observe(viewLifecycleOwner, SwitchingCallback(this@SuccessPaymentFragment, 16))
            // With the order placed, the user's cart count is set to zero and the user is saved
            // through the repository.
            user?.cartProductCount = 0
            repository.saveUser(user)
        }
        productAdapter = ProductAdapter(
            listener = this,
            context = context,
            requestManager = glideManager,
            isOrderList = true,
            mContext = context
        )
        // The address stored at index requestCount of addressCache fills the delivery block.
        with(addressViewModel.addressCache[addressViewModel.requestCount]){
            binding?.tvFullName?.text = this.fullName
            binding?.tvAddress?.text = this.address
            binding?.tvCity?.text = this.city
            binding?.tvLandmark?.text = this.landMark
            // This later write decides what tvCity shows: the city, then " - ", then the pincode.
            binding?.tvCity?.text = this.city + " - " + this.pincode
            binding?.tvMobileNo?.text = this.contactNumber
        }
        val priceDetails = viewModel.cart?.priceDetails
        // The let block ends in an assignment and yields Unit, so the run branch is taken only
        // when priceDetails or its quantity is null. That branch gives the title without a count.
        priceDetails?.totalProductQuantity?.let {
            binding?.tvPriceDetailsTitle?.text = resources.getString(R.string.price_details_w_count, it)
        }?: run {
            binding?.tvPriceDetailsTitle?.text = resources.getString(R.string.price_details_wo_count)
        }
        binding?.tvTotalProductPrice?.text = priceDetails?.totalProductPrice
        binding?.tvDeliveryPrice?.text = priceDetails?.deliveryCharges
        binding?.tvAmountToPay?.text = priceDetails?.amountToPay
        viewModel.cart?.apply {
            // The discount row is shown only when a coupon id is present, and both other branches
            // hide it. With no couponDetails, the row keeps its layout visibility.
            couponDetails?.let { coupon ->
                if (coupon.couponCodeId != null) {
                    Utility.showViews(binding?.tvCouponDiscountAmount, binding?.tvCouponDiscount)
                    binding?.tvCouponDiscountAmount?.text = coupon.couponValue
                } else if (coupon.couponApplyStatus == false && coupon.couponCodeId == null) {
                    Utility.hideViews(binding?.tvCouponDiscountAmount, binding?.tvCouponDiscount)
                }
                else
                    Utility.hideViews(binding?.tvCouponDiscountAmount, binding?.tvCouponDiscount)
            }
        }
        binding?.tvName?.text = addressViewModel.addressCache[addressViewModel.requestCount].fullName
        binding?.rvProducts?.apply {
            adapter = productAdapter
            // With no item animator, item changes redraw in place instead of animating.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@SuccessPaymentFragment.context, LinearLayoutManager.VERTICAL, false)
        }
        binding?.tvOrderId?.text = "Order Id : $orderId"

        // Each button gets the screen's click handler with its kind (0 back, 1 continue shopping,
        // 2 choose).
        binding?.ivBack?.setOnClickListener(com.sybenor.bucketlist.orderProcess.SuccessPaymentClickListener(this@SuccessPaymentFragment,
            0
        ))
        binding?.btnContinueShopping?.setOnClickListener(com.sybenor.bucketlist.orderProcess.SuccessPaymentClickListener(this@SuccessPaymentFragment,
            1
        ))
        binding?.btnChoose?.setOnClickListener(com.sybenor.bucketlist.orderProcess.SuccessPaymentClickListener(this@SuccessPaymentFragment,
            2
        ))

        // The purchase is reported only when the order view model is not submitting.
        if (!viewModel.submitting) {
            viewModel.products.forEach {
                 it.productList?.forEach { product ->
                     branchObjects.add(BranchUniversalObject().apply {
                         setContentMetadata(ContentMetadata().apply {
                             this.addCustomMetadata("PRODUCT_ID", product.productId)
                             // Missing brand or variant ids are sent as empty values, so every
                             // item carries all three id keys.
                             this.addCustomMetadata("BRAND_ID", product.brandDetails?.brandId?: "")
                             this.addCustomMetadata("VARIANT_ID", product.variantId?: "")
                             this.productBrand = product.brandDetails?.brandName
                             this.productName = product.productName
                             // A null product quantity is passed on as a null quantity.
                             this.quantity = product.quantity?.toDouble()
                             this.setContentSchema(BranchContentSchema.COMMERCE_PRODUCT)
                         })
                     })
                 }
            }
            // The cart and amountToPayNumber must be non-null here, or the !!
            // throws. Shipping is sent as 0.0 for free delivery and as 50.0 otherwise.
            val advEvent = BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
                .setCoupon(viewModel.cart?.couponDetails?.couponCodeId)
                .setCurrency(CurrencyType.INR)
                .setShipping(if (viewModel.cart?.isFreeDelivery == true) 0.0 else 50.0)
                .setRevenue(viewModel.cart?.priceDetails?.amountToPayNumber!!.toDouble())
                .addCustomDataProperty("IS_COIN_APPLIED", false.toString())
                .addCustomDataProperty("PAYMENT_STATUS", "SUCCESS")
                .addCustomDataProperty("PAYMENT_MODE", "ONLINE")
                .addCustomDataProperty("ORDER_ID", orderId)
                .addContentItems(branchObjects)

            // logEvent sends the built event through the Branch library using this fragment's
            // context.
            advEvent.logEvent(context)
        }
    }

    /**
     * Forwards its fixed eventId to the listener's onEvent with no event data, so one class can
     * serve several buttons told apart by id.
     */
    private inner class SuccessPaymentClickListener(val eventListener: SybenorEventListener, val eventId: Int): View.OnClickListener {
        override fun onClick(view: View?) {
            eventListener.onEvent(eventId, null)
        }
    }

    override fun onEvent(eventCode: Int, eventData: Any?) {
    }

    /**
     * entries is emptied and binding dropped once the view is destroyed, so the fragment keeps no
     * reference to the old view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        entries.clear()
        binding = null
    }

    companion object {
        const val defaultValue = 0
    }
}
