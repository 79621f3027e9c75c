/*
 * Handles taps on the help center screen, acting on the index given at construction: going back,
 * submitting an issue, or opening a dialog of reasons. Submitting reads the email, reason and
 * issue text from the fragment's binding and logs them as an event. It then posts them as JSON
 * through the fragment's view model, starts ImageUploadService with the image files, and leaves
 * the screen.
 */
package com.sybenor.bucketlist.faq

import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonArray
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.extension.network.requestInViewModel
import com.sybenor.bucketlist.models.server.PostCRM
import com.sybenor.bucketlist.utils.ExceptionLogger
import com.sybenor.bucketlist.utils.Utility
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * [HelpCenterFragment] 's listener based on [index].
 * @property index 0 for back button, 1 for submitting the issue, else shows the reasons dialog
 */
class HelpCenterClickListener(val fragment: HelpCenterFragment,val index :Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when(index){
            0->{fragment.goBack()}
            1->{
                val jArray=JsonArray()
                // Each image file's name is appended to the fragment's imagePaths, so the PostCRM
                // payload built below refers to the images by file name.
                fragment.imageFiles.forEach {
                    fragment.imagePaths.add(it.name)
                    jArray.add(it.name)
                }
                fragment.mViewModel.logEvent("CLICK_SUBMIT_ISSUE",
                    listOf(fragment.binding?.emailText?.text.toString(),fragment.binding?.reasonsText?.text.toString(),fragment.binding?.issueText?.text.toString()))
                val viewModel=fragment.mViewModel
                val postCRM=PostCRM(fragment.binding?.emailText?.text.toString(),fragment.binding?.reasonsText?.text.toString(),fragment.binding?.issueText?.text.toString(),fragment.imagePaths)
                // A failure while serializing or queuing the request is only logged, and the image
                // upload and goBack below still run.
                try {
                    val body=Utility.serializeToJsonString(postCRM)
                        .toRequestBody("application/json; charset=utf-8".toMediaType())
                    viewModel.requestInViewModel(PostToCrmRequest(body, viewModel))
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(FaqViewModel::class.java).logException(e)
                }
                // The upload runs in a service started from the fragment's context, so it is not
                // bound to this screen, which goBack closes right after.
                val intent=Intent(fragment.requireContext(),ImageUploadService::class.java)
                intent.putExtra("PHOTOS",fragment.imageFiles)
                fragment.requireContext().startService(intent)
                fragment.goBack()
            }
            else->{
                fragment.dialog= Dialog(fragment.mContext,R.style.CustomAlertDialog)
                fragment.dialog?.setContentView(R.layout.dialog_reason)
                // The !! throws if the dialog was not created or its layout lacks rv_reasons.
                val rvReasons:RecyclerView= fragment.dialog?.findViewById(R.id.rv_reasons)!!
                val reasonAdapter=ReasonAdapter(fragment.cancelReasons,true,fragment)
                rvReasons.layoutManager=LinearLayoutManager(rvReasons.context)
                rvReasons.adapter=reasonAdapter
                fragment.dialog?.show()
            }
        }
    }
}
