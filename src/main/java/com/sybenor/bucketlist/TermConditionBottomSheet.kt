/*
 * Shows a bottom sheet whose text is the HTML in the given Urls' imageDiscription, turned into
 * styled text and trimmed, with a close icon that dismisses the sheet. The urls must be set
 * through the one-argument constructor before the view is created, because onViewCreated reads it
 * without a check.
 */
package com.sybenor.bucketlist

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.models.server.Urls
import com.sybenor.bucketlist.uitools.RegTV

class TermConditionBottomSheet() : BottomSheetDialogFragment() {
    lateinit var urls: Urls

    constructor(urls: Urls) : this() {
        this.urls = urls
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system restores has lost its urls, so it closes itself.
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // From API 24 the compact mode flag is passed; earlier versions only offer the
        // single-argument fromHtml.
        val htmlText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                urls.imageDiscription,
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            Html.fromHtml(urls.imageDiscription)
        }
        // Trimming drops the leading and trailing whitespace, such as the newlines left after
        // block tags, that the HTML conversion can add.
        requireView().findViewById<RegTV>(R.id.tv_desc).text = htmlText.trim()
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener(this::onClose)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottomsheet_term_and_condition, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onClose(clicked: View) {
        dismiss()
    }
}
