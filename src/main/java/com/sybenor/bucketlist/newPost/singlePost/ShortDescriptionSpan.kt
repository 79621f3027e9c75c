/*
 * Clickable span that sets isDownloadingVideo, then on the main dispatcher installs
 * LinkMovementMethod, shows the stored spannable, calls animatePostDescViewMore with 6 and scrolls
 * to the top. Exceptions thrown inside the click handler are logged instead of propagating.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import app.callbacks6.SinglePostTouchListener
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShortDescriptionSpan(
    private val fragment: SinglePostFragment,
    private val view: RegTV,
    private val text: SpannableString
): ClickableSpan() {

    /**
     * Lint would flag the setOnTouchListener call because the view does not route touches through
     * performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onClick(textView: View) {
        try {
            fragment.mViewModel.isDownloadingVideo = true

            CoroutineScope(Dispatchers.Main).launch {
                // Reinstalled before the text is swapped so spans in the new text still get taps.
                view.movementMethod = LinkMovementMethod.getInstance()
                view.text = text
                SinglePostFragment.animatePostDescViewMore(fragment, 6)
                view.scrollTo(0, 0)
            }
            // Runs within the click itself, so the listener is in place before the posted text
            // swap happens.
            view.setOnTouchListener(SinglePostTouchListener(fragment, 1))

        } catch (e: Exception) {
            ExceptionLogger.forClass(ShortDescriptionSpan::class.java).log(e)

        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Leaves the text unstyled: no link colour, no underline
    }

    companion object{
        const val DEFAULT_INDEX = 0
    }
}
