/*
 * Drives the cash-on-delivery confirmation screen shown after an order is placed. It reads the
 * delivery address from the activity-scoped AddressViewModel cache and the price and coupon
 * details from OrderDataViewModel. It requests an OTP for the cached contact number as soon as the
 * view exists, and verifies the typed OTP through CodConfirmationViewModel when the confirm button
 * is tapped. Three LiveData streams from that view model feed CodConfirmationObserver instances
 * that are told apart by index. The fragment also logs one Branch PURCHASE event holding an item
 * for every ordered product. Callers must set orderId before the view is created, because
 * onViewCreated reads it once.
 */
package com.sybenor.bucketlist.orderProcess

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.orderprocess.CodConfirmationObserver
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.uxcam.UXCam
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.Repository
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.toEditable
import com.sybenor.bucketlist.databinding.FragCodConfirmOrderBinding
import com.sybenor.bucketlist.address.AddressViewModel
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.SmsListener
import com.sybenor.bucketlist.utils.SmsReceiver
import com.sybenor.bucketlist.utils.Utility
import io.branch.indexing.BranchUniversalObject
import io.branch.referral.util.BRANCH_STANDARD_EVENT
import io.branch.referral.util.BranchContentSchema
import io.branch.referral.util.BranchEvent
import io.branch.referral.util.ContentMetadata
import io.branch.referral.util.CurrencyType

/**
 * Acts as its own click listener through BaseFragment: the views registered in onViewCreated are
 * dispatched in onClick by comparing identity.
 */
class CodConfirmationFragment : BaseFragment(), SybenorEventListener {

    private lateinit var binding: FragCodConfirmOrderBinding
    private lateinit var context: Context
    private lateinit var orderDataViewModel: OrderDataViewModel
    private lateinit var addressViewModel: AddressViewModel
    /**
     * Scoped to this fragment rather than the activity, so the OTP state, including the secret
     * checked on confirm, lives only as long as this fragment.
     */
    lateinit var codConfirmationViewModel: CodConfirmationViewModel
    private lateinit var requestManager: RequestManager
    private lateinit var productAdapter: ProductAdapter
    /**
     * Starts false, so the first tap on the products header shows the list; each tap flips it.
     */
    private var productsExpanded = false
    private var itemMap = LinkedHashMap<Any, Any>()
    /**
     * Read once in onViewCreated for display and handed to the view model there; a change after
     * that has no effect on the screen.
     */
    var orderId: String = ""
    /**
     * Filled in onViewCreated with one entry per ordered product, then attached to the purchase
     * event.
     */
    private val branchUniversalObjects: ArrayList<BranchUniversalObject> = ArrayList()

    /**
     * Runs when BaseFragment reports the screen visible; it records the screen for analytics and
     * tags it in UXCam.
     */
    override fun fragIsVisible() {
        super.fragIsVisible()
        Analytics.trackEvent("SHOW_SCREEN", "COD_CONFIRMATION")
        UXCam.tagScreenName("CodConfirmationFragment");
    }

    override fun onEvent(eventId: Int, data: Any?) {

    }

    /**
     * The order and address view models come from the activity, so they hold what earlier checkout
     * screens stored. The OTP view model belongs to this fragment alone.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orderDataViewModel = ViewModelProvider(requireActivity()).get(OrderDataViewModel::class.java)
        addressViewModel = ViewModelProvider(requireActivity()).get(AddressViewModel::class.java)
        codConfirmationViewModel = ViewModelProvider(this).get(CodConfirmationViewModel::class.java)
        context = requireContext()
        requestManager = Glide.with(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.frag_cod_confirm_order, container, false)

        // Every listed view must be present in the layout; the first missing one fails with its resource name
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Every ID is checked for presence, but only the views kept in locals are passed into the
        // binding; the rest are looked up to fail early if absent.
        val btnConfirmOrder = findRequired<MediumBoldTV>(R.id.btn_confirm_order)
        findRequired<ConstraintLayout>(R.id.cl_address)
        findRequired<ConstraintLayout>(R.id.cl_payment_details)
        findRequired<ConstraintLayout>(R.id.cl_place_box)
        val clProducts = findRequired<ConstraintLayout>(R.id.cl_products)
        val divider = findRequired<View>(R.id.divider)
        findRequired<View>(R.id.divider1)
        findRequired<View>(R.id.divider10)
        findRequired<View>(R.id.divider2)
        findRequired<View>(R.id.divider4)
        val divider45 = findRequired<View>(R.id.divider45)
        val etMobile = findRequired<RegET>(R.id.et_mobile)
        val etOtp = findRequired<RegET>(R.id.et_otp)
        findRequired<ImageView>(R.id.ivClose)
        findRequired<ImageView>(R.id.iv_confirm)
        val ivDownArrow = findRequired<ImageView>(R.id.iv_down_arrow)
        val ivEditNumber = findRequired<MediumBoldTV>(R.id.iv_edit_number)
        findRequired<ImageView>(R.id.iv_placed_box)
        val ivUpArrow = findRequired<ImageView>(R.id.iv_up_arrow)
        findRequired<RegTV>(R.id.label_contact_number)
        findRequired<BoldTV>(R.id.label_order_confirm)
        findRequired<RelativeLayout>(R.id.rl_need_help)
        val rvProducts = findRequired<RecyclerView>(R.id.rv_products)
        findRequired<RecyclerView>(R.id.rv_Products)
        val tvAddress = findRequired<RegTV>(R.id.tv_address)
        val tvAmountToPay = findRequired<BoldTV>(R.id.tv_amount_to_pay)
        findRequired<BoldTV>(R.id.tv_amount_to_pay_label)
        val tvCity = findRequired<RegTV>(R.id.tv_city)
        findRequired<MediumBoldTV>(R.id.tv_confirm)
        val tvCouponDiscount = findRequired<RegTV>(R.id.tv_coupon_discount)
        val tvCouponDiscountAmount = findRequired<RegTV>(R.id.tv_coupon_discount_amount)
        val tvDeliveryPrice = findRequired<RegTV>(R.id.tv_delivery_price)
        findRequired<RegTV>(R.id.tv_delivery_price_label)
        val tvDidntReceive = findRequired<RegTV>(R.id.tv_didnt_receive)
        findRequired<BoldTV>(R.id.tv_free)
        val tvFullName = findRequired<BoldTV>(R.id.tv_full_name)
        val tvLandmark = findRequired<RegTV>(R.id.tv_landmark)
        val tvMobileNo = findRequired<BoldTV>(R.id.tv_mobile_no)
        findRequired<RegTV>(R.id.tv_mobile_t)
        findRequired<RegTV>(R.id.tv_need_help)
        val tvOrderId = findRequired<MediumBoldTV>(R.id.tv_order_id)
        val tvPriceDetailsTitle = findRequired<BoldTV>(R.id.tv_price_details_title)
        val tvProducts = findRequired<RegTV>(R.id.tv_products)
        val tvResend = findRequired<RegTV>(R.id.tv_resend)
        findRequired<RegTV>(R.id.tv_thank_you)
        val tvTotalProductPrice = findRequired<RegTV>(R.id.tv_total_product_price)
        findRequired<RegTV>(R.id.tv_total_product_price_label)
        findRequired<View>(R.id.v_divider)
        findRequired<View>(R.id.view11)
        findRequired<View>(R.id.view3)

        // The layout root must be a NestedScrollView, or this cast throws ClassCastException.
        binding = FragCodConfirmOrderBinding(
            view as NestedScrollView, btnConfirmOrder,
            clProducts,
            divider,
            divider45,
            etMobile,
            etOtp,
            ivDownArrow,
            ivEditNumber,
            ivUpArrow,
            rvProducts,
            tvAddress,
            tvAmountToPay,
            tvCity,
            tvCouponDiscount,
            tvCouponDiscountAmount,
            tvDeliveryPrice,
            tvDidntReceive,
            tvFullName,
            tvLandmark,
            tvMobileNo,
            tvOrderId,
            tvPriceDetailsTitle,
            tvProducts,
            tvResend,
            tvTotalProductPrice
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All three observers are attached before the first OTP request further down, so its
        // result and loading state reach them. The index tells CodConfirmationObserver which
        // stream fired: defaultIndex for send success, +1 for verify success, +2 for loading.
        codConfirmationViewModel.sendOtpSuccessData.observe(viewLifecycleOwner,
            CodConfirmationObserver(this,defaultIndex)
        )

        codConfirmationViewModel.verifySuccessData.observe(viewLifecycleOwner,
            CodConfirmationObserver(this,defaultIndex + 1)
        )

        codConfirmationViewModel.sendOtpLoadingData.observe(viewLifecycleOwner,
            CodConfirmationObserver(this,defaultIndex + 2)
        )

        // Assumes the address cache has an entry at requestCount. The same entry also supplies the
        // prefilled mobile number and the first OTP target below.
        with (addressViewModel.addressCache[addressViewModel.requestCount]) {
            binding.divider.visibility = View.VISIBLE
            binding.tvFullName.text = fullName
            binding.tvAddress.text = address
            binding.tvCity.text = city
            binding.tvLandmark.text = landMark
            // The final city line combines city and pincode, for example "Pune - 411001".
            binding.tvCity.text = "$city - $pincode"
            binding.tvMobileNo.text = contactNumber
        }

        // With a quantity of 3 the title uses price_details_w_count formatted with 3. A null
        // quantity, price details or cart picks the string without a count. Missing prices leave
        // those TextViews empty.
        with (orderDataViewModel.cart?.priceDetails) {
            (this?.totalProductQuantity)?.let {
                binding.tvPriceDetailsTitle.text = resources.getString(R.string.price_details_w_count,it)
            }
            if (this?.totalProductQuantity == null) {
                binding.tvPriceDetailsTitle.text = resources.getString(R.string.price_details_wo_count)
            }
            binding.tvTotalProductPrice.text = this?.totalProductPrice
            binding.tvDeliveryPrice.text = this?.deliveryCharges
            binding.tvAmountToPay.text = this?.amountToPay
        }

        // Coupon rows are shown, with couponValue, only when a coupon ID is present; every other
        // case hides them. With no couponDetails at all, the rows keep the visibility set in the
        // layout.
        with (orderDataViewModel.cart?.couponDetails){
            if (this != null) {
                if(this.couponCodeId != null) {
                    Utility.showViews(binding.tvCouponDiscountAmount, binding.tvCouponDiscount)
                    binding.tvCouponDiscountAmount.text = this.couponValue
                } else if (this.couponApplyStatus != null && this.couponApplyStatus == false && this.couponCodeId == null) {
                    Utility.hideViews(binding.tvCouponDiscountAmount, binding.tvCouponDiscount)
                } else {
                    Utility.hideViews(binding.tvCouponDiscountAmount, binding.tvCouponDiscount)
                }
            }
        }


        binding.tvOrderId.text = "OrderId : " + orderId
        codConfirmationViewModel.orderId = orderId
        // The fragment is passed as the first argument and context is passed twice; the flags
        // configure the adapter for an order list with no repository.
        productAdapter = ProductAdapter(
            this,
            context,
            requestManager,
            isOrderList = true,
            hideActionButtons = false,
            isSuggestionList = false,
            context,
            isVerticalLayout = false,
            isSuggestedLayout = false,
            isCartLayout = false,
            isShopLayout = false,
            isWishlistLayout = false,
            repository = null
        )
        // A null cart or product list makes the count read "null".
        binding.tvProducts.text = "Products (${orderDataViewModel.cart?.productList?.size})"
        binding.rvProducts.apply {
            adapter = productAdapter
            // Removing the item animator turns off change animations for the list.
            itemAnimator = null
            layoutManager = LinearLayoutManager(this@CodConfirmationFragment.context, RecyclerView.VERTICAL, false)

        }

        // Fill the OTP field from an incoming SMS
        SmsReceiver.listener = object : SmsListener {
            override fun onSmsReceived(message: String?) {
                // The whole message text is placed in the field as it is; a null message empties
                // it.
                binding.etOtp.setText(message?.toEditable())
            }
        }

        // The number is prefilled before the TextWatcher is attached, so this setText does not
        // trigger a second OTP request.
        binding.etMobile.setText(addressViewModel.addressCache[addressViewModel.requestCount].contactNumber.toString().toEditable())
        // The country prefix is added here, for example 9876543210 becomes "+919876543210".
        codConfirmationViewModel.sendOtp("+91"+ addressViewModel.addressCache[addressViewModel.requestCount].contactNumber)
        orderDataViewModel.repository.savePreference(Repository.appContext, "FETCH_ORDER_VERIFY_STATUS",
            false, false)

        // Fires only when the field holds exactly 10 characters. It then sends an OTP, locks the
        // field and moves focus to the OTP input.
        binding.etMobile.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (binding.etMobile.text?.length == 10) {
                    codConfirmationViewModel.sendOtp("+91"+ addressViewModel.addressCache[addressViewModel.requestCount].contactNumber)
                    binding.etMobile.isEnabled = false
                    binding.etOtp.requestFocus()
                }
            }

        })
        // The mobile field stays locked until the edit icon re-enables it.
        binding.etMobile.isEnabled = false
        binding.etOtp.requestFocus()

        // The views listed here route their taps to onClick.
        Utility.setClickListeners(this,
            binding.tvDidntReceive,
            binding.tvResend,
            binding.clProducts,
            binding.btnConfirmOrder,
            binding.ivEditNumber)

        // Builds one Branch content item for each product across all shops. Shops with a null
        // product list are skipped. A missing brand or variant ID is recorded as an empty string.
        for (orderShop in orderDataViewModel.products) {
            val list = orderShop.productList
            list?.apply {
                for (product in this) {
                    val branchUniversalObject = BranchUniversalObject()
                    val contentMetadata = ContentMetadata()
                    val productId = product.productId
                    contentMetadata.addCustomMetadata("PRODUCT_ID", productId)
                    val brandId = product.brandDetails?.brandId ?: ""
                    contentMetadata.addCustomMetadata("BRAND_ID", brandId)
                    val variantId = product.variantId ?: ""
                    contentMetadata.addCustomMetadata("VARIANT_ID", variantId)
                    contentMetadata.productBrand = product.brandDetails?.brandName
                    contentMetadata.productName = product.productName
                    // A null quantity stays null rather than becoming 0.0.
                    contentMetadata.quantity = product.quantity?.toDouble()
                    contentMetadata.setContentSchema(BranchContentSchema.COMMERCE_PRODUCT)
                    branchUniversalObject.setContentMetadata(contentMetadata)
                    branchUniversalObjects.add(branchUniversalObject)
                }
            }
        }

        val event = BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
        val couponCodeId = orderDataViewModel.cart?.couponDetails?.couponCodeId
        // The coupon is null when no coupon was applied.
        event.setCoupon(couponCodeId)
        event.setCurrency(CurrencyType.INR)
        // Requires a non-null cart, or the `!!` below throws. Shipping is recorded as
        // 0.0 when delivery is free and 50.0 otherwise.
        event.setShipping(if (orderDataViewModel.cart?.isFreeDelivery == true) 0.0 else 50.0)
        event.setRevenue(orderDataViewModel.cart?.priceDetails?.amountToPayNumber!!.toDouble())
        // Custom data values are strings, so the boolean is converted with toString.
        event.addCustomDataProperty("IS_COIN_APPLIED", false.toString())
        event.addCustomDataProperty("PAYMENT_STATUS", "SUCCESS")
        event.addCustomDataProperty("PAYMENT_MODE", "COD")
        event.addCustomDataProperty("ORDER_ID",orderDataViewModel.pendingAmount)
        event.addContentItems(branchUniversalObjects)
        // Sends the assembled purchase event, with all collected product items, through the Branch
        // SDK.
        event.logEvent(context)

    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v) {
            // Hides the keyboard, records the typed mobile number, then verifies the OTP text
            // against the stored secret. An empty secret shows a toast instead of calling
            // verifyOtp.
            binding.btnConfirmOrder -> {
                Utility.hideKeyboard(context,binding.etOtp)
                orderDataViewModel.trackEvent("CLICK_SUBMIT_OTP", binding.etMobile.text.toString())
                var secret: String? = null
                if (codConfirmationViewModel.secret.isNotEmpty()) {
                    secret = codConfirmationViewModel.secret
                }
                if (secret != null) {
                    codConfirmationViewModel.verifyOtp(
                        secret, binding.etOtp.text.toString()
                    )
                } else {
                    Toast.makeText(context, "Send Otp Request Error", Toast.LENGTH_LONG).show()
                }

            }
            // Unlocks the mobile field for editing. The TextWatcher sends a new OTP once the field
            // again reaches 10 characters.
            binding.ivEditNumber -> {
                binding.etMobile.run {
                    isFocusable = true
                    isEnabled = true
                    requestFocus()
                }
                orderDataViewModel.trackEvent("CLICK_EDIT", null)
            }
            // Resending uses the text currently typed, with the prefix added, for example
            // "9876543210" becomes "+919876543210". Any other length shows a toast. The field is
            // locked in both cases.
            binding.tvDidntReceive, binding.tvResend -> {
                binding.etMobile.isEnabled = false
                if (binding.etMobile.text.toString().length == 10) {
                    codConfirmationViewModel.sendOtp("+91"+binding.etMobile.text.toString())
                } else {
                    Toast.makeText(context, "Please Enter 10 Digit Number", Toast.LENGTH_LONG)
                        .show()
                }
            }
            // Expanding shows the divider, list and up arrow and hides the down arrow; collapsing
            // does the reverse. The new state is stored in productsExpanded.
            binding.clProducts -> {
                productsExpanded = if (productsExpanded) {
                    Utility.hideViews(binding.divider45, binding.rvProducts, binding.ivUpArrow)
                    Utility.showViews(binding.ivDownArrow)
                    false
                } else {
                    Utility.showViews(binding.divider45, binding.rvProducts, binding.ivUpArrow)
                    Utility.hideViews(binding.ivDownArrow)
                    true
                }
                orderDataViewModel.trackEvent("CLICK_PRODUCTS_DROP_DOWN", null)

            }

        }
    }


    /**
     * Public accessor for the lateinit binding; calling it before onCreateView throws
     * UninitializedPropertyAccessException.
     */
    fun getBinding(): FragCodConfirmOrderBinding = binding

    override fun onDestroyView() {
        super.onDestroyView()
        itemMap.clear()
    }

    companion object {
        /**
         * Base index for the three observers registered in onViewCreated; they use 0, 1 and 2.
         */
        const val defaultIndex = 0
    }
}
