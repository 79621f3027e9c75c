/*
 * Reacts to a tap on its span by clearing the view model's bandwidthMeter flag. Then, on the main
 * dispatcher, it swaps the text view's text for the spannable in the shared reference, scrolls to
 * the top and calls animatePostDescViewMore with t = 1.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.sybenor.bucketlist.base.extension.scopeOf
import com.sybenor.bucketlist.utils.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class CollapsePostDescriptionSpan(
        private val parent: SetPostDescriptionLetInner,
        private val spannable: Ref.ObjectRef<SpannableString>
): ClickableSpan(){
    /**
     * The empty override skips ClickableSpan's default link colour and underline.
     */
    override fun updateDrawState(ds: TextPaint) {
    }

    override fun onClick(widget: View) {
        try {
            parent.viewModel.bandwidthMeter = false
            scopeOf(Dispatchers.Main).launch {
                parent.textView?.text = spannable.element
                parent.textView?.scrollTo(0, 0)
                parent.fragment.animatePostDescViewMore(t = 1)
            }
        }catch (e: Exception) {
            ExceptionLogger.forClass(CollapsePostDescriptionSpan::class.java)
                .logException(e)
        }
    }
}
