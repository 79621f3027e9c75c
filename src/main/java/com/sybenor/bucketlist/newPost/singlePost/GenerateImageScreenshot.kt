/*
 * Builds and shares a PNG of the activity's root view through ShareUtil, using the view model's
 * shareText, the fragment's share package and sheet id, and a dispatcher created with code 0.
 */
package com.sybenor.bucketlist.newPost.singlePost

import app.callbacks6.SinglePostEventDispatcher
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.ShareUtil
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.generateImageScreenshot(fragment: SinglePostFragment) {
    try {
        // shareText!! throws while the text is still null, and the catch below logs that instead
        // of crashing.
        ShareUtil.generateSaveAndShareImage(
            fragment.mContext,
            fragment.mViewModel.shareText!!,
            "image.png",
            fragment.activity?.window?.decorView?.rootView,
            fragment.sharePackageName,
            fragment.shareSheetId,
            SinglePostEventDispatcher(fragment, 0)
        )
    } catch (e: Exception) {
        // this is the CoroutineScope receiver, so the logger is tagged with the scope's class, not
        // the fragment's.
        ExceptionLogger.forClass(this::class.java).log(e)
    }
}
