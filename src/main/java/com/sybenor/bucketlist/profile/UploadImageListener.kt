/*
 * After an image upload, writes the new picture url into the current user and posts that user to
 * the server as a JSON summary.
 */
package com.sybenor.bucketlist.profile

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.utils.Utility
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class UploadImageListener(private val viewModel: ProfileViewModel): SybenorEventListener {
    override fun onEvent(code: Int, extras: Any?) {

        when (code) {

            // upload succeeded: extras holds the new picture url
            154 -> {
                // The !! throws if no current user is stored in the repository.
                val user = viewModel.repository.getCurrentUser()!!.apply {
                    propicUrl= extras as String?
                }
                val json = Utility.toJson2(user).toString()
                val postBody = json.toRequestBody(
                    "application/json; charset=utf-8".toMediaType()
                )

                // ServerUserUpdateListener saves this user locally once the update reports 154.
                // loadingData is cleared right away, without waiting for that update.
                viewModel.repository.postUserSummary(postBody, ServerUserUpdateListener(viewModel,user))
                viewModel.loadingData.value = false
            }
            131 -> {
                viewModel.loadingData.value = false
            }
        }
    }
}
