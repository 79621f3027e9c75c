/*
 * On a successful delete, marks the view model as deleted and posts null to actionLiveData so
 * observers are notified.
 */
package com.sybenor.bucketlist.newPost

import com.sybenor.bucketlist.models.server.Error

internal class DeletePostSuccess(viewModel: BasePostViewModel) :
    (Error) -> Unit {
    private val viewModel: BasePostViewModel = viewModel

    override fun invoke(response: Error) {
        viewModel.deleted = true
        viewModel.actionLiveData.postValue(null)
    }
}
