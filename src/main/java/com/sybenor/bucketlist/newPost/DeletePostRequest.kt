/*
 * Sets up a RequestWrapper for deleting a post. It assigns the deletePost call with the given
 * body, then attaches DeletePostSuccess to flag the view model and DeletePostError to log
 * failures.
 */
package com.sybenor.bucketlist.newPost

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.Error
import okhttp3.RequestBody

class DeletePostRequest(
    private val body: RequestBody,
    viewModel: BasePostViewModel
) : (RequestWrapper<Error>) -> Unit {
    private val viewModel: BasePostViewModel = viewModel

    override fun invoke(wrapper: RequestWrapper<Error>) {
        wrapper.single = ApiRepository.apiService.deletePost(body)
        wrapper.onSuccess(DeletePostSuccess(viewModel))
        wrapper.onError(DeletePostError(wrapper))
    }
}
