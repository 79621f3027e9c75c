/*
 * Receives a shortened dynamic link and puts a profile share text containing it into the view
 * model.
 */
package com.sybenor.bucketlist.profile

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.sybenor.bucketlist.utils.ExceptionLogger

class ShareLinkListener (private val viewModel: ProfileViewModel, url:String)
    :OnCompleteListener<ShortDynamicLink> {

    override fun onComplete(task: Task<ShortDynamicLink>) {
        try {
            // shareText is set only when the task succeeded with a non-null result; otherwise it
            // keeps its earlier value and the task's exception is logged.
            if(task.isSuccessful && task.result!=null) {
                val shortLink = task.result?.shortLink
                viewModel.shareText = "Click here to see the profile on Sybenor: $shortLink"
            } else {
                ExceptionLogger.forClass(javaClass).logException(task.exception)
            }
        } catch (ex:Exception) {
            ExceptionLogger.forClass(ShareLinkListener::class.java).logException(ex)
        }
    }

}
