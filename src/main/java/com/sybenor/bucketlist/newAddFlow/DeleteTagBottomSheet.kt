/*
 * Shows a rounded-corner bottom sheet with a delete and a cancel button, and hands each button a
 * DeleteSheetClickListener along with this sheet and an action code. The listener comes only
 * through the secondary constructor. The framework re-creates fragments through the no-argument
 * constructor, which leaves the listener unset.
 */
package com.sybenor.bucketlist.newAddFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener

import app.clicks.DeleteSheetClickListener
import kotlinx.android.synthetic.main.address_delete_bottomsheet.*

class DeleteTagBottomSheet() :
    BottomSheetDialogFragment() {

    // Stays unset under the no-argument constructor, and reading it then throws
    // UninitializedPropertyAccessException.
    lateinit var listener: SybenorEventListener

    constructor(listener: SybenorEventListener) : this() {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style takes effect only when it is set here, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogRoundedCornerTheme)
        // A sheet the system restores has no listener to report to, so it closes
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The second argument selects the action: 0 = delete, 1 = cancel
        btn_delete.setOnClickListener(DeleteSheetClickListener(this, 0))
        btn_cancle.setOnClickListener(DeleteSheetClickListener(this, 1))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.address_delete_bottomsheet, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
