/*
 * Copies the result of action 132 into the like id of the view model's feed and ignores all other
 * actions.
 */
package com.sybenor.bucketlist.newPost.singlePost

import com.sybenor.bucketlist.base.SybenorEventListener

class LikeEventListener(private val model: SinglePostViewModel): SybenorEventListener {
    override fun onEvent(action: Int, result: Any?) {
        when(action){
            132->{
                // Skipped when feed is null; a result that is not a String throws
                // ClassCastException.
                model.feed?.likeId = result as String
            }
        }
    }

}
