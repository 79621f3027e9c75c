/*
 * Copies a video file into the device gallery through SinglePostViewModel.saveVideoToGallery, and
 * logs any exception here rather than letting it reach the calling coroutine.
 */
package com.sybenor.bucketlist.newPost.singlePost

import com.sybenor.bucketlist.utils.ExceptionLogger
import java.io.File
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.saveVideoInScope(model: SinglePostViewModel, file: File): Unit {
    try {
        SinglePostViewModel.saveVideoToGallery(model, file)
    }
    catch (t: Exception){
        ExceptionLogger.forClass(this.javaClass).log(t)
    }
}
