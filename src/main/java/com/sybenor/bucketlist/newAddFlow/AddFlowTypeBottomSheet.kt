/*
 * Offers a bottom-sheet choice between uploading a video or a photo. Each step is reported twice:
 * to Analytics, and to the host activity as event 276 with a list of the event name and a JSON
 * string holding SCREEN_NAME. The layout is inflated in onCreateView, and its buttons are wired to
 * onClick in onViewCreated. Choosing a button sends event 208, with true for video and false for
 * photo, and dismisses the sheet. The close icon only dismisses.
 */
package com.sybenor.bucketlist.newAddFlow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.Analytics

import org.json.JSONObject

/**
 * The host activity must implement SybenorEventListener, or every cast to it throws
 * ClassCastException.
 */
class AddFlowTypeBottomSheet: BottomSheetDialogFragment(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogRoundedCornerTheme)
        // onCreate runs again when the fragment is recreated, so the SHOW_SCREEN events can be
        // reported more than once for the same sheet.
        Analytics.trackEvent("SHOW_SCREEN", "ADD_FLOW_BOTTOM_SHEET")
        (activity as SybenorEventListener).onEvent(
            276,
            listOf("SHOW_SCREEN", JSONObject().put("SCREEN_NAME", "ADD_FLOW_BOTTOM_SHEET").toString()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(this)
        requireView().findViewById<RegTV>(R.id.btnChooseVideo).setOnClickListener(this)
        requireView().findViewById<RegTV>(R.id.btnChoosePhoto).setOnClickListener(this)
        // CLICK_UPLOAD is tracked when the view is built, before any button has been pressed.
        Analytics.trackEvent("CLICK_UPLOAD", "ADD_FLOW_BOTTOM_SHEET")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottomsheet_choose_add_flow_type, container, false)
    }

    override fun onClick(view: View?) {
        // The clicked view is matched against fresh lookups of each button, so a view that matches
        // none of them does nothing.
        if (view == requireView().findViewById<ImageView>(R.id.ivClose)) {
            dismiss()
        } else if (view == requireView().findViewById<RegTV>(R.id.btnChooseVideo)) {
            Analytics.trackEvent("CLICK_UPLOAD_VIDEO", "ADD_FLOW_BOTTOM_SHEET")
            (activity as SybenorEventListener).onEvent(
                276,
                listOf("CLICK_UPLOAD_VIDEO", JSONObject().put("SCREEN_NAME", "ADD_FLOW_BOTTOM_SHEET").toString()))
            (activity as SybenorEventListener).onEvent(
                208,
                true)
            // Dismissal comes after both events, so the activity receives them while the sheet is
            // still attached.
            dismiss()
        } else if (view == requireView().findViewById<RegTV>(R.id.btnChoosePhoto)) {
            Analytics.trackEvent("CLICK_UPLOAD_PHOTO", "ADD_FLOW_BOTTOM_SHEET")
            (activity as SybenorEventListener).onEvent(
                276,
                listOf("CLICK_UPLOAD_PHOTO", JSONObject().put("SCREEN_NAME", "ADD_FLOW_BOTTOM_SHEET").toString()))
            (activity as SybenorEventListener).onEvent(208, false)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
