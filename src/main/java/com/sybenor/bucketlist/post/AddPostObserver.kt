/*
 * Handles the single result of adding a post: on success it casts the value to AddPostResponse and
 * logs its text; on error it records the exception, then logs its message.
 */
package com.sybenor.bucketlist.post

import com.sybenor.bucketlist.models.server.AddPostResponse
import com.sybenor.bucketlist.utils.ExceptionLogger
import io.reactivex.observers.DisposableSingleObserver

/**
 * Logs the result of adding a post.
 */
class AddPostObserver(presenter: PostPresenter): DisposableSingleObserver<Any>() {

    override fun onSuccess(postResponse: Any) {
        (postResponse as AddPostResponse).toString().asDebug()
    }

    override fun onError(e: Throwable) {
        ExceptionLogger.forClass(AddPostObserver::class.java).logException(e)
        "\uD83D\uDC7A${e.message}".asDebug()
    }
}
