/*
 * Styles a clickable text span as bold, non-underlined text in the read_more color; the base click
 * does nothing, so subclasses supply onClick while the final updateDrawState keeps the look fixed.
 */
package com.sybenor.bucketlist.utils

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.sybenor.bucketlist.R

open class NoUnderlineClickSpan(val context: Context) : ClickableSpan() {
    override fun onClick(widget: View) {

    }

    final override fun updateDrawState(textPaint: TextPaint) {
        textPaint.isUnderlineText = false
        textPaint.isFakeBoldText = true
        textPaint.color = ContextCompat.getColor(context, R.color.read_more)
    }

}
