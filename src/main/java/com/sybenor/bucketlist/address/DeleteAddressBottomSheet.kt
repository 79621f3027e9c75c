/*
 * A bottom sheet that asks the user to confirm deleting one address. It reports the choice to its
 * listener: DELETE_ADDRESS_CODE with the address id on delete, and DELETE_ADDRESS_INVOKE on close
 * or cancel. The sheet never dismisses itself on these clicks and leaves that to the listener.
 */
package com.sybenor.bucketlist.address

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Address
import kotlinx.android.synthetic.main.address_delete_bottomsheet.*

class DeleteAddressBottomSheet():
    BottomSheetDialogFragment(){
    private lateinit var listener: SybenorEventListener
    private lateinit var address: Address

    // Only this constructor sets the listener and the address; the empty one leaves both
    // uninitialised.
    constructor(listener: SybenorEventListener, address: Address) : this() {
        this.listener = listener
        this.address = address
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The rounded-corner theme is set here, before the dialog is created.
        setStyle(STYLE_NORMAL,R.style.AppBottomSheetDialogRoundedCornerTheme)
        // A sheet the system restores has no listener or address to act on, so it closes
        if (savedInstanceState != null) dismiss()
    }
    companion object {
        /**
         * The listener's onEvent matches on these values, so they must not clash with other codes
         * it handles, such as 241 or 243.
         */
        const val DELETE_ADDRESS_CODE = 220
        const val DELETE_ADDRESS_INVOKE = 259
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The synthetic view properties resolve only after onCreateView has inflated the layout.
        ivClose.setOnClickListener {
            listener.onEvent(DELETE_ADDRESS_INVOKE, null)
        }
        btn_delete.setOnClickListener {
            // Only the id is sent, so the listener deletes by id and needs no Address object.
            listener.onEvent(DELETE_ADDRESS_CODE,address.addressId)
        }
        btn_cancle.setOnClickListener {
            listener.onEvent(DELETE_ADDRESS_INVOKE, null)
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.address_delete_bottomsheet, container,
            false
        )
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
