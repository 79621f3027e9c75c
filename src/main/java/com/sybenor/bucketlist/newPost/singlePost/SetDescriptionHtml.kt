/*
 * When invoked, renders the feed's postDesc as HTML into the view, and does nothing if the view or
 * the description is null.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.text.Html
import com.sybenor.bucketlist.uitools.RegTV

class SetDescriptionHtml (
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
