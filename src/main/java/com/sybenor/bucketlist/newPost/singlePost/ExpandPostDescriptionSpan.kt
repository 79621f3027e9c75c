/*
 * Reacts to a tap on its span by setting the view model's bandwidthMeter flag. On the main
 * dispatcher it then installs LinkMovementMethod, shows the spannable from the shared reference,
 * calls animatePostDescViewMore with t = 6 and scrolls to the top. It also installs a touch
 * listener that reads the same flag, which the collapse span clears, so touch handling follows the
 * current state.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.annotation.SuppressLint
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import com.sybenor.bucketlist.base.extension.scopeOf
import com.sybenor.bucketlist.utils.ExceptionLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal class ExpandPostDescriptionSpan(
        private val parent: SetPostDescriptionLetInner,
        private val spannable: Ref.ObjectRef<SpannableString>
): ClickableSpan(){
    /**
     * The empty override skips ClickableSpan's default link colour and underline.
     */
    override fun updateDrawState(ds: TextPaint) {
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onClick(widget: View) {
        try {
            parent.viewModel.bandwidthMeter = true
            scopeOf(Dispatchers.Main).launch {
                parent.textView?.movementMethod = LinkMovementMethod.getInstance()
                parent.textView?.text = spannable.element
                parent.fragment.animatePostDescViewMore(t = 6)
                parent.textView?.scrollTo(0, 0)
            }
            parent.textView?.setOnTouchListener(object : View.OnTouchListener{
                override fun onTouch(view: View, event: MotionEvent): Boolean {
                    // While expanded, keep the parent from stealing the scroll gesture
                    if(parent.viewModel.bandwidthMeter) {
                        view.parent.requestDisallowInterceptTouchEvent(true)
                    }
                    // Returning false leaves the event to the text view's own handling, so link
                    // taps and scrolling still work.
                    return false
                }
            })
        }catch (e: Exception) {
            ExceptionLogger.forClass(ExpandPostDescriptionSpan::class.java)
                .logException(e)
        }
    }
}
