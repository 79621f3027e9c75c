/*
 * Shows a cash-on-delivery confirmation bottom sheet with two options. Each option gets a
 * CodConfirmBottomSheetClickListener built from this sheet and its own index, 0 or 1. The view
 * binding exists only between onCreateView and onDestroyView, so the clicks are attached in
 * onViewCreated, once the binding has been set.
 */
package com.sybenor.bucketlist.orderProcess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.BottomsheetCodConfirmationBinding
import app.orderprocess.CodConfirmBottomSheetClickListener

class CodConfirmBottomSheet(var listener: SybenorEventListener) : BottomSheetDialogFragment() {

    companion object {
        const val defaultStyle = DialogFragment.STYLE_NORMAL
    }

    private var binding: BottomsheetCodConfirmationBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, or the rounded-corner
        // theme would not apply to it.
        setStyle(DialogFragment.STYLE_NORMAL,
            com.sybenor.bucketlist.R.style.AppBottomSheetDialogRoundedCornerTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment attaches the returned root itself.
        binding = BottomsheetCodConfirmationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The index selects which click action the shared listener runs.
        binding?.firstOption?.setOnClickListener(CodConfirmBottomSheetClickListener(this, 0))
        binding?.secondOption?.setOnClickListener(CodConfirmBottomSheetClickListener(this, 1))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree, and any later ?. call on it does nothing.
        binding = null
    }
}
