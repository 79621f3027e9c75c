/*
 * Animator update listener that, once the animation has played for at least 25000 ms and the
 * fragment's isLoaded flag is still false, sends an "advance_checkin" JSON event through the
 * fragment's view model as a SendUserEventAction request.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.animation.ValueAnimator
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.utils.ExceptionLogger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class CheckinAnimatorListener(private val context: SinglePostFragment) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (animation.currentPlayTime >= 25000 && !context.isLoaded) {
            val viewModel = context.mViewModel
            try {
                val reqObj = JSONObject()
                reqObj.put("event_key", "advance_checkin")
                val reqBody = reqObj.toString()
                    .toRequestBody("application/json; charset=utf-8".toMediaType())
                val request = SendUserEventAction(reqBody, viewModel)
                viewModel.requestInViewModel(request)
            } catch (e: Exception) {
                ExceptionLogger.forClass(SinglePostViewModel::class.java).log(e)
            }
            // Set even when building or sending the request threw, so later animation frames skip
            // the block instead of retrying on every update.
            context.isLoaded = true

        }
    }
}
