/*
 * Checks the view count response type and keeps nothing from it.
 */
package com.sybenor.bucketlist.tagsInnerPage

import com.sybenor.bucketlist.models.server.Error

internal object UpdateBrandViewCountSuccess : (Any?) -> Unit {
    override fun invoke(response: Any?) {
        response as Error
    }
}
