/*
 * Shows an order-confirmed bottom sheet whose icon click goes to a DispatchingClickListener built
 * from this sheet and index 22. The system recreates the fragment through the no-argument
 * constructor, and the constructor that takes a listener is for direct creation. The listener is
 * not saved with the fragment's state, so a recreated sheet dismisses itself in onCreate.
 */
package com.sybenor.bucketlist.orderProcess

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.BottomsheetOrderConfirmedBinding
import app.callbacks.DispatchingClickListener

class OrderConfirmedBottomSheet() : BottomSheetDialogFragment() {

    /**
     * It stays uninitialized when the sheet is built through the no-argument constructor, and
     * reading it then throws UninitializedPropertyAccessException.
     */
    lateinit var listener: SybenorEventListener

    constructor(listener: SybenorEventListener) : this() {
        this.listener = listener
    }

    companion object {
        const val defaultStyle = DialogFragment.STYLE_NORMAL
    }

    private var binding: BottomsheetOrderConfirmedBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL,
            com.sybenor.bucketlist.R.style.AppBottomSheetDialogRoundedCornerTheme)
        // A sheet the system restores has lost its listener, so it closes itself.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is kept so that onViewCreated can reach the icon view.
        binding = BottomsheetOrderConfirmedBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The index selects which click action the shared listener runs.
        binding?.icon?.setOnClickListener(DispatchingClickListener(this, 22))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
