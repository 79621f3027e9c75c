/*
 * Shows a description string supplied by the caller in a rounded bottom sheet dialog that has a
 * close icon. The caller sets description before the view is created. onCreateView inflates the
 * layout, onViewCreated puts the text in and makes it scrollable, and a click on the close icon
 * dismisses the sheet.
 */
package com.sybenor.bucketlist.post

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.RegTV

class FullDescriptionBottomSheet : BottomSheetDialogFragment(), View.OnClickListener {

    /**
     * Read only once in onViewCreated, so assigning it after the view exists does not change the
     * text shown. It stays empty unless set.
     */
    var description: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the rounded-corner light
        // theme applies to it.
        setStyle(
            STYLE_NORMAL,
            R.style.AppBottomSheetDialogRoundedCornerThemeLight
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
        requireView().findViewById<RegTV>(R.id.tvFullDescription).text = description
        // Lets a long description scroll inside the text view itself.
        requireView().findViewById<RegTV>(R.id.tvFullDescription).movementMethod = ScrollingMovementMethod()
    }

    override fun onClick(view: View?) {
        // Compares against the close icon found again in the view; clicks on any other view are
        // ignored.
        if (view == requireView().findViewById<ImageView>(R.id.ivClose)) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottomsheet_description, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
