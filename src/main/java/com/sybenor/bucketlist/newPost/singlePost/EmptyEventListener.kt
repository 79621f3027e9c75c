/*
 * Supplies a shared listener object that ignores every event and result it receives.
 */
package com.sybenor.bucketlist.newPost.singlePost

import com.sybenor.bucketlist.base.SybenorEventListener

object EmptyEventListener: SybenorEventListener {
    override fun onEvent(action: Int, result: Any?) {
        //no-op
    }

}
