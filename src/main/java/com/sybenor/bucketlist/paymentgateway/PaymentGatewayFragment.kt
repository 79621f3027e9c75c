/*
 * Hosts the payment step. It locks the activity to portrait, creates a fragment-scoped
 * PaymentViewModel and requests a payment token whenever the view is created. It also mirrors the
 * view model's loadingData flag onto an overlay and a progress bar. Results delivered to
 * onActivityResult are only written to the debug log, one line per String extra. The binding lives
 * from onCreateView to onDestroyView, and the loading observer is tied to viewLifecycleOwner, so
 * it stops before the binding is cleared.
 */
package com.sybenor.bucketlist.paymentgateway

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.cashfree.pg.CFPaymentService
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.databinding.FragPaymentBinding
import com.sybenor.bucketlist.utils.Utility

class PaymentGatewayFragment : BaseFragment() {
    companion object {
        /**
         * Shows or hides the loading views
         */
        private fun setLoading(fragment: PaymentGatewayFragment, isShow: Boolean) {
            if (isShow) {
                Utility.showViews(
                    fragment.binding?.vWrapper,
                    fragment.binding?.pbPayment
                )
            } else {
                Utility.hideViews(
                    fragment.binding?.vWrapper,
                    fragment.binding?.pbPayment
                )
            }
        }
    }

    private lateinit var mViewModel: PaymentViewModel
    private lateinit var mContext: Context
    private var binding: FragPaymentBinding? = null

    /**
     * Runs when the fragment is constructed, before it is attached, and obtains the Cashfree
     * payment service instance.
     */
    init {
        CFPaymentService.getCFPaymentServiceInstance()
    }

    val TAG = "PaymentGateway"

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null && data.extras != null) {
            val bundle = data.extras
            if (bundle != null) {
                // Every extra key is visited, but getString returns null for values that are not
                // Strings, so only String extras are logged, as "key : value" under TAG.
                for (key in bundle.keySet()) {
                    if (bundle.getString(key) != null) Log.d(
                        TAG, key + " : " + bundle.getString(
                            key
                        )
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        mViewModel = ViewModelProvider(this)[PaymentViewModel::class.java]
        mContext = requireContext()
        Glide.with(mContext)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragPaymentBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer maps the flag straight onto setLoading: true shows the overlay and spinner,
        // false hides them.
        mViewModel.loadingData.observe(viewLifecycleOwner) { isShow ->
            if (isShow) {
                setLoading(this, true)
            } else {
                setLoading(this, false)
            }
        }


        // A token is requested each time the view is created, with empty amount and address id.
        mViewModel.generateToken(amount = "", addressId = "")

        binding?.web?.setOnClickListener {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released here because the view is destroyed before the fragment is; the
        // fragment instance can outlive its view, for example on the back stack.
        binding = null
    }
}
