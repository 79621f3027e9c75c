/*
 * Handles the end of a short dynamic link task: on success it stores the prefix followed by the
 * short link as the view model's shareText, and it logs both failed tasks and exceptions thrown
 * while handling the result.
 */
package com.sybenor.bucketlist.newPost.singlePost

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.sybenor.bucketlist.utils.ExceptionLogger

class GenerateShareTextListener(private val model: SinglePostViewModel, private val prefix: String) :
    OnCompleteListener<ShortDynamicLink> {
    var showOnComplete = false
        private set

    override fun onComplete(task: Task<ShortDynamicLink>) {
        try {
            if (task.isSuccessful && task.result != null) {
                val shortLink = task.result?.shortLink
                model.shareText = "$prefix$shortLink"
                // shareText is set on every success, but it is published to shareTextLiveData only
                // when showOnComplete is true.
                if (showOnComplete) model.shareTextLiveData.postValue(model.shareText)
            } else {
                ExceptionLogger.forClass(javaClass).log(task.exception)
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(javaClass).log(e)
        }
    }
}
