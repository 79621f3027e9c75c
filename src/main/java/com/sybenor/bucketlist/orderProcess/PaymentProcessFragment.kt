/*
 * Shows a payment confirmation view, an image with bold text, and reports a SHOW_SCREEN event for
 * PAYMENT_PROCESS each time the fragment is signalled visible. On creation it fetches the
 * activity-scoped OrderDataViewModel and AddressViewModel without keeping them. That creates them
 * in the activity's store if absent, so later lookups from the same activity get these instances.
 * No binding or view reference is kept.
 */
package com.sybenor.bucketlist.orderProcess

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.Glide
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.address.AddressViewModel
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.utils.Analytics

/**
 * Registered as a SybenorEventListener, but onEvent ignores every event.
 */
class PaymentProcessFragment : BaseFragment(), SybenorEventListener {

    private lateinit var mContext: Context

    override fun fragIsVisible() {
        super.fragIsVisible()
        // Runs after super.fragIsVisible, so one event is logged per visibility call from
        // BaseFragment.
        Analytics.trackEvent("SHOW_SCREEN", "PAYMENT_PROCESS")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // requireContext needs the fragment to be attached, which holds by onCreate; otherwise it
        // throws IllegalStateException.
        mContext = requireContext()
        ViewModelProvider(requireActivity()).get(OrderDataViewModel::class.java)

        ViewModelProvider(requireActivity()).get(AddressViewModel::class.java)

        Glide.with(mContext)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only checks that iv_confirm and tv_confirm exist, and builds no binding. The root must
        // be a ConstraintLayout or the cast fails.
        val view = inflater.inflate(R.layout.frag_payment_progress, container, false)
        // Every required view must exist; otherwise fail with the id of the first missing one
        var missingId = R.id.iv_confirm
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_confirm) != null) {
            missingId = R.id.tv_confirm
            if (ViewBindings.findChildViewById<BoldTV>(view, R.id.tv_confirm) != null) {
                return view as ConstraintLayout
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onEvent(event: Int, data: Any?) {

    }
}
