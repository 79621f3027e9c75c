/*
 * Suspend function object that cuts a multi-line post description down to a first-line excerpt
 * ending in the "see more" text. It also builds the full text ending in "see less". Each spannable
 * gets a span over its link text that holds the other spannable, which lets taps switch between
 * the two. View updates are launched on the main dispatcher. A null view, or any exception, falls
 * back to SetDescriptionHtml.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.text.Spannable
import android.text.SpannableString
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SinglePostDescriptionCoroutine(
    private val textView: RegTV?,
    private val context: SinglePostFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            if (textView != null) {
                // A description that fits on one line is left untouched, with no fallback call.
                if (textView.lineCount > 1) {
                    CoroutineScope(Dispatchers.Main).launch { SetMaxLines(textView)() }
                    val halfDesc = context.mContext.getString(R.string.see_more)
                    val fullDesc = context.mContext.getString(R.string.see_less)
                    val lastCharShown: Int
                    val tempPostDesc = context.mViewModel.feed?.postDesc!!
                    // Despite its name, this is the index of the first line break, or -1 if there
                    // is none.
                    val lastSpaceIndex = tempPostDesc.indexOf("\n")

                    val lineVisibleEnd = textView.layout.getLineVisibleEnd(0)
                    // Leaves room on the first line for the link text plus a margin. For example,
                    // with lineVisibleEnd 60 and a link text 8 long, the cut falls at 47.
                    var spaceIndex = lineVisibleEnd - halfDesc.length - 5
                    lastCharShown = if (lastSpaceIndex!=-1 && lastSpaceIndex < lineVisibleEnd)
                        lastSpaceIndex
                    else
                        lineVisibleEnd

                    // Too little room on the first line: cut at the line break or line end instead
                    if (spaceIndex < 20) {
                        // For example, with lineVisibleEnd 30 and a line break at 12,
                        // lastCharShown is 12, so the cut is 12 - 8 - 1 = 3. If that were
                        // negative, the cut would be at 12.
                        spaceIndex = lastCharShown - halfDesc.length - 1
                        if (spaceIndex < 0) {
                            spaceIndex = lastCharShown
                        }
                    }
                    val lessDesc =
                        context.mViewModel.feed?.postDesc?.substring(0, spaceIndex) + " " + halfDesc
                    val moreDesc =
                        context.mViewModel.feed?.postDesc + " " + fullDesc

                    val lessDescSpan = SpannableString(lessDesc)
                    val moreDescSpan = SpannableString(moreDesc)
                    // lastIndexOf finds the appended link text even if the description itself
                    // contains the same words.
                    val moreStart = lessDesc.lastIndexOf(halfDesc)
                    val moreEnd = moreStart + halfDesc.length
                    val lessStart = moreDesc.lastIndexOf(fullDesc)
                    val lessEnd = lessStart + fullDesc.length
                    SinglePostFragment.applyTextStyles(context, halfDesc, moreStart, lessDescSpan)
                    SinglePostFragment.applyTextStyles(context, fullDesc, lessStart, moreDescSpan)

                    moreDescSpan.setSpan(
                        FullDescriptionSpan(context, textView, lessDescSpan),
                        lessStart,
                        lessEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    lessDescSpan.setSpan(
                        ShortDescriptionSpan(context, textView, moreDescSpan),
                        moreStart,
                        moreEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Only the short form is shown at first. The full form stays reachable through
                    // the span.
                    CoroutineScope(Dispatchers.Main).launch { SetLinkedText(textView, lessDescSpan)() }
                }
            }  else
                CoroutineScope(Dispatchers.Main).launch { SetDescriptionHtml(textView, context)() }
        } catch (e: Exception) {
            CoroutineScope(Dispatchers.Main).launch { SetDescriptionHtml(textView, context)() }
            // Logged under the class of the coroutine scope passed in.
            ExceptionLogger.forClass(scope::class.java).log(e)
        }
    }
}
