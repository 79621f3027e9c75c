package com.sybenor.bucketlist.newPost.singlePost

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import com.sybenor.bucketlist.uitools.RegTV
import kotlin.jvm.internal.Ref

class SetLinkedText (
    private val view: RegTV,
    private val text: Ref.ObjectRef<SpannableString>
){
    operator fun invoke(){
        // Without LinkMovementMethod, clickable spans in the text never receive taps.
        view.movementMethod = LinkMovementMethod.getInstance()
        view.text = text.element

    }
}
