/*
 * Builds a filter bottom sheet whose layout is inflated in onCreateDialog and set as the dialog's
 * content, rather than coming from onCreateView. The apply button is kept from that layout so
 * onEvent can restyle it later. Any exception while building is logged, and the plain dialog is
 * still returned.
 */
package com.sybenor.bucketlist.product

import android.app.Dialog
import android.os.Bundle
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.newShop.NewFilterAdapter
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.utils.ExceptionLogger

class FilterBottomSheet : BottomSheetDialogFragment(), SybenorEventListener {

    var behavior: BottomSheetBehavior<*>? = null

    lateinit var glide: RequestManager

    var applyButton: MediumBoldTV? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogRoundedCornerTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        try {
            val view = View.inflate(context, R.layout.bottomsheet_filter, null)
            dialog.setContentView(view)
            applyButton = view.findViewById<MediumBoldTV>(R.id.btnApply)

            glide = Glide.with(requireContext())
            // Resumes any requests this manager has paused before the adapter is given it.
            glide.resumeRequests()

            val adapter = NewFilterAdapter(this, glide, requireContext(), true)
        } catch (e: Exception) {
            ExceptionLogger.forClass(FilterBottomSheet::class.java).logException(e)
            return dialog
        }

        return dialog
    }

    override fun onEvent(eventId: Int, eventData: Any?) {
        if (eventId == 195) {
            // This is an unchecked cast: the payload must be a list of at least three items whose
            // third is a Boolean, or this throws.
            val data = eventData as List<Any>

            val isEnabled = data[2] as Boolean
            applyButton?.setTextColor(requireContext().resources.getColor(R.color.white))
            applyButton?.background?.setTint(requireContext().resources.getColor(R.color.shop_now))
        }
    }

    override fun onStart() {
        super.onStart()
        // Does nothing while behavior is null; once behavior is set, each start collapses the
        // sheet.
        behavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
