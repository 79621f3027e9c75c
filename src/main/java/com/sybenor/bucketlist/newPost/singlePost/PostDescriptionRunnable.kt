/*
 * Measures an already laid-out description view off the main thread and builds two spannable
 * versions of the text, collapsed and expanded. run starts a default-dispatcher coroutine that
 * calls updateDescription. Each fragment-facing step (missing view, line limit exceeded, final
 * text, error report) is launched again on the main dispatcher. The view must already have a
 * layout, because lineCount and layout are read directly.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.text.SpannableString
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Cuts [tv]'s description at the end of its first visible line and adds
 * "see more"/"see less" toggles when the text takes more than one line.
 *
 * The measuring runs on the default dispatcher; UI work is launched on the
 * main dispatcher.
 */
class PostDescriptionRunnable(
    private val tv: RegTV?,
    private val fragment: SinglePostFragment
) : Runnable {
    override fun run() {
        CoroutineScope(Dispatchers.Default).launch { updateDescription(tv, fragment) }
    }

    /**
     * The one-line case returns without any callback. The null-view path and the catch block each
     * report through their own main-thread coroutine.
     */
    private fun CoroutineScope.updateDescription(tv: RegTV?, fragment: SinglePostFragment) {
        try {
            if (tv == null) {
                CoroutineScope(Dispatchers.Main).launch { onDescriptionViewMissing(fragment) }
                return
            }
            if (tv.lineCount <= 1) return
            CoroutineScope(Dispatchers.Main).launch { onLineLimitExceeded(fragment) }
            val seeMoreLabel = contextOf(fragment).getString(R.string.see_more)
            val seeLessLabel = contextOf(fragment).getString(R.string.see_less)
            // The !! throws when the feed or its description is null; the catch block then reports
            // the error instead of leaving the view half-updated.
            val desc = viewModelOf(fragment).feed?.postDesc!!
            val newlineIndex = desc.indexOf("\n")
            val firstLineEnd = tv.layout.getLineVisibleEnd(0)
            // Leaves room for the label plus a small margin. With a first line ending at 60 and an
            // 8-character label, maxChars is 47; being at least 20, that becomes the cut and any
            // earlier newline is ignored.
            val maxChars = firstLineEnd - seeMoreLabel.length - 5
            val primaryCut =
                if (newlineIndex != -1 && newlineIndex < firstLineEnd) newlineIndex
                else firstLineEnd
            // Short first lines fall back to the line or paragraph end, minus room for the label
            val truncatedEnd =
                if (maxChars < 20) (primaryCut - seeMoreLabel.length - 1).takeIf { it >= 0 } ?: primaryCut
                else maxChars
            val collapsedText = viewModelOf(fragment).feed?.postDesc?.substring(0, truncatedEnd)
            val collapsed = "$collapsedText $seeMoreLabel"
            val expanded = "${viewModelOf(fragment).feed?.postDesc} $seeLessLabel"
            val collapsedSpannable = SpannableString(collapsed)
            val expandedSpannable = SpannableString(expanded)
            // lastIndexOf finds the appended label at the end, even if the description itself
            // contains the same words.
            val seeMoreStart = collapsed.lastIndexOf(seeMoreLabel)
            val seeLessStart = expanded.lastIndexOf(seeLessLabel)
            applyPostTextSpans(fragment, seeMoreLabel, seeMoreStart, collapsedSpannable)
            applyPostTextSpans(fragment, seeLessLabel, seeLessStart, expandedSpannable)
            // spanSeeLess gets the collapsed spannable and spanSeeMore gets the expanded one, so
            // each label's span is tied to the opposite text. Both spannables must exist before
            // either span is set.
            expandedSpannable.setSpan(
                spanSeeLess(this, collapsedSpannable),
                seeLessStart, seeLessStart + seeLessLabel.length,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            collapsedSpannable.setSpan(
                spanSeeMore(this, expandedSpannable),
                seeMoreStart, seeMoreStart + seeMoreLabel.length,
                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Only the collapsed version is handed over for display; the expanded one is reachable
            // through its span.
            CoroutineScope(Dispatchers.Main).launch { applySpannedText(fragment, collapsedSpannable) }
        } catch (e: Exception) {
            CoroutineScope(Dispatchers.Main).launch { reportDescriptionError(fragment) }
            ExceptionLogger.forClass(this.javaClass).logException(e)
        }
    }
}
