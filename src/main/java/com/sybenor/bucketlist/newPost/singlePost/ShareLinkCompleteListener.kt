/*
 * Handles completion of a Firebase short dynamic link request. On success it stores the prefix
 * followed by the short link as the view model's share text, and pushes that text to
 * shareTextLiveData when notify is set. Task failures and any exception thrown while handling are
 * logged, not rethrown.
 */
package com.sybenor.bucketlist.newPost.singlePost

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.sybenor.bucketlist.utils.ExceptionLogger

class ShareLinkCompleteListener(private val model: SinglePostViewModel, private val prefix: String, private val notify: Boolean): OnCompleteListener<ShortDynamicLink> {
    override fun onComplete(task: Task<ShortDynamicLink>) {
        try {
            if (task.isSuccessful && task.result != null) {
                    val result = task.result
                    result?.shortLink?.toString()
                    // A null shortLink is rendered by the string template as the literal text
                    // "null" after the prefix.
                    model.shareText = "$prefix${result?.shortLink}"
                    if (notify)
                        // LiveData requires setting value directly to happen on the main thread.
                        model.shareTextLiveData.value = model.shareText


            } else {
                // Also reached when the task succeeded with a null result, so the logged exception
                // may be null.
                ExceptionLogger.forClass(javaClass).logException(task.exception)
            }
        } catch (e: Exception) {
            ExceptionLogger.forClass(ShareLinkCompleteListener::class.java).logException(e)
        }
    }

}
