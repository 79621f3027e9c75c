/*
 * Clickable span that clears the view model's isDownloadingVideo flag. On the main dispatcher it
 * then puts the stored spannable into the view, scrolls to the top and calls
 * animatePostDescViewMore with 1.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.sybenor.bucketlist.uitools.RegTV
import com.sybenor.bucketlist.utils.ExceptionLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FullDescriptionSpan(
    private val fragment: SinglePostFragment,
    private val view: RegTV,
    private val text: SpannableString
): ClickableSpan() {
    override fun onClick(widget: View) {
       try {
           fragment.mViewModel.isDownloadingVideo= false
           // Dispatchers.Main posts this block instead of running it inside the click callback, so
           // the flag is already cleared when the text changes.
           CoroutineScope(Dispatchers.Main).launch {
               view.text = text
               view.scrollTo(0,0)
               SinglePostFragment.animatePostDescViewMore(fragment, 1)
           }
       }catch (e:Exception){
           ExceptionLogger.forClass(FullDescriptionSpan::class.java).log(e)

       }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Leaves the text unstyled: no link colour, no underline
    }
}
