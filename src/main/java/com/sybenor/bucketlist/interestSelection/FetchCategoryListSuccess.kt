/*
 * Success callback for the category-list request: depending on the response's error object, it
 * either posts the server's error message or adds the returned categories to the view model's list
 * and publishes a fresh copy.
 */
package com.sybenor.bucketlist.interestSelection

import com.sybenor.bucketlist.models.server.CategoryList
import com.sybenor.bucketlist.utils.Log

class FetchCategoryListSuccess(private val viewModel: InterestSelectionViewModel) : Function1<CategoryList, Unit>{
    override fun invoke(response : CategoryList) {
        Log.log("\uD83D\uDC7B ${response.data}")
        if(response?.error == null || response.error?.errCode != 0){
            viewModel.errorMessageLiveData.value = response.error?.errMsg
        } else {
            viewModel.categories.addAll(ArrayList(response.data))
            viewModel.categoriesLiveData.value = ArrayList(response.data)
        }
    }
}
