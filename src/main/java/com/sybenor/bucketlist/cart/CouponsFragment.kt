/*
 * Shows the cart's coupons in two lists, usable and unusable, loaded through CouponsViewModel, and
 * hands a picked coupon back to the host activity. onCreate obtains the view model, onCreateView
 * builds the binding by hand and creates one CouponAdapter per list with this fragment as
 * listener, and onViewCreated registers observers before asking for the coupons so the response
 * reaches the lists. A tap on a usable row comes back to onEvent as 279, which logs analytics,
 * forwards the coupon to the activity and closes the screen.
 */
package com.sybenor.bucketlist.cart

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.listeners2.CouponClickListener
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.FragCouponsBinding
import com.sybenor.bucketlist.models.server.Coupon
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.MediumET
import com.sybenor.bucketlist.utils.Analytics
import com.sybenor.bucketlist.utils.Utility
import org.json.JSONObject

class CouponsFragment : BaseFragment(), SybenorEventListener {


    companion object {
        const val index: Int = 0
    }

    /**
     * Scoped to this fragment, so the loaded response survives configuration changes but is
     * cleared when the fragment is finally destroyed.
     */
    lateinit var mViewModel: CouponsViewModel
    /**
     * Captured once in onCreate and used for the toast and the layout managers.
     */
    private lateinit var context: Context

    private lateinit var _binding: FragCouponsBinding

    /**
     * Two instances of the same adapter class; nonValidAdapter is switched to the disabled style
     * in the response observer.
     */
    private lateinit var validAdapter: CouponAdapter
    private lateinit var nonValidAdapter: CouponAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewModel = ViewModelProvider(this).get(CouponsViewModel::class.java)
        context = requireContext()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val root = inflater.inflate(R.layout.frag_coupons, container, false)

        // Every view below is required; id keeps the one being looked up so a missing view can be reported
        var id = R.id.aboutSeparator
        // Each failed lookup returns null from the labelled block at once, leaving id on the
        // missing view; views only checked for presence are not passed to FragCouponsBinding.
        val bound = run bind@{
            ViewBindings.findChildViewById<View>(root, id) ?: return@bind null
            id = R.id.aboutSeparator1
            ViewBindings.findChildViewById<View>(root, id) ?: return@bind null
            id = R.id.back
            // The view with id back is what the binding calls separator.
            val separator = ViewBindings.findChildViewById<View>(root, id) ?: return@bind null
            id = R.id.cl_available_coupon
            val clAvailableCoupon =
                ViewBindings.findChildViewById<ConstraintLayout>(root, id) ?: return@bind null
            id = R.id.cl_coupon
            ViewBindings.findChildViewById<ConstraintLayout>(root, id) ?: return@bind null
            id = R.id.cl_not_valid_coupons
            val clNotValidCoupons =
                ViewBindings.findChildViewById<ConstraintLayout>(root, id) ?: return@bind null
            id = R.id.et_coupon
            val etCoupon = ViewBindings.findChildViewById<MediumET>(root, id) ?: return@bind null
            id = R.id.iv_help
            ViewBindings.findChildViewById<ImageView>(root, id) ?: return@bind null
            id = R.id.lablel_available_coupon
            ViewBindings.findChildViewById<MediumBoldTV>(root, id) ?: return@bind null
            id = R.id.lablel_not_available_coupon
            ViewBindings.findChildViewById<MediumBoldTV>(root, id) ?: return@bind null
            id = R.id.pbLoader
            val pbLoader = ViewBindings.findChildViewById<ProgressBar>(root, id) ?: return@bind null
            id = R.id.rv_non_valid_coupons
            val rvNonValidCoupons =
                ViewBindings.findChildViewById<RecyclerView>(root, id) ?: return@bind null
            id = R.id.rv_valid_coupons
            val rvValidCoupons =
                ViewBindings.findChildViewById<RecyclerView>(root, id) ?: return@bind null
            id = R.id.toolbarConstraintLayout
            ViewBindings.findChildViewById<ConstraintLayout>(root, id) ?: return@bind null
            id = R.id.tv_apply
            val tvApply = ViewBindings.findChildViewById<MediumBoldTV>(root, id) ?: return@bind null
            id = R.id.tv_order_num
            ViewBindings.findChildViewById<MediumBoldTV>(root, id) ?: return@bind null
            id = R.id.v_first_time_wrapper
            val vFirstTimeWrapper = ViewBindings.findChildViewById<View>(root, id) ?: return@bind null
            id = R.id.v_wrapper
            val vWrapper = ViewBindings.findChildViewById<View>(root, id) ?: return@bind null
            FragCouponsBinding(
                root as ConstraintLayout, separator, clAvailableCoupon, clNotValidCoupons,
                etCoupon, pbLoader, rvNonValidCoupons, rvValidCoupons, tvApply,
                vFirstTimeWrapper, vWrapper
            )
        }
        if (bound == null) {
            // For example, if cl_coupon is absent, id still holds R.id.cl_coupon and the message
            // names that resource.
            val resourceName = root.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        _binding = bound

        // New adapters are made with each view, and both send their events to this fragment.
        validAdapter = CouponAdapter(this)

        nonValidAdapter = CouponAdapter(this)

        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mViewModel.apply {

            // Only the first message of a non-empty list is shown; null or empty lists are
            // ignored.
            messagesState.observe(viewLifecycleOwner) { messages ->
                if (!messages.isNullOrEmpty()) {
                    Toast.makeText(context, messages[0], Toast.LENGTH_SHORT).show()
                }
            }

            // Each response rebuilds both lists: fresh layout managers, copies of the valid and
            // invalid lists, and the adapters reattached.
            couponResponseState.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
                getBinding().apply {

                    Utility.show(rvValidCoupons)
                    rvValidCoupons.layoutManager = LinearLayoutManager(context)
                    validAdapter.coupons = ArrayList(it.valid)
                    rvValidCoupons.adapter = validAdapter

                    Utility.show(rvNonValidCoupons)
                    rvNonValidCoupons.layoutManager = LinearLayoutManager(context)
                    nonValidAdapter.coupons = ArrayList(it.invalid)
                    // Must be set before the adapter is attached so the RecyclerView creates
                    // disabled-style holders for this list.
                    nonValidAdapter.showValid = false
                    rvNonValidCoupons.adapter = nonValidAdapter

                    // The usable list is always shown, while the unusable section's container is
                    // shown only when there is at least one invalid coupon.
                    if (it.invalid.isNotEmpty()) {
                        Utility.show(clNotValidCoupons)
                    } else {
                        Utility.hide(clNotValidCoupons)
                    }

                }
            })

            loadingState.observe(viewLifecycleOwner) { loading ->
                getBinding().run {
                    if (loading) {
                        Utility.show(pbLoader)
                    } else {
                        Utility.hide(pbLoader)
                    }
                }

            }

            // Called after the observers are registered, and again each time the view is
            // recreated.
            getCoupons()

        }

        getBinding().apply {

            // The separator closes the screen; the apply text applies the typed code.
            separator.setOnClickListener {
                goBack()
            }

            tvApply.setOnClickListener(CouponClickListener(this@CouponsFragment, 1))
        }

    }

    override fun onEvent(event: Int, data: Any?) {
        when (event) {
            // Sent by the valid-coupon rows, so data is a Coupon here. The host activity must
            // implement SybenorEventListener or the casts below throw.
            279 -> {
                // JSONObject.put with a null value removes the key, so USER_ID is left out when
                // there is no current user.
                val json = JSONObject()
                json.put("SCREEN_NAME", "COUPON")
                val coupon = data as Coupon
                json.put("COUPON_ID", coupon.couponCodeId)
                json.put("COUPON_NAME", coupon.couponTitle)
                val user = mViewModel.user
                json.put("USER_ID", user?.userId)
                (activity as SybenorEventListener).onEvent(
                    276, listOf(
                        "CLICK_COUPON",
                        json.toString()
                    )
                )
                // The click is reported twice: once to the activity as event 276 with the event
                // name and JSON string, and once through Analytics with the same fields.
                Analytics.logEvent(
                    "CLICK_COUPON",
                    "COUPON",
                    coupon.couponCodeId,
                    coupon.couponTitle,
                    user?.userId
                )
                (activity as SybenorEventListener)
                    .onEvent(279, listOf("", data))
                // The activity receives the coupon as event 279, paired with an empty string,
                // before the screen is closed.
                goBack()
            }
        }

    }



    /**
     * Throws if read before onCreateView has set _binding; after onDestroyView it still holds the
     * old views until the next onCreateView replaces it.
     */
    fun getBinding() = _binding

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
