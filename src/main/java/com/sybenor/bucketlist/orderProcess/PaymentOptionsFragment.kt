/*
 * Lets the shopper choose online payment or cash on delivery, review the delivery address, the
 * ordered products and any coupon discount, and then place the order. onCreate gathers the view
 * models: some are scoped to the host activity and so are shared with the other screens of that
 * activity, and the rest are scoped to this fragment. onViewCreated depends on those lateinit
 * fields, so it must run after onCreate; it registers eight indexed observers, seeds the order
 * summary model and requests the cart. Taps reach onClick, which switches the chosen mode,
 * refetches the cart for it and finally sends selectedPaymentType with the saved address id to
 * placeOrder. updatePaymentOption applies server-sent options to the same views and state, and
 * onEvent closes the COD sheet.
 */
package com.sybenor.bucketlist.orderProcess

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.uxcam.UXCam
import com.sybenor.bucketlist.CommonViewModel
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.address.AddressViewModel
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.cart.OrderSummaryViewModel
import com.sybenor.bucketlist.databinding.FragPaymentOpttionBinding
import com.sybenor.bucketlist.models.server.CouponDetails
import com.sybenor.bucketlist.models.server.PaymentOption
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.Utility
import io.branch.indexing.BranchUniversalObject

class PaymentOptionsFragment : BaseFragment(), SybenorEventListener {

    /**
     * Mode sent to placeOrder. It stays "razorpay" until a default option from updatePaymentOption
     * or a card tap in onClick replaces it.
     */
    var selectedPaymentType: String = "razorpay"
    var codConfirmBottomSheet: CodConfirmBottomSheet? = null
    /**
     * Tracks whether the product list is open, so each tap on the product header flips between the
     * two arrow states.
     */
    var productsExpanded = false
    val branchObjects = ArrayList<BranchUniversalObject>()

    lateinit var mViewModel: OrderDataViewModel
    lateinit var mOrderSummaryViewModel: OrderSummaryViewModel
    lateinit var mCodConfirmationViewModel: CodConfirmationViewModel
    lateinit var mAddressViewModel: AddressViewModel
    lateinit var mPaymentViewModel: PaymentViewModel
    lateinit var mContext: Context
    lateinit var mGlide: RequestManager
    /**
     * Nullable, and every access uses a safe call, so any call made while there is no view does
     * nothing.
     */
    var binding: FragPaymentOpttionBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Activity-scoped models are the same instances that other fragments of the host activity
        // obtain. The fragment-scoped ones below live only as long as this fragment.
        mViewModel = ViewModelProvider(requireActivity()).get(OrderDataViewModel::class.java)
        mAddressViewModel = ViewModelProvider(requireActivity()).get(AddressViewModel::class.java)
        mCodConfirmationViewModel = ViewModelProvider(this).get(CodConfirmationViewModel::class.java)
        mPaymentViewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)
        mOrderSummaryViewModel = ViewModelProvider(this).get(OrderSummaryViewModel::class.java)
        ViewModelProvider(requireActivity()).get(CommonViewModel::class.java)
        mContext = requireContext()
        mGlide = Glide.with(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragPaymentOpttionBinding.inflate(inflater, container,false)
        // Resize mode applies to the whole activity window, not only to this fragment's views.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return binding?.root
    }

    /**
     * Hiding also removes vFirstTimeWrapper, but showing never brings it back, so it stays hidden
     * after one hide/show cycle.
     */
    fun setSummaryVisibility(visible: Boolean) = if(visible){
        Utility.showViews(*arrayOf(binding?.vWrapper, binding?.progressBar))
    } else {
        Utility.hideViews(*arrayOf(binding?.vWrapper, binding?.progressBar, binding?.vFirstTimeWrapper))
    }

    override fun onEvent(id: Int, data: Any?) {
        when(id){
            // The host activity must implement SybenorEventListener, or the cast throws
            // ClassCastException.
            259 -> {
                // close the COD sheet and notify the host activity
                codConfirmBottomSheet?.dismiss()
                (activity as SybenorEventListener).onEvent(301, null)
            }
            // Event 299 only closes the sheet, unlike 259, which also notifies the activity.
            299 -> codConfirmBottomSheet?.dismiss()
        }
    }

    /**
     * In the layout, ivSelected is the online-payment radio and iconFourth is the COD radio,
     * matching the clicks in onClick. A default option swaps these icons and sets
     * selectedPaymentType. Unlike a tap, it leaves paymentMode, the cart and the card outlines
     * unchanged.
     */
    fun updatePaymentOption(it: PaymentOption){
        if (it.type == "razorpay"){
            binding?.clOnlinePayment?.isEnabled = it.isEnabled
            if(it.isDefault){
                binding?.iconFourth?.setImageDrawable(ResourcesCompat.getDrawable(mContext.resources, R.drawable.ic_unchecked_radio, mContext.theme))
                binding?.ivSelected?.setImageDrawable(ResourcesCompat.getDrawable(mContext.resources, R.drawable.ic_selected, mContext.theme))
                selectedPaymentType = it.type
            }


            val msg = it.prepaidMsg
            // A null or empty message hides the offer label, so a message left over from an
            // earlier call does not stay on screen.
            if(msg.isNullOrEmpty()){
                Utility.hideViews(*arrayOf(binding?.labelOffer))
            } else {
                binding?.labelOffer?.text = msg
                Utility.showViews(*arrayOf(binding?.labelOffer))
            }

        } else if(it.type == "cashondelivery"){
            // A disabled COD card gets the bg_color tint, while an enabled one gets the white
            // tint.
            it.isEnabled.let { enabled->
                if(enabled){
                    binding?.clCod?.isEnabled = true
                    binding?.clCod?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.white))
                } else {
                    binding?.clCod?.isEnabled = false
                    binding?.clCod?.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.bg_color))
                }
            }
            if(it.isDefault){
                binding?.ivSelected?.setImageDrawable(ResourcesCompat.getDrawable(mContext.resources, R.drawable.ic_unchecked_radio, mContext.theme))
                binding?.iconFourth?.setImageDrawable(ResourcesCompat.getDrawable(mContext.resources, R.drawable.ic_selected, mContext.theme))
                selectedPaymentType = it.type
            }
        }
    }

    /**
     * couponCodeId decides visibility: a null id hides both coupon rows even if couponValue is
     * set.
     */
    fun showCouponDiscount(couponDetails: CouponDetails){
        if(couponDetails.couponCodeId != null){
            Utility.showViews(*arrayOf(binding?.tvCouponDiscountV, binding?.tvCouponDiscount))
            binding?.tvCouponDiscountV?.text = couponDetails.couponValue
        } else {
            Utility.hideViews(*arrayOf(binding?.tvCouponDiscountV, binding?.tvCouponDiscount))
        }
    }

    override fun fragIsVisible() {
        super.fragIsVisible()

        Analytics.trackEvent("SHOW_SCREEN", "PAYMENT_MOD_SELECTION")
        UXCam.tagScreenName("PaymentOptionsFragment")
        // This re-enables the proceed button that onClick disabled before placing the order. A
        // later return to this screen therefore allows another attempt.
        binding?.titleText?.isEnabled = true
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when {
            view == binding?.clProducts || view == binding?.ivUpArrow || view == binding?.ivDownArrow || view == binding?.rvProducts -> {
                // Worked example: when collapsed (false), a tap shows the divider, the list and
                // the up arrow, hides the down arrow and stores true. The next tap reverses all of
                // this.
                productsExpanded = if (productsExpanded) {
                    Utility.hideViews(*arrayOf(binding?.divider4, binding?.rvProducts, binding?.ivUpArrow))
                    Utility.showViews(*arrayOf(binding?.ivDownArrow))
                    false
                } else {
                    Utility.showViews(*arrayOf(binding?.divider4, binding?.rvProducts, binding?.ivUpArrow))
                    Utility.hideViews(*arrayOf(binding?.ivDownArrow))
                    true
                }

                mViewModel.trackEvent("CLICK_PRODUCTS_DROP_DOWN", null)
            }

            view == binding?.clOnlinePayment -> {
                binding?.ivSelected?.setImageDrawable(ResourcesCompat.getDrawable(mContext.resources, R.drawable.ic_selected, mContext.theme))
                binding?.iconFourth?.setImageDrawable(ResourcesCompat.getDrawable(mContext.resources, R.drawable.ic_unchecked_radio, mContext.theme))
                selectedPaymentType = "razorpay"
                // paymentMode is set before fetchCartDetails so that the refetched cart is
                // computed for the newly chosen mode.
                mOrderSummaryViewModel.paymentMode = "razorpay"
                mOrderSummaryViewModel.fetchCartDetails()
                // The notice is shown only for COD. The red foreground outlines the chosen card,
                // and the other card's outline is cleared.
                Utility.hideViews(*arrayOf(binding?.tvNotice))
                binding?.clCod?.foreground = null
                binding?.clOnlinePayment?.foreground = ContextCompat.getDrawable(mContext, R.drawable.round_fill_8_red)
                mPaymentViewModel.logEvent("CLICK_PAYMENT_MOD", selectedPaymentType)
            }
            view == binding?.clCod -> {
                binding?.ivSelected?.setImageDrawable(ResourcesCompat.getDrawable(mContext.resources, R.drawable.ic_unchecked_radio, mContext.theme))
                binding?.iconFourth?.setImageDrawable(ResourcesCompat.getDrawable(mContext.resources, R.drawable.ic_selected, mContext.theme))
                selectedPaymentType = "cashondelivery"
                mOrderSummaryViewModel.paymentMode = "cashondelivery"
                mOrderSummaryViewModel.fetchCartDetails()
                Utility.showViews(*arrayOf(binding?.tvNotice))
                binding?.clOnlinePayment?.foreground = null
                binding?.clCod?.foreground = ContextCompat.getDrawable(mContext, R.drawable.round_fill_8_red)
                mPaymentViewModel.logEvent("CLICK_COD", selectedPaymentType)
            }
            view == binding?.titleText -> try {
                // The button is disabled before the request so that repeated taps cannot place
                // duplicate orders while this one is in flight.
                binding?.titleText?.isEnabled = false
                mPaymentViewModel.logEvent("CLICK_PROCCED", selectedPaymentType)
                // If requestCount is out of range for addressCache, or the entry has no addressId,
                // the exception is caught below and placeOrder is never called.
                val id = mAddressViewModel.addressCache[mAddressViewModel.requestCount].addressId!!
                mPaymentViewModel.placeOrder(id, selectedPaymentType)
            } catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One observer class handles each source; its index says which.
        mOrderSummaryViewModel.cartSource.observe(viewLifecycleOwner, PaymentOptionsObserver(this, 0))
        mViewModel.loadingState.observe(viewLifecycleOwner, PaymentOptionsObserver(this, 1))
        mOrderSummaryViewModel.loadingSource.observe(viewLifecycleOwner, PaymentOptionsObserver(this, 2))
        mViewModel.analyticsState.observe(viewLifecycleOwner, PaymentOptionsObserver(this, 3))
        mViewModel.paymentOptionState.observe(viewLifecycleOwner, PaymentOptionsObserver(this, 4))
        mCodConfirmationViewModel.sendOtpLoadingData.observe(viewLifecycleOwner, PaymentOptionsObserver(this, 5))
        mPaymentViewModel.paymentSuccessView.observe(viewLifecycleOwner, PaymentOptionsObserver(this, 6))
        mPaymentViewModel.paymentFailureView.observe(viewLifecycleOwner, PaymentOptionsObserver(this, 7))

        // These are set before the first fetchCartDetails so the initial cart request uses the
        // pending values from the shared order view model. An empty pending id means no coupon is
        // pending: couponId stays null, as "" would ask the server to remove the cart's coupon.
        mOrderSummaryViewModel.coinsApplied = false
        mOrderSummaryViewModel.couponId = mViewModel.pendingUserId.ifEmpty { null }
        mOrderSummaryViewModel.couponTitle = mViewModel.pendingOtp

        mOrderSummaryViewModel.fetchCartDetails()

        binding?.rvProducts?.layoutManager = LinearLayoutManager(mContext)
        // The adapter shows one flat list: each group's productList is concatenated, and a null
        // list counts as empty. For example, groups of 2 and 3 products give 5 rows.
        binding?.rvProducts?.adapter = ProductAdapter(this, mContext, mGlide, isOrderList = true, mContext = mContext)
            .apply { addProducts(ArrayList(mViewModel.products.flatMap { it.productList.orEmpty() })) }
        // onEvent dismisses this instance when events 259 and 299 arrive.
        codConfirmBottomSheet = CodConfirmBottomSheet(this)

        // This is the same cache entry whose addressId the proceed click later sends with the
        // order.
        val addressCache =
            mAddressViewModel.addressCache[mAddressViewModel.requestCount]
        binding?.tvSendTo?.text = addressCache.fullName

        // For example, a city of Pune and a pincode of 411001 display as "Pune - 411001".
        val add = "${addressCache.city} - ${addressCache.pincode}"
        binding?.tvCity?.text = add
        binding?.tvAddress?.text = addressCache.address
        binding?.tvMobileNo?.text = addressCache.contactNumber
        try{
            // If the cart or its couponDetails is null, the !! throws and the catch logs it. The
            // coupon rows then keep whatever visibility the layout gave them.
            val couponDetails = mViewModel.cart?.couponDetails!!
            showCouponDiscount(couponDetails)
        } catch (e: Exception){
            e.printStackTrace()
        }

        // Tapping the separator behaves like the system back button.
        binding?.separator?.setOnClickListener { requireActivity().onBackPressed() }

        // Every view listed here routes its taps to onClick, whose when branches compare the
        // tapped view against these bindings.
        Utility.setClickListeners(this,*arrayOf(
            binding?.clCod,
            binding?.titleText,
            binding?.clOnlinePayment,
            binding?.rvProducts,
            binding?.ivUpArrow,
            binding?.ivDownArrow,
            binding?.clProducts,
            binding?.rvProducts
        ))
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
