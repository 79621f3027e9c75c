/*
 * When invoked, limits the wrapped view to a single line of text.
 */
package com.sybenor.bucketlist.newPost.singlePost

import com.sybenor.bucketlist.uitools.RegTV

class SetMaxLines (
    private val view: RegTV
    ){
    operator fun invoke(){
        view.maxLines = 1
    }
}
