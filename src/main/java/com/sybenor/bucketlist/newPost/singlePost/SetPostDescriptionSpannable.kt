/*
 * Shows the spannable from the shared reference in the text view, with LinkMovementMethod so its
 * clickable spans respond to taps; nothing happens if the view is null.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import kotlin.jvm.internal.Ref

internal class SetPostDescriptionSpannable(
        private val parent: SetPostDescriptionLetInner,
        private val spannable: Ref.ObjectRef<SpannableString>
) {
    internal suspend operator fun invoke() {
        parent.textView?.movementMethod = LinkMovementMethod.getInstance()
        parent.textView?.text = spannable.element
    }
}
