/*
 * When invoked, installs LinkMovementMethod so ClickableSpans in the text react to taps, then sets
 * the spannable text.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import com.sybenor.bucketlist.uitools.RegTV

class SetLinkedText (
    private val view: RegTV,
    private val text: SpannableString
){
    operator fun invoke(){
        view.movementMethod = LinkMovementMethod.getInstance()
        view.text = text

    }
}
