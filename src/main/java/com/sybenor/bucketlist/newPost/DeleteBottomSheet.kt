/*
 * Bottom sheet asking to confirm a delete, with Cancel and OK buttons wired to this fragment's
 * onClick. OK reports event 220 with no payload to the listener passed at construction and then
 * closes the sheet. Cancel only closes it.
 */
package com.sybenor.bucketlist.newPost

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.uitools.RegTV

class DeleteBottomSheet() :
    BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Set only by the one-argument constructor, which callers must use; reading it before
     * assignment throws.
     */
    private lateinit var listener: SybenorEventListener

    constructor(listener: SybenorEventListener) : this() {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogRoundedCornerTheme)
        // A sheet the system restores has lost its listener, so it closes itself.
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both buttons route to onClick, which tells them apart by comparing the clicked view
        // against the views found by id.
        requireView().findViewById<com.sybenor.bucketlist.uitools.RegTV>(R.id.btnCancel).setOnClickListener(this)
        requireView().findViewById<com.sybenor.bucketlist.uitools.RegTV>(R.id.btnOk).setOnClickListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottomsheet_delete, container, false)
    }

    override fun onClick(view: View) {
        if (view == requireView().findViewById<com.sybenor.bucketlist.uitools.RegTV>(R.id.btnCancel)) {
            dismiss()
        } else if (view == requireView().findViewById<com.sybenor.bucketlist.uitools.RegTV>(R.id.btnOk)) {
            // The listener is notified before dismiss, while the fragment is still attached.
            listener.onEvent(220, null)
            dismiss()
        }
    }

}
