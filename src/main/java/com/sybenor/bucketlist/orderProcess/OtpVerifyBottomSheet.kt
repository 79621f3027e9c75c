/*
 * Shows a bottom sheet that asks for a one-time code to confirm an order, with the phone number
 * filled in and locked. The sheet stores the number, the order id (otpSource) and a listener. It
 * passes the order id to a CodConfirmationViewModel scoped to this sheet and asks it to send a
 * code as soon as the view exists. Three view model LiveData streams go to OtpVerifyObserver
 * instances and four clicks go to OtpVerifyClickListener instances, each given this sheet and its
 * own index, so the reactions live in those classes.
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
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.toEditable
import com.sybenor.bucketlist.databinding.BottomsheetOtpVerifyBinding
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegET
import com.sybenor.bucketlist.uitools.RegTV

import app.orderprocess.OtpVerifyClickListener
import app.orderprocess.OtpVerifyObserver

class OtpVerifyBottomSheet(): BottomSheetDialogFragment() {

    var phoneNumber: String? = null
    var otpSource: String? = null
    lateinit var listener: SybenorEventListener
    /**
     * Nullable because it is set in onCreateView and cleared in onDestroyView, so code that can
     * run outside that window reads it with ?.
     */
    var binding: BottomsheetOtpVerifyBinding? = null
    lateinit var mCodConfirmationViewModel: CodConfirmationViewModel
    private lateinit var context: Context
    /**
     * Gates the auto send in the number watcher. It starts false and is cleared after each auto
     * send, so code outside this class must set it true before an edited number is sent
     * automatically.
     */
    var canAutoSubmit = false

    /**
     * Callers create the sheet through this constructor. A sheet rebuilt by the framework goes
     * through the empty one instead, which leaves phoneNumber and otpSource null and listener
     * uninitialised.
     */
    constructor(phoneNumber: String?, otpSource: String?, listener: SybenorEventListener) : this() {
        this.phoneNumber = phoneNumber
        this.otpSource = otpSource
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this sheet rather than the activity, so the view model and its LiveData are
        // discarded with the sheet and a new sheet starts fresh.
        mCodConfirmationViewModel = ViewModelProvider(this).get(CodConfirmationViewModel::class.java)
        context = requireContext()
        // setStyle only takes effect if called before the dialog is created, so it belongs in
        // onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetDialogThemeNoFloating)
        // A sheet the system restores has lost its number, order and listener, so it closes itself.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bottomsheet_otp_verify, container, false)
        // Every required view must exist; otherwise fail with the id of the first missing one
        var missingId = R.id.btn_submit_otp
        val submitButton = ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.btn_submit_otp)
        if (submitButton != null) {
            missingId = R.id.et_input_number
            val numberInput = ViewBindings.findChildViewById<RegET>(view, R.id.et_input_number)
            if (numberInput != null) {
                missingId = R.id.et_otp
                val otpInput = ViewBindings.findChildViewById<RegET>(view, R.id.et_otp)
                if (otpInput != null) {
                    missingId = R.id.iv_back
                    val backButton = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_back)
                    if (backButton != null) {
                        missingId = R.id.iv_edit_number
                        val editNumberButton = ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.iv_edit_number)
                        if (editNumberButton != null) {
                            missingId = R.id.label_contact_number
                            if (ViewBindings.findChildViewById<RegTV>(view, R.id.label_contact_number) != null) {
                                missingId = R.id.label_order_confirm
                                if (ViewBindings.findChildViewById<BoldTV>(view, R.id.label_order_confirm) != null) {
                                    missingId = R.id.pbLoader
                                    val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.pbLoader)
                                    if (progressBar != null) {
                                        missingId = R.id.tv_didnt_receive
                                        if (ViewBindings.findChildViewById<RegTV>(view, R.id.tv_didnt_receive) != null) {
                                            missingId = R.id.tv_resend
                                            val resendText = ViewBindings.findChildViewById<RegTV>(view, R.id.tv_resend)
                                            if (resendText != null) {
                                                missingId = R.id.view8
                                                if (ViewBindings.findChildViewById<View>(view, R.id.view8) != null) {
                                                    // Only seven views are kept; the two labels,
                                                    // tv_didnt_receive and view8 are just checked for
                                                    // presence. The root is cast to ConstraintLayout, so
                                                    // a layout with another root type fails with
                                                    // ClassCastException.
                                                    binding = BottomsheetOtpVerifyBinding(view as ConstraintLayout, submitButton, numberInput, otpInput, backButton, editNumberButton, progressBar, resendText)
                                                    return view
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and missingId then names the first missing
        // view. For example, a layout lacking both tv_resend and view8 reports tv_resend.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers use viewLifecycleOwner, so they are removed when the view is destroyed and a
        // recreated view registers new ones instead of adding to old ones.
        mCodConfirmationViewModel.sendOtpSuccessData.observe(
            viewLifecycleOwner,
            OtpVerifyObserver(
                this,
                0
            )
        )

        mCodConfirmationViewModel.verifySuccessData.observe(
            viewLifecycleOwner,
            OtpVerifyObserver(
                this,
                1
            )
        )

        mCodConfirmationViewModel.verifyLoadingData.observe(
            viewLifecycleOwner,
            OtpVerifyObserver(
                this,
                2
            )
        )

        // The number is shown but disabled, so the watcher below cannot react until something
        // re-enables the field.
        binding?.etInputNumber?.text = phoneNumber?.toEditable()
        binding?.etInputNumber?.isEnabled = false

        // orderId must be set before sendOtp. otpSource!! throws NullPointerException when the
        // sheet was built without an order id.
        mCodConfirmationViewModel.orderId = otpSource!!
        // Each creation of the view requests a code for the stored number, so recreating the view
        // sends another request.
        mCodConfirmationViewModel.sendOtp(phoneNumber)

        binding?.ivEditNumber?.setOnClickListener(
            OtpVerifyClickListener(
                this,
                0
            )
        )

        binding?.tvResend?.setOnClickListener(
            OtpVerifyClickListener(
                this,
                1
            )
        )

        binding?.etInputNumber?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Example: with canAutoSubmit true, typing the tenth character makes the length
                // 10. The code is then sent to that number, the flag is cleared and the field is
                // disabled, so further edits cannot send again. Nine or eleven characters send
                // nothing.
                if(canAutoSubmit && binding?.etInputNumber?.text?.length == 10){
                    mCodConfirmationViewModel.sendOtp(binding?.etInputNumber?.text.toString())
                    canAutoSubmit = false
                    binding?.etInputNumber?.isEnabled = false
                    binding?.etOtp?.requestFocus()
                }
            }

        })

        binding?.ivBack?.setOnClickListener(
            OtpVerifyClickListener(
                this,
                2
            )
        )

        binding?.btnSubmitOtp?.setOnClickListener(
            OtpVerifyClickListener(
                this,
                3
            )
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so that the sheet, which outlives its view, does not keep the
        // destroyed view tree alive.
        binding = null
    }


    companion object {
        const val DEFAULT_VALUE = 0
    }
}
