/*
 * Turns a finished short dynamic link task into the view model's share text. On success, shareText
 * becomes the prefix followed by the link. On failure or a null result, the task's exception is
 * logged and shareText keeps its previous value.
 */
package com.sybenor.bucketlist.tagsInnerPage

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.sybenor.bucketlist.utils.ExceptionLogger

class ShareTextListener(
    private val target: BrandProductViewModel,
    private val prefix: String
) : OnCompleteListener<ShortDynamicLink> {

    override fun onComplete(task: Task<ShortDynamicLink>) { try {
        if (task.isSuccessful && task.result != null) {
            val shareLink: Uri? = task.result?.shortLink
            target.shareText = prefix + shareLink
        } else {
            ExceptionLogger.getLogger(ShareTextListener::class.java).logException(task.exception)
        }
    } catch(ex: Exception) {
        ExceptionLogger.getLogger(ShareTextListener::class.java).logException(ex)
    }}
}
