/*
 * Shows one order's details: id, date, amounts, delivery, coupon, address, payment status and an
 * FAQ text, with a product list. onCreate sets up the context, the Glide manager and the view
 * model. onCreateView binds the layout by hand, and onViewCreated then registers LiveData
 * observers before asking the view model to load the FAQ and the order. Order emissions flow into
 * populateOrder, FAQ emissions into setFaqText, and the loading flag drives the progress bar.
 * Clicks and listener events open or close the OTP and confirmation bottom sheets, open a mail
 * chooser or fold the FAQ section.
 */
package com.sybenor.bucketlist.order

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.uxcam.UXCam
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.addStrikeThrough
import com.sybenor.bucketlist.base.extension.removeStrikeThrough
import com.sybenor.bucketlist.databinding.FragOrderDetailsBinding
import com.sybenor.bucketlist.databinding.LayoutOrderConfirmationBinding
import com.sybenor.bucketlist.models.server.OrderDR
import com.sybenor.bucketlist.orderProcess.OrderConfirmedBottomSheet
import com.sybenor.bucketlist.orderProcess.OrderViewModel
import com.sybenor.bucketlist.orderProcess.OtpVerifyBottomSheet
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.Utility

class OrderDetailsFragment: BaseFragment(), SybenorEventListener {

    /**
     * Tied to the context captured in onCreate and handed to the product adapter for image
     * loading.
     */
    lateinit var glideManager: RequestManager
    lateinit var mContext: Context
    // Reading it before onCreateView throws (lateinit).
    lateinit var binding: FragOrderDetailsBinding

    private lateinit var layoutOrderConfirmationBinding: LayoutOrderConfirmationBinding
    lateinit var orderViewModel: OrderViewModel
    var otpVerifyBottomSheet: OtpVerifyBottomSheet? = null
    var orderConfirmedBottomSheet: OrderConfirmedBottomSheet? = null
    var productAdapter: ProductAdapter? = null
    /**
     * Flipped on every FAQ click and decides which branch of the toggle runs next.
     */
    private var isExpanded = false
    val resultCache: MutableMap<Any, Any> = mutableMapOf()

    /**
     * Passed to loadOrderDetails in onViewCreated, so it must be set before the view is created;
     * left empty, the empty string is what gets requested.
     */
    var orderId: String = ""

    /**
     * Only the id comes from the argument; every other field is read from orderViewModel.order, so
     * both must describe the same order.
     */
    fun populateOrder(order: OrderDR) {
        binding.tvOrderId.text = "Order ID: " + order.orderId
        order.orderId.let {orderId->
            if(orderId != null && orderId.contains("_")){
                val strings = orderId.split("_").toTypedArray()
                binding.tvOrderId.text = "Order ID: " + strings[0]
                binding.tvOrderNum.text = strings[0]
            }
            else{
                binding.tvOrderNum.text = order.orderId
                binding.tvOrderId.text = "Order ID: " + order.orderId
            }
        }

        // Safe calls leave a text null, and so blank, when the order or the field is missing.
        binding.tvOrderDate.text = orderViewModel.order?.date
        binding.tvAmount.text = orderViewModel.order?.totalPaid
        binding.tvDeliveryV.text = orderViewModel.order?.deliveryCharge
        binding.tvPriceV.text = orderViewModel.order?.totalPrice
        binding.tvDiscountPrice.text = orderViewModel.order?.discountPrice
        binding.tvPaymentStatus.text = orderViewModel.order?.paymentStatus
        binding.tvLablePriceDetails.text =  "Price Details (" +orderViewModel.order?.ordersList?.size +" items)"

        orderViewModel.order?.let{
            // Both branches set the delivery view because a later emission can switch it.
            if(it.isFreeDelivery){
                Utility.showViews(binding.tvFree)
                binding.tvDeliveryV.addStrikeThrough()
            }
            else{
                Utility.hideViews(binding.tvFree)
                binding.tvDeliveryV.removeStrikeThrough()
            }
        }

        orderViewModel.order?.let {
            // Address views are not touched when the address is null and keep whatever they showed
            // before.
            it.address?.let { add->
                binding.tvSendTo.text = "Send To " + add.fullName
                binding.tvCity.text = "${add.city} - ${add.pincode}"
                binding.tvAddress.text = add.address
                binding.tvMobileNo.text = add.contactNumber
            }
        }

        // Coupon rows appear only when a coupon id is present, and they are hidden again on any
        // emission that lacks one.
        if(orderViewModel.order?.couponDetails?.couponCodeId != null){
            Utility.showViews(binding.tvCouponDiscount, binding.tvCouponDiscountV, binding.tvCouponCode)
            binding.tvCouponCode.text = "(${orderViewModel.order?.couponDetails?.couponTitle})"
            binding.tvCouponDiscountV.text = orderViewModel.order?.couponDetails?.couponValue
        }
        else{
            Utility.hideViews(binding.tvCouponDiscount, binding.tvCouponDiscountV, binding.tvCouponCode)
        }
    }

    override fun fragIsVisible() {
        UXCam.tagScreenName("OrderDetailsFragment")
        Analytics.trackEvent("SHOW_SCREEN", "ORDER_DETAILS")
    }

    /**
     * Views are matched by reference against the bound views. super.onClick runs first for any
     * base-class handling.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        if(view == getLayoutOrderConfirmationBinding().btnRoot){
            // Skipped by the safe call while no OTP sheet has been assigned.
            otpVerifyBottomSheet?.show(childFragmentManager, "OtpVerifyBottomSheet")
        }
        else if(view == binding.rlNeedHelp || view == binding.tvNeedHelp){
            // Builds a send-mail intent limited to one app package, with the address as the
            // recipient, and shows it through a chooser.
            val send = Intent(Intent.ACTION_SEND);
            send.putExtra(Intent.EXTRA_EMAIL, arrayOf("orders@store.example"));
            send.type = "text/html";
            send.setPackage("com.google.android.gm")
            startActivity(Intent.createChooser(send, "Send mail"));
        }
        else if(view == binding.clFaq){
            // When the flag is set, this branch shows the description and the up arrow, scrolls
            // the page back to the top and clears the flag. Otherwise it hides the description and
            // sets the flag.
            if(isExpanded){
                Utility.showViews(binding.tvFaqDesc)
                Utility.hideViews(binding.ivDownArrow)
                Utility.showViews(binding.ivUpArrow, binding.divider)
                binding.scrollView.fullScroll(View.FOCUS_UP)
                binding.scrollView.scrollTo(0,0)
                // The posted smooth scroll runs after the pending layout pass, so it still reaches
                // the top once the newly shown text has been measured.
                binding.scrollView.post { binding.scrollView.smoothScrollTo(0, 0) }
                isExpanded = false
            }
            else{
                Utility.hideViews(binding.tvFaqDesc, binding.ivUpArrow)
                Utility.showViews(binding.ivDownArrow, binding.divider)
                isExpanded = true
            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireContext throws unless the fragment is attached. ViewModelProvider(this) scopes
        // the view model to this fragment, not to its activity.
        mContext = requireContext()
        glideManager = Glide.with(mContext)
        orderViewModel = ViewModelProvider(this).get(OrderViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated detached (false), and the returned view becomes binding.root.
        val view = inflater.inflate(R.layout.frag_order_details, container, false)

        // Looks up a required child view and fails with its resource name when it is absent
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Lookups whose result is thrown away only check that the view exists, so a missing id
        // fails here and not at a later access.
        val btnBack = requireChild<View>(R.id.back)
        requireChild<BoldTV>(R.id.btnBuyNow)
        requireChild<BoldTV>(R.id.btnRequstCanclation)
        requireChild<ConstraintLayout>(R.id.cc_details)
        val clFaq = requireChild<ConstraintLayout>(R.id.cl_faq)
        val divider = requireChild<View>(R.id.divider)
        requireChild<View>(R.id.divider1)
        requireChild<ImageView>(R.id.iv_help)
        val ivDownArrow = requireChild<ImageView>(R.id.iv_down_arrow)
        val ivUpArrow = requireChild<ImageView>(R.id.iv_up_arrow)
        val layoutOrderConfirmation = LayoutOrderConfirmationBinding.bind(requireChild<View>(R.id.layout_order_confirmation))
        val nestedScrollView = requireChild<NestedScrollView>(R.id.scroll_view)
        val progressBar = requireChild<ProgressBar>(R.id.progress_bar)
        val rlNeedHelp = requireChild<RelativeLayout>(R.id.rl_need_help)
        val rvProducts = requireChild<RecyclerView>(R.id.rv_products)
        requireChild<ConstraintLayout>(R.id.toolbarConstraintLayout)
        val tvAddress = requireChild<RegTV>(R.id.tv_address)
        val tvAmount = requireChild<BoldTV>(R.id.tv_amount)
        requireChild<BoldTV>(R.id.tv_amount_to_pay)
        val tvCity = requireChild<RegTV>(R.id.tv_city)
        val tvCouponCode = requireChild<RegTV>(R.id.tv_coupon_code)
        val tvCouponDiscount = requireChild<RegTV>(R.id.tv_coupon_discount)
        val tvCouponDiscountV = requireChild<RegTV>(R.id.tv_coupon_discount_v)
        requireChild<RegTV>(R.id.tv_delivery)
        val tvDeliveryV = requireChild<RegTV>(R.id.tv_delivery_v)
        requireChild<MediumBoldTV>(R.id.tv_faq)
        val tvFaqDesc = requireChild<RegTV>(R.id.tv_faq_desc)
        val tvFree = requireChild<RegTV>(R.id.tv_free)
        val tvLablePriceDetails = requireChild<BoldTV>(R.id.tv_lable_price_details)
        requireChild<RegTV>(R.id.tv_mobile)
        val tvMobileNo = requireChild<BoldTV>(R.id.tv_mobile_no)
        val tvNeedHelp = requireChild<RegTV>(R.id.tv_need_help)
        val tvOrderDate = requireChild<RegTV>(R.id.tv_order_date)
        val tvOrderId = requireChild<BoldTV>(R.id.tv_order_id)
        val tvOrderNum = requireChild<BoldTV>(R.id.tv_order_num)
        requireChild<ConstraintLayout>(R.id.tv_payment_details)
        val tvPaymentStatus = requireChild<BoldTV>(R.id.tv_payment_status)
        requireChild<RegTV>(R.id.tv_price)
        val tvPriceV = requireChild<RegTV>(R.id.tv_price_v)
        requireChild<RegTV>(R.id.tv_saved)
        val tvDiscountPrice = requireChild<RegTV>(R.id.tv_saved_v)
        val tvSendTo = requireChild<MediumBoldTV>(R.id.tv_send_to)
        requireChild<View>(R.id.vDivider1)
        val vFirstTimeWrapper = requireChild<View>(R.id.v_first_time_wrapper)
        val vWrapper = requireChild<View>(R.id.v_wrapper)
        requireChild<View>(R.id.view_results_top)

        // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
        binding = FragOrderDetailsBinding(
            view as ConstraintLayout, btnBack, clFaq, divider, ivDownArrow, ivUpArrow,
            layoutOrderConfirmation, nestedScrollView, progressBar, rlNeedHelp, rvProducts, tvAddress,
            tvAmount, tvCity, tvCouponCode, tvCouponDiscount, tvCouponDiscountV, tvDeliveryV, tvFaqDesc, tvFree,
            tvLablePriceDetails, tvMobileNo, tvNeedHelp, tvOrderDate, tvOrderId, tvOrderNum, tvPaymentStatus,
            tvPriceV, tvDiscountPrice, tvSendTo, vFirstTimeWrapper, vWrapper
        )
        // Kept separately so that getLayoutOrderConfirmationBinding can return it. Calling that
        // getter before this point throws, because the property is lateinit.
        layoutOrderConfirmationBinding = layoutOrderConfirmation
        return binding.root
    }

    private fun setFaqText(faq: String) {
        // From API 24 (N) the mode-aware overload is used; older devices take the single-argument
        // form. trim drops leading and trailing whitespace from the parsed result.
        binding.tvFaqDesc.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(faq,
                Html.FROM_HTML_MODE_COMPACT).trim()
        } else {
            Html.fromHtml(faq).trim()
        }
    }

    override fun onEvent(id: Int, data: Any?) {
        // Ids other than these two are ignored.
        when(id){
            // order placed: swap the OTP sheet for the confirmation sheet
            113 ->{
                otpVerifyBottomSheet?.dismiss()
                orderConfirmedBottomSheet = OrderConfirmedBottomSheet(this)
                orderConfirmedBottomSheet?.show(childFragmentManager, "OrderConfirmedBottomSheet")
                return
            }
            // checkout finished: close the sheet and hide the confirmation layout
            272 ->{
                orderConfirmedBottomSheet?.dismiss()
                Utility.hideViews(getLayoutOrderConfirmationBinding().root)
                return
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if summary ever emits something other than a String.
        orderViewModel.summary.observe(viewLifecycleOwner) { faq -> setFaqText(faq as String) }
        // The progress bar follows the loading flag: shown while true, hidden when false.
        orderViewModel.loadingState.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) Utility.showViews(binding.progressBar) else Utility.hideViews(binding.progressBar)
        }
        orderViewModel.orderDetailsAlias.observe(viewLifecycleOwner) { order -> populateOrder(order) }

        // The observers are registered first, so results from these loads reach populateOrder and
        // setFaqText.
        orderViewModel.loadFaq()
        orderViewModel.loadOrderDetails(orderId)
        // The adapter is built in order-list mode with this fragment passed in.
        productAdapter = ProductAdapter(this, mContext, glideManager, isOrderList = true, mContext = mContext)
        binding.rvProducts.adapter = productAdapter
        binding.rvProducts.layoutManager = LinearLayoutManager(mContext)

        binding.tvNeedHelp.text = mContext.resources.getString(R.string.need_help)
        // OR-ing the flag adds an underline and keeps the paint flags already set.
        binding.tvNeedHelp.paintFlags =binding.tvNeedHelp.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.btnBack.setOnClickListener {
            requireActivity().onBackPressed()
        }
        // Routes these views to onClick. The back button keeps its own listener.
        Utility.setClickListeners(this, binding.clFaq, binding.rlNeedHelp, binding.tvNeedHelp, getLayoutOrderConfirmationBinding().btnRoot)
    }

    fun getLayoutOrderConfirmationBinding(): LayoutOrderConfirmationBinding {
        return layoutOrderConfirmationBinding
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache lives as long as the fragment, so it is emptied with each destroyed view.
        resultCache.clear()
    }

    companion object{
        const val DEFAULT_INT = 0
    }
}
