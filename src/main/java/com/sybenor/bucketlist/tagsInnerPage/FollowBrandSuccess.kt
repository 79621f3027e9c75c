/*
 * Checks the follow response type and keeps nothing from it.
 */
package com.sybenor.bucketlist.tagsInnerPage

import com.sybenor.bucketlist.models.server.FollowResponse

internal object FollowBrandSuccess : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        response as FollowResponse
    }
}
