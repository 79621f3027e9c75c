/*
 * Shows a payment screen with one button wired to the shared ViewClickListener.PAYMENT_CLICK
 * handler, plus a progress bar and a covering wrapper view that mark loading. A PaymentViewModel
 * scoped to this fragment exposes loadingView, which is observed through a SwitchingCallback built
 * with this fragment and an index. setLoading shows or hides the wrapper and the bar together.
 * Results delivered back to the fragment are only logged.
 */
package com.sybenor.bucketlist.orderProcess

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings

import com.bumptech.glide.Glide
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.databinding.FragPaymentBinding
import com.sybenor.bucketlist.utils.Utility

import app.widgets.SwitchingCallback
import app.callbacks5.ViewClickListener

class PaymentGatewayFragment : BaseFragment() {

    private lateinit var mViewModel: PaymentViewModel
    private var binding: FragPaymentBinding? = null

    private val logTag = "PaymentGateway"

    /**
     * Shows or hides the wrapper and the progress bar in a single call, so one is never changed
     * without the other. After the view is destroyed the binding lookups yield null views.
     */
    fun setLoading(isLoadingToBeShown: Boolean){
        if(isLoadingToBeShown){
            Utility.showViews(binding?.vWrapper, binding?.pbPayment)
        }else{
            Utility.hideViews(binding?.vWrapper, binding?.pbPayment)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Logs each extra whose getString value is non-null. Bundle.getString returns null for
        // values of other types, so an Int extra, for example, is skipped.
        data?.extras?.let {
            for(key in it.keySet()){
                if(it.getString(key) != null){
                    val valueLog = "$key : ${it.getString(key)}"
                    Log.d(logTag,valueLog)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The orientation is set on the host activity, not on this fragment, so it applies to the
        // whole screen and is requested before super.onCreate.
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mViewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)
        Glide.with(requireContext())
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.frag_payment, container, false)
        // Every required view must exist; otherwise fail with the id of the first missing one
        var missingId = R.id.pbPayment
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.pbPayment)
        if (progressBar != null) {
            missingId = R.id.v_first_time_wrapper
            if (ViewBindings.findChildViewById<View>(view, R.id.v_first_time_wrapper) != null) {
                missingId = R.id.v_wrapper
                val wrapper = ViewBindings.findChildViewById<View>(view, R.id.v_wrapper)
                if (wrapper != null) {
                    missingId = R.id.web
                    val webButton = ViewBindings.findChildViewById<Button>(view, R.id.web)
                    if (webButton != null) {
                        // Keeps the progress bar, wrapper and button; v_first_time_wrapper is only
                        // checked for presence. A root that is not a ConstraintLayout fails the
                        // cast.
                        binding = FragPaymentBinding(
                            view as ConstraintLayout,
                            progressBar,
                            wrapper, webButton
                        )
                        return view
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to viewLifecycleOwner, so the observer is removed with the view and a recreated
        // view registers a fresh one.
        mViewModel.loadingView.observe(
            viewLifecycleOwner,
            SwitchingCallback(
                this,
                15
            )
        )

        // One shared listener instance serves this button; its onClick receives the clicked view,
        // not this fragment.
        binding?.web?.setOnClickListener(
            ViewClickListener.PAYMENT_CLICK
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
