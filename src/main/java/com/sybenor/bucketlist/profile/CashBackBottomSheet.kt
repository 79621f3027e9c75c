/*
 * Shows a cash-back amount in a bottom sheet and reports back to the caller through a
 * SybenorEventListener. The amount and the listener arrive only through the secondary constructor.
 * The amount is copied into the layout in onViewCreated, and both buttons hand their clicks to
 * UpiSubmitClickListener, told apart by a mode constant. Every dismissal ends with event code 259
 * sent to the listener.
 */
package com.sybenor.bucketlist.profile

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import kotlinx.android.synthetic.main.profile_cashback_bottomsheet.*

class CashBackBottomSheet() : BottomSheetDialogFragment() {
    // Shown verbatim in the layout; stays empty when the no-argument constructor is used.
    var cashBackAmount = ""
    lateinit var listener: SybenorEventListener
    lateinit var mViewModel: SaveUpiIdViewModel

    constructor(amount: String, autoFetchCashback: SybenorEventListener) : this() {
        this.cashBackAmount = amount
        this.listener = autoFetchCashback
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        // A sheet the system restores has lost its amount and listener, so it closes itself.
        if (savedInstanceState != null) dismiss()
        // Scoped to this fragment, so it is created here and cleared when the fragment is
        // destroyed.
        mViewModel = ViewModelProvider(this).get(SaveUpiIdViewModel::class.java)
        requireContext()
    }

    // Runs for any dismissal of the dialog, whatever triggered it.
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Tells the listener that the bottom sheet was closed
        listener.onEvent(259, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cash_back_amount.text = cashBackAmount

        ivClose.setOnClickListener(UpiSubmitClickListener(this, UpiSubmitClickListener.CANCEL_BUTTON))

        btn_continue.setOnClickListener(UpiSubmitClickListener(this, UpiSubmitClickListener.SUBMIT_BUTTON))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.profile_cashback_bottomsheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "CashBackBottomSheet"
    }
}
