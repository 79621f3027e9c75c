/*
 * Lays out a TextView's text so that, past a line limit, it is cut and a toggle label is appended,
 * or, in the expanded state, the whole text is shown with a label. setResizableText measures the
 * text with StaticLayout at the view's inner width and works out how much text plus the label fits
 * in maxLines. It passes the result to addClickablePartTextResizable, which appends the label with
 * a clickable span. A tap on that span calls setResizableText again with the original text and the
 * flag inverted, so the two functions alternate between collapsed and expanded states. An optional
 * callback can restyle the final Spannable.
 */
@file:JvmName("NoUnderlineClickSpanKt")

package com.sybenor.bucketlist.utils

import android.annotation.SuppressLint
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import com.sybenor.bucketlist.R
import kotlin.math.roundToInt

@SuppressLint("SetTextI18n")
fun TextView.setResizableText(
    fullText: String,
    maxLines: Int,
    expandable: Boolean,
    callback: ((Spannable) -> Spannable)?
) {

    val textView = this
    val width = textView.width
    // Before layout the width is 0, so the call is retried from the view's message queue, when a
    // measured width is expected.
    if (width <= 0) {

        // If width is 0, you set the text in a runnable
        textView.post {
            textView.setResizableText(
                fullText,
                maxLines,
                expandable,
                callback
            )
        }
        return
    }
    // Needed for the ClickableSpan on the label to receive taps.
    textView.movementMethod = LinkMovementMethod.getInstance()

    var newTextEnd = 0

    // getting available text width
    val availableTextWidth = width - textView.paddingLeft - textView.paddingRight
    var newTextString = fullText.replace("\r\n", "\n")
    //measuring the full text by using StaticLayout
    var staticLayout = StaticLayout(
        newTextString,
        textView.paint,
        availableTextWidth,
        Layout.Alignment.ALIGN_NORMAL,
        textView.lineSpacingMultiplier,
        textView.lineSpacingExtra,
        textView.includeFontPadding
    )

    // Text already within the limit is shown whole with no label; escaping it and then turning
    // newlines into <br/> keeps any <, > or & literal while preserving line breaks.
    if (staticLayout.lineCount <= maxLines) {
        val spannedText = TextUtils.htmlEncode(newTextString).replace("\n", "<br/>")
        val updatedSpannedText = addClickablePartTextResizable(
            textView,
            fullText,
            maxLines,
            HtmlCompat.fromHtml(spannedText, HtmlCompat.FROM_HTML_MODE_COMPACT),
            null,
            expandable,
            callback
        )
        textView.setText(updatedSpannedText)
    } else {
        //ellipsize the text
        when {
            newTextString.isEmpty() -> {
                // empty text keeps newTextEnd at 0, so the full text is shown below
            }
            else -> {
                newTextEnd = staticLayout.getLineEnd(maxLines - 1)
            }
        }

        val readMoreText = resources?.getString(
            if (expandable) R.string.resizable_text_read_more else R.string.resizable_text_read_less
        )
        // Starts the search half a label before the end of the last allowed line, e.g. a line end
        // of 120 and a 10-character label give 115.
        var newTextStart = newTextEnd - (readMoreText!!.length / 2)
        // There is too little text before that point to cut, so the full text is shown without a
        // label.
        if (newTextStart <= 0) {
            val spannedText = TextUtils.htmlEncode(newTextString).replace("\n", "<br/>")
            val updatedSpannedText = addClickablePartTextResizable(
                textView,
                fullText,
                maxLines,
                HtmlCompat.fromHtml(spannedText, HtmlCompat.FROM_HTML_MODE_COMPACT),
                null,
                expandable,
                callback
            )
            textView.setText(updatedSpannedText)
            return
        }

        // In the expanded state the whole text is shown with the collapse label appended.
        if(!expandable){
            val spannedText = TextUtils.htmlEncode(newTextString).replace("\n", "<br/>")
            val updatedSpannedText = addClickablePartTextResizable(
                textView,
                fullText,
                maxLines,
                HtmlCompat.fromHtml(spannedText, HtmlCompat.FROM_HTML_MODE_COMPACT),
                readMoreText,
                expandable,
                callback
            )
            textView.setText(updatedSpannedText)
            return
        }

        val newText = newTextString.substring(
            staticLayout.getLineStart(maxLines - 1),
            staticLayout.getLineEnd(maxLines - 1)
        )

        var carriageOffset = 0
        if(newText.contains("\n")){
            // replace the line break of the last visible line with non-breaking spaces
            val bias = (staticLayout.getLineWidth(0) / staticLayout.ellipsizedWidth)

            var counter = if (bias > 0f) staticLayout.getLineEnd(0) / bias else 1f

            val padding = "\u00a0".repeat(counter.roundToInt())

            // The newline was one character and the padding is padding.length characters, so later
            // indices shift by length minus one; newTextStart is moved by this amount below.
            carriageOffset = padding.length - 1

            var newString = newTextString.take(staticLayout.getLineStart(maxLines - 1))

            val newLastLine = newTextString.substring(
                staticLayout.getLineStart(maxLines - 1),
                staticLayout.getLineEnd(maxLines - 1)
            ).replace("\n", padding)

            // Holds the text after the last visible line, which is reattached unchanged.
            val prefix = newTextString.substring(staticLayout.getLineEnd(maxLines - 1))

            newTextString = newString + newLastLine + prefix

        }

        newTextStart+=carriageOffset

        var newStringStatic = newTextString.take(newTextStart)+readMoreText

        //measure the newString for its width
        val checkStickyStaticLayout = StaticLayout(
            newStringStatic,
            textView.paint,
            availableTextWidth,
            Layout.Alignment.ALIGN_NORMAL,
            textView.lineSpacingMultiplier,
            textView.lineSpacingExtra,
            textView.includeFontPadding
        )
        //measure if the read more text still fits within the last allowed line
        var heightRemains = -1
        // If the cut text plus the label ends within line maxLines, the search grows the cut one
        // character at a time, starting from the same position (hence the minus one). Otherwise
        // heightRemains stays -1 and the cut shrinks.
        val lineEnd = checkStickyStaticLayout.getLineEnd(maxLines - 1)
        if(lineEnd >= newStringStatic.length){
            heightRemains = 1
            newTextStart-=1
        }

        //then it is determined whether up or down
        while(true) {
            newTextStart += heightRemains

            newStringStatic = newTextString.take(newTextStart)+readMoreText

            //measure the newString for its width
            val nonStickyStaticLayout = StaticLayout(
                newStringStatic,
                textView.paint,
                availableTextWidth,
                Layout.Alignment.ALIGN_NORMAL,
                textView.lineSpacingMultiplier,
                textView.lineSpacingExtra,
                textView.includeFontPadding
            )

            val nonStickyLineEnd = nonStickyStaticLayout.getLineEnd(maxLines - 1)
            if(heightRemains < 0 && nonStickyLineEnd >= newStringStatic.length){
                break
            }else if((heightRemains > 0) && (nonStickyLineEnd < newStringStatic.length)){
                break
            }
        }

        // Takes one character off in the growing case, to land on the last cut that fit.
        val spannedText = TextUtils.htmlEncode(newTextString.take(if (heightRemains > 0) newTextStart - 1 else newTextStart)).replace("\n", "<br/>")

        val updatedSpannedText = addClickablePartTextResizable(
            textView,
            fullText,
            maxLines,
            HtmlCompat.fromHtml(spannedText, HtmlCompat.FROM_HTML_MODE_COMPACT),
            readMoreText,
            expandable,
            callback
        )
        textView.setText(updatedSpannedText)
    }
}

/**
 * Returns the text as a Spannable, with the label appended and made clickable when readMoreText is
 * not null, then passed through callback if one is given.
 */
fun addClickablePartTextResizable(
    view: TextView,
    originalText: String,
    maxLines: Int,
    spanableText: Spanned,
    readMoreText: String?,
    state: Boolean,
    callback: ((Spannable) -> Spannable)?
): Spannable {
    var modified: Spannable = SpannableStringBuilder(spanableText)

    if (readMoreText != null) {
        modified = SpannableStringBuilder(spanableText).append(readMoreText)
        // when expandable, the clickable part starts 4 characters into the label
        var spanOffset = 0
        if(state) {
            spanOffset = 4
        }
        val flags = 0
        // Each tap rebuilds from originalText with the state inverted, so collapsing and expanding
        // never build on earlier edits.
        val revealMore = object : NoUnderlineClickSpan(view.context){
            override fun onClick(widget: View) {
                view.setResizableText(
                    originalText,
                    maxLines,
                    !state,
                    callback
                )
            }
        }
        // The span covers the label appended at the end of the combined text.
        modified.setSpan(revealMore, modified.length -
            readMoreText.length+spanOffset,
            modified.length ,flags)
    }
    // The callback also runs when no label was added.
    return if(callback != null){
        callback(modified)
    }else {
        modified
    }
}
