/*
 * Shows one order's tracking screen. onViewCreated attaches observers to OrderTrackViewModel and
 * then asks it for FAQ text, cancel reasons and tracking details, and those observers render the
 * summary, status and address into FragTrackBinding. Taps arrive in onClick: cancel opens a dialog
 * over the shared cancelReasons list, help opens a mail chooser, and the confirmation button opens
 * an OTP bottom sheet. The sheets and the reason list report back through onEvent as integer
 * codes, which swap sheets, hide the confirmation layout or store the picked reason id that
 * cancelOrderRequest later sends. animateProgress and onEvent codes 1 to 4 share animationStep and
 * stepCount to drive a growing progress bar and its dots.
 */
package com.sybenor.bucketlist.order

import app.clicks2.ClickHandler
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.uxcam.UXCam
import com.sybenor.bucketlist.CommonViewModel
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragTrackBinding
import com.sybenor.bucketlist.databinding.LayoutOrderConfirmationBinding
import com.sybenor.bucketlist.faq.ReasonAdapter
import com.sybenor.bucketlist.models.server.Address
import com.sybenor.bucketlist.models.server.CancelReason
import com.sybenor.bucketlist.models.server.TrackingDetails
import com.sybenor.bucketlist.orderProcess.OrderConfirmedBottomSheet
import com.sybenor.bucketlist.orderProcess.OtpVerifyBottomSheet
import com.sybenor.bucketlist.product.ProductAdapter
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility

class OrderTrackFragment() : BaseFragment(),SybenorEventListener {

    private lateinit var _binding: FragTrackBinding
    /**
     * Read-only view of _binding; because the backing field is lateinit, reading it before
     * onCreateView assigns it throws.
     */
    val binding: FragTrackBinding
        get() = _binding
    /**
     * Kept so onEvent code 272 can hide the included confirmation layout's root without going
     * through binding.
     */
    lateinit var _layoutOrderConfirmationBinding: LayoutOrderConfirmationBinding
    lateinit var mViewModel: OrderTrackViewModel
    var productAdapter: ProductAdapter? = null
    lateinit var requestManager: RequestManager
    lateinit var layoutManager: LinearLayoutManager
    lateinit var mContext: Context
    /**
     * Selects which branch animateProgress runs; onEvent codes 1 to 3 also compare stepCount
     * against it.
     */
    var animationStep=1
    /**
     * Grows by one for each onEvent code 1 to 4. With animationStep 2, code 1 makes it 2, and 2 <=
     * 2 turns dotView2 opaque; code 2 then makes it 3, which is past 2, so dotView3 is left alone.
     */
    var stepCount: Int=1
    /**
     * Passed as is to getOrderTrackDetailsInfo in onViewCreated, after each cancel, and to
     * cancelOrder, so the value held when the view is created decides which order is shown.
     */
    var orderId: String = ""
    /**
     * Stays "0" until onEvent 295 stores a picked reason's id; cancelOrderRequest sends whatever
     * value it holds.
     */
    var currentId = "0"
    var lastMessage=""
    /**
     * In this class it is only ever cleared, in onDestroyView.
     */
    val cache = mutableMapOf<Any, Any>()
    lateinit var mCommonViewModel: CommonViewModel
    private var orderConfirmedSheet: OrderConfirmedBottomSheet?=null
    private var otpSheet: OtpVerifyBottomSheet?=null
    /**
     * Runs the repeating bounce loop; onDestroyView removes everything posted to it, which is what
     * ends that loop.
     */
    private val handler= Handler()
    /**
     * Replaced in full on each cancel-reasons emission. The dialog's adapter and onEvent 295 both
     * use this same list, so a row position there indexes an element here.
     */
    private val cancelReasons = arrayListOf<CancelReason>()

    /**
     * Writes four address lines; the city line reads "<city> - <pincode>", for example "Pune -
     * 411001".
     */
    fun showAddress(address: Address) {
        binding.tvSendTo.text = "Send to ${address.fullName}"
        binding.tvAddress.text = address.address
        binding.tvCity.text = "${address.city} - ${address.pincode}"
        binding.tvMobileNo.text = address.contactNumber
    }

    /**
     * The whole body sits in one try, so a null orderID or a null or non-numeric currentOrderState
     * is logged and leaves the views as far as they had been filled.
     */
    fun showTrackingDetails(lTrackingDetails: TrackingDetails) {
        try {
            // Order Summary layout
            binding.tvOrderDate.text = lTrackingDetails.orderCreatedOn
            binding.tvPaymentStatus.text = lTrackingDetails.paymentStatus
            binding.tvDeliveryDate.text = lTrackingDetails.estimatedDeliveryON
            binding.tvDeliveryText.text = ("Delivery on\n${lTrackingDetails.estimatedDeliveryON}")
            // Only the header uses the text before the first underscore: "A12_3" shows "Track
            // Order A12 / <brand>", while tvOrderId still shows "Order ID: A12_3".
            if (lTrackingDetails.orderID!!.contains("_")) {
                val substrings = lTrackingDetails.orderID!!.split("_").toTypedArray()
                binding.tvOrderId.text = ("Order ID: ${lTrackingDetails.orderID}")
                binding.tvOrderNum.text = ("Track Order ${substrings[0]} / ${lTrackingDetails.brandName}")
            } else {
                binding.tvOrderId.text = ("Order ID: ${lTrackingDetails.orderID}")
                binding.tvOrderNum.text =
                    ("Track Order ${lTrackingDetails.orderID} / ${lTrackingDetails.brandName}")
            }
            // Status Layout
            Utility.hideViews(binding.tvCancel)
            // A number outside 0 to 6 matches no branch and leaves the summary texts set above; a
            // non-numeric value throws here and is logged by the outer catch.
            when (Integer.parseInt(lTrackingDetails.currentOrderState!!)) {
                0 -> {
                    binding.tvDeliveryDate.text = ("Order Confirmed")
                    binding.tvStatus.text = ("Order Confirmed")
                    Utility.showViews(binding.tvCancel)
                    // Dates the status from the first orderTrack entry for this state. A null list
                    // fails the !!, no matching entry fails first(); both are logged and
                    // tvStatusDate keeps its previous text.
                    try {
                        binding.tvStatusDate.text = lTrackingDetails.orderTrack?.filter { it.orderState == 0 }!!
                            .first().completedON
                    } catch (ex: Exception) {
                        ExceptionLogger.getLogger(OrderTrackFragment::class.java).logException(ex)
                    }

                }
                // States 1 to 3 differ only in the status label and which track entry supplies the
                // date.
                1 -> {
                    binding.tvDeliveryDate.text = (
                            "Arriving On " + lTrackingDetails.estimatedDeliveryON)
                    binding.tvStatus.text = ("Picked & Packed")
                    try {
                        binding.tvStatusDate.text = lTrackingDetails.orderTrack?.filter { it.orderState == 1 }!!
                            .first().completedON
                    } catch (ex: Exception) {
                        ExceptionLogger.getLogger(OrderTrackFragment::class.java).logException(ex)
                    }

                }
                2 -> {
                    binding.tvDeliveryDate.text = (
                            "Arriving On " + lTrackingDetails.estimatedDeliveryON)
                    binding.tvStatus.text = ("In Transit")
                    try {
                        binding.tvStatusDate.text = lTrackingDetails.orderTrack?.filter { it.orderState == 2 }!!
                            .first().completedON
                    } catch (ex: Exception) {
                        ExceptionLogger.getLogger(OrderTrackFragment::class.java).logException(ex)
                    }

                }
                3 -> {
                    binding.tvDeliveryDate.text = (
                            "Arriving On " + lTrackingDetails.estimatedDeliveryON)
                    binding.tvStatus.text = ("Out For Delivery")

                    try {
                        binding.tvStatusDate.text = lTrackingDetails.orderTrack?.filter { it.orderState == 3 }!!
                            .first().completedON
                    } catch (ex: Exception) {
                        ExceptionLogger.getLogger(OrderTrackFragment::class.java).logException(ex)
                    }

                }
                // Delivered recolours view13 and tints view with discount_per_bg and swaps the
                // status icon; the delivered date shown is estimatedDeliveryON.
                4 -> {
                    binding.tvDeliveryDate.text = (
                            "Delivered On " + lTrackingDetails.estimatedDeliveryON)
                    binding.tvStatus.text = ("Delivered")
                    binding.view13.setBackgroundColor(
                        ResourcesCompat.getColor(
                            mContext.resources,
                            R.color.discount_per_bg,
                            mContext.theme
                        )
                    )
                    binding.view.setColorFilter(
                        ResourcesCompat.getColor(
                            mContext.resources,
                            R.color.discount_per_bg,
                            mContext.theme
                        )
                    )
                    binding.ivStatus.setImageDrawable(
                        mContext.resources.getDrawable(
                            R.drawable.ic_group_412,
                            mContext.theme
                        )
                    )
                    try {
                        binding.tvStatusDate.text = lTrackingDetails.orderTrack?.filter { it.orderState == 4 }!!
                            .first().completedON
                    } catch (ex: Exception) {
                        ExceptionLogger.getLogger(OrderTrackFragment::class.java).logException(ex)
                    }

                }
                // States 5 and 6 share the shop_now colour and the ic_del_cancel icon and differ
                // only in their text.
                5 -> {
                    binding.tvDeliveryDate.text = ("UnSuccessfully Delivered")
                    binding.tvStatus.text = ("UnSuccessfully Delivered")
                    binding.view13.setBackgroundColor(
                        ResourcesCompat.getColor(
                            mContext.resources,
                            R.color.shop_now,
                            mContext.theme
                        )
                    )
                    binding.view.setColorFilter(
                        ResourcesCompat.getColor(
                            mContext.resources,
                            R.color.shop_now,
                            mContext.theme
                        )
                    )
                    binding.ivStatus.setImageDrawable(
                        mContext.resources.getDrawable(
                            R.drawable.ic_del_cancel,
                            mContext.theme
                        )
                    )
                    try {
                        binding.tvStatusDate.text = lTrackingDetails.orderTrack?.filter { it.orderState == 5 }!!
                            .first().completedON
                    } catch (ex: Exception) {
                        ExceptionLogger.getLogger(OrderTrackFragment::class.java).logException(ex)
                    }

                }
                6 -> {
                    binding.tvDeliveryDate.text = ("Cancelled")
                    binding.tvStatus.text = ("Cancelled")
                    binding.view13.setBackgroundColor(
                        ResourcesCompat.getColor(
                            mContext.resources,
                            R.color.shop_now,
                            mContext.theme
                        )
                    )
                    binding.view.setColorFilter(
                        ResourcesCompat.getColor(
                            mContext.resources,
                            R.color.shop_now,
                            mContext.theme
                        )
                    )
                    binding.ivStatus.setImageDrawable(
                        mContext.resources.getDrawable(
                            R.drawable.ic_del_cancel,
                            mContext.theme
                        )
                    )
                    try {
                        binding.tvStatusDate.text = lTrackingDetails.orderTrack?.filter { it.orderState == 6 }!!
                            .first().completedON
                    } catch (ex: Exception) {
                        ExceptionLogger.getLogger(OrderTrackFragment::class.java).logException(ex)
                    }

                }
            }

        } catch (e: Exception) {
            ExceptionLogger.getLogger(OrderTrackFragment::class.java).logException(e)
        }
    }

    /**
     * Runs each time the base class reports the fragment visible, so the screen event is logged
     * once per showing.
     */
    override fun fragIsVisible() {
        super.fragIsVisible()
        Analytics.trackEvent("SHOW_SCREEN", "ORDER_TRACK")

        UXCam.tagScreenName("TrackFragment")
    }

    /**
     * Pivot (0,0) makes scaleX grow the bar from its left edge instead of its centre. Steps 1 to 4
     * scale it to 0.25, 0.5, 0.75 and 1 over 2000 ms while fading in the matching dot; step 0
     * starts the bounce loop instead, step 6 only reveals vFirstTimeWrapper, and any other value
     * does nothing.
     */
    fun animateProgress(){
        binding.viewFirst14.pivotX = 0f
        binding.viewFirst14.pivotY = 0f

        if (animationStep==0){
            startBounceAnimation()
        }else if (animationStep==1){
            // The step's label appears 50 ms after the call, posted to the main looper.
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                binding.tvStatus2.alpha=1f
            }, 50)
            // Create a scaling animation
            binding.viewFirst14.animate().scaleX(0.25f).setDuration(2000)
                    .setUpdateListener { valueAnimator ->
                        binding.dotView2.alpha = valueAnimator.animatedFraction
                    }.withEndAction(Runnable {
                        binding.dotView2.alpha = 1f
                    })
        }else if (animationStep==2){
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                binding.tvStatus3.alpha=1f
            }, 50)
            // Create a scaling animation
            binding.viewFirst14.animate().scaleX(0.5f).setDuration(2000)
                    .setUpdateListener { valueAnimator ->
                        binding.dotView3.alpha = valueAnimator.animatedFraction
                    }
            .withEndAction(Runnable {
                binding.dotView3.alpha = 1f
            })
        }else if (animationStep==3){
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                binding.tvStatus4.alpha=1f
            }, 50)
            // Create a scaling animation
            binding.viewFirst14.animate().scaleX(0.75f).setDuration(2000)
                    .setUpdateListener { valueAnimator ->
                        binding.dotView4.alpha = valueAnimator.animatedFraction
                    }.withEndAction(Runnable {
                        binding.dotView4.alpha = 1f
                    })
        }else if (animationStep==4){
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                binding.tvStatusDate.alpha=1f
            }, 50)
            binding.viewFirst14.animate().scaleX(1f).setDuration(2000)
                    .setUpdateListener { valueAnimator ->
                        binding.dotView5.alpha = valueAnimator.animatedFraction
                    }
        }else if (animationStep==5){
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                binding.tvStatus3.alpha=1f
            }, 50)
            // Create a scaling animation
            binding.viewFirst14.animate().scaleX(1f).setDuration(2000)
                    .setUpdateListener { valueAnimator ->
                        binding.dotView5.alpha = valueAnimator.animatedFraction
                    }.withEndAction(Runnable {
                        binding.dotView5.alpha = 1f
                    })
        }else if (animationStep==6){
            Handler(Looper.getMainLooper()).postDelayed(Runnable {
                binding.vFirstTimeWrapper.alpha=1f
            }, 50)
        }
    }

    /**
     * Each run lifts ivDeliveryStatus 15 px over 1000 ms, then drops it 15 px over 500 ms, and
     * reposts itself after 1500 ms, so one up-and-down cycle fills one repeat interval.
     */
    fun startBounceAnimation() {
        // Define the range of motion for the bouncing animation
        val bounceRange = 15

        // Create a Runnable to repeat the bounce animation
        val bounceRunnable: Runnable = object : Runnable {
            override fun run() {
                // Move the view up, then back down once the lift ends
                binding.ivDeliveryStatus.animate().y(binding.ivDeliveryStatus.y - bounceRange)
                    .setDuration(1000).withEndAction {
                        // The drop target is read when the lift ends, so it returns to the height
                        // the lift started from.
                        binding.ivDeliveryStatus.animate().y(binding.ivDeliveryStatus.y + bounceRange)
                            .setDuration(500)
                    }

                // Schedule the next bounce animation after a delay
                handler.postDelayed(this, 1500)
            }
        }

        // Start the bouncing animation
        bounceRunnable.run()
    }

    /**
     * Views are matched by identity against binding fields; these are the views registered in
     * onViewCreated.
     */
    override fun onClick(view: View) {
        super.onClick(view)
        when(view) {
            binding.layoutOrderConfirmation.btnRoot -> {
                // The tap does nothing until tracking details with an address have loaded.
                // The OTP sheet reports back through onEvent.
                val address = mViewModel.trackingDetails?.address ?: return
                // The sheet gets the contact number, appOrderId and this fragment as listener; its
                // result arrives as onEvent code 113.
                otpSheet = OtpVerifyBottomSheet(
                    address.contactNumber.toString(),
                    mViewModel.trackingDetails?.appOrderId.toString(), this@OrderTrackFragment
                )
                otpSheet!!.show(childFragmentManager,"OtpVerifyBottomSheet")
            }
            binding.btnBack -> {
                goBack()
            }
            binding.rlNeedHelp,binding.tvNeedHelp ->{
                // ACTION_SEND with EXTRA_EMAIL pre-fills the recipient; setPackage limits the
                // chooser to one mail app package.
                val email = Intent(Intent.ACTION_SEND)
                //Add to email id
                email.putExtra(Intent.EXTRA_EMAIL, arrayOf("orders@shop.example"))
                //Choose the type
                email.type = "text/html"
                // Restrict to the Gmail app
                email.setPackage("com.google.android.gm")
                //Start activity
                startActivity(Intent.createChooser(email, "Send mail"))
            }
            // The host activity must implement SybenorEventListener or this cast throws; code 61
            // is forwarded with no data.
            binding.clFaq -> {
                (activity as SybenorEventListener).onEvent(61, null)
            }
            binding.tvCancel -> {

                // A new dialog is built on each tap, so reasons that arrived after a previous
                // opening appear the next time.
                val dialog = Dialog(mContext, R.style.CustomAlertDialog)
                dialog.setContentView(R.layout.custom_alert_popup)

                val rvReasons = dialog.findViewById<View>(R.id.rv_reasons) as RecyclerView
                val btnRoot = dialog.findViewById<View>(R.id.btnRoot) as LinearLayout
                val etDesc = dialog.findViewById<View>(R.id.et_desc) as EditText
                val btnKeep = dialog.findViewById<View>(R.id.btn_keep) as LinearLayout

                // Given this fragment as listener; onEvent 295 reads its data as a position in the
                // same cancelReasons list.
                val reasonAdapter = ReasonAdapter(cancelReasons,false,this)

                // Keep only closes the dialog; nothing is sent and currentId keeps any earlier
                // pick.
                btnKeep.setOnClickListener {
                    dialog.dismiss()
                }

                // Logged when the dialog opens, before any reason is chosen or confirmed.
                mViewModel.trackEvent("CLICK_CANCLE_ORDER",null)
                rvReasons.apply {
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                    adapter = reasonAdapter
                }
                btnRoot.setOnClickListener(ClickHandler(this, etDesc, dialog, 22))

                dialog.show()

            }
        }

    }

    /**
     * mViewModel is scoped to this fragment, mCommonViewModel to the activity so other fragments
     * there share it. Context, Glide manager and layout manager are created here, before
     * onCreateView, which is why they can be lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(OrderTrackViewModel::class.java)
        mCommonViewModel = ViewModelProvider(requireActivity()).get(CommonViewModel::class.java)
        mContext = requireContext()
        requestManager = Glide.with(mContext)
        layoutManager = LinearLayoutManager(mContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FragTrackBinding.inflate(inflater, container, false)
        _layoutOrderConfirmationBinding = binding.layoutOrderConfirmation
        return binding.root
    }

    /**
     * Codes 113 and 272 chain the sheets: 113 closes the OTP sheet and opens the confirmed sheet,
     * 272 closes that and hides the whole confirmation layout, including the button that opens the
     * OTP sheet.
     */
    override fun onEvent(code: Int, data: Any?) {
        when (code) {
            113 -> {
                otpSheet?.dismiss()
                orderConfirmedSheet = OrderConfirmedBottomSheet(this@OrderTrackFragment)
                orderConfirmedSheet!!.show(childFragmentManager,"OrderConfirmedBottomSheet")
            }
            272 -> {
                Utility.hideViews(_layoutOrderConfirmationBinding.root)
                orderConfirmedSheet?.dismiss()
            }
            295 -> {
                // The picked row's reason id is what the cancel confirmation sends.
                currentId = cancelReasons[data as Int].id
            }
            // Codes 1 to 3 each advance stepCount and, while it has not passed animationStep, set
            // that step's dot fully opaque; runOnUiThread lets these codes arrive from any thread.
            1 -> {
                stepCount += 1
                if (stepCount<=animationStep){
                    requireActivity().runOnUiThread(Runnable {
                        binding.dotView2.alpha = 1f
                    })
                }
            }
            2 -> {
                stepCount += 1
                if (stepCount<=animationStep){
                    requireActivity().runOnUiThread(Runnable {
                        binding.dotView3.alpha = 1f
                    })
                }
            }
            3 -> {
                stepCount += 1
                if (stepCount<=animationStep){
                    requireActivity().runOnUiThread(Runnable {
                        binding.dotView4.alpha = 1f
                    })
                }
            }
            // Code 4 only advances the counter and changes no view.
            4 -> {
                stepCount += 1
            }
        }
    }

    /**
     * Observers use viewLifecycleOwner, so they stop when the view is destroyed and are attached
     * again with each new view; the three fetches start only after all of them are in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the first element of the event is forwarded, always under the ORDER_TRACK screen.
        mViewModel.analyticsEventObservable.observe(viewLifecycleOwner) { event ->
            Analytics.trackEvent(event[0], "ORDER_TRACK")
        }
        // The emitted value is ignored; any emission refetches this order so status and the cancel
        // button reflect the change.
        mViewModel.cancelOrderObservable.observe(viewLifecycleOwner) {
            mViewModel.getOrderTrackDetailsInfo(orderId)
        }
        mViewModel.cancelReasonsObservable.observe(viewLifecycleOwner) { reasons ->
            cancelReasons.clear()
            cancelReasons.addAll(reasons)
        }
        // faq must be a String or the cast throws; API 24 and up use FROM_HTML_MODE_COMPACT, older
        // ones the one-argument overload, and trim drops surrounding whitespace left by the
        // conversion.
        mViewModel.dataObservable.observe(viewLifecycleOwner) { faq ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                binding.tvFaqDesc.text = Html.fromHtml(faq as String, Html.FROM_HTML_MODE_COMPACT).trim()
            } else {
                binding.tvFaqDesc.text = Html.fromHtml(faq as String).trim()
            }
        }
        // Comparing with true makes a null value count as not loading.
        mViewModel.loadingObservable.observe(viewLifecycleOwner) { loading ->
            if (loading == true) binding.pbLoader.visibility = View.VISIBLE else binding.pbLoader.visibility = View.GONE
        }
        mViewModel.trackingDetailsObservable.observe(viewLifecycleOwner) { details ->
            showTrackingDetails(details)
            // With no address the previous address texts stay, and the confirmation button tap
            // returns early.
            details.address?.let { showAddress(it) }
        }
        mViewModel.getFaq()
        mViewModel.getCancelReason()
        mViewModel.getOrderTrackDetailsInfo(orderId)
        // Each tap flips the product list between shown and gone.
        binding.rlViewOrderDetails.setOnClickListener {
            binding.rvProducts.visibility =
                if (binding.rvProducts.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        binding.tvNeedHelp.text = mContext.resources.getString(R.string.need_help)
        // The OR keeps existing paint flags and adds only the underline.
        binding.tvNeedHelp.paintFlags = binding.tvNeedHelp.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        // These are the six views onClick tells apart.
        Utility.setClickListeners(
            this,
            binding.clFaq,
            binding.rlNeedHelp,
            binding.tvNeedHelp,
            binding.tvCancel,
            binding.btnBack,
            binding.layoutOrderConfirmation.btnRoot
        )
    }

    /**
     * Clears only the fragment's handler, which ends the bounce loop; the 50 ms label posts in
     * animateProgress use their own Handler instances.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
        cache.clear()
    }

    companion object {
        /** The cancel dialog's confirm: sends the picked reason and the user's words. */
        fun cancelOrderRequest(fragment: OrderTrackFragment, etDesc: EditText, dialog: Dialog) {
            // Reads currentId and orderId from the given fragment, so an unpicked reason sends
            // "0". The dialog closes at once; the result returns through cancelOrderObservable,
            // whose observer refetches the tracking details.
            with(fragment) {
                mViewModel.trackEvent("CANCEL_ORDER",currentId)
                mViewModel.cancelOrder(currentId, orderId, etDesc.text.toString())
                dialog.dismiss()
            }
        }
    }
}
