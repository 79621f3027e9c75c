/*
 * When invoked, renders the feed's postDesc as HTML into the view, and skips the update if the
 * view or description is null.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.text.Html
import com.sybenor.bucketlist.uitools.RegTV

class SetDescriptionHtmlSecond (
    private val view: RegTV?,
    private val fragment: SinglePostFragment
){
    operator fun invoke(){
        if(view!=null){
            if(fragment.mViewModel.feed?.postDesc!= null){
                view.text= Html.fromHtml(fragment.mViewModel.feed?.postDesc)
            }

        }
    }
}
