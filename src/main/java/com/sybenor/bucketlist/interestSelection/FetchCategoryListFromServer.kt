/*
 * Sets up the category-list request on a RequestWrapper: it assigns the API's getCategoryList call
 * and attaches the success and error handlers, both bound to the same view model.
 */
package com.sybenor.bucketlist.interestSelection

import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.CategoryList

class FetchCategoryListFromServer(private val viewModel: InterestSelectionViewModel) : Function1<RequestWrapper<CategoryList>, Unit>{
    override fun invoke(wrapper : RequestWrapper<CategoryList>) {
        wrapper.single = ApiRepository.apiService.getCategoryList()
        wrapper.onSuccess = FetchCategoryListSuccess(viewModel)
        wrapper.onError = FetchCategoryListError(viewModel)
    }
}
