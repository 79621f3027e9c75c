/*
 * Reacts to a server Error on a post deletion by setting the owner model's deleteFailed flag, then
 * calling j on deleteMutable with null.
 */
package com.sybenor.bucketlist.newPost

import com.sybenor.bucketlist.models.server.Error

class DeletePostErrorResponseCallback(val owner: DeletePostRequest) :
    (Error) -> Unit {
    override fun invoke(error: Error) {
        owner.model.deleteFailed = true
        owner.model.deleteMutable.j(null)
    }
}
