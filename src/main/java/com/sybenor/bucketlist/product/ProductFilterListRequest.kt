// The filter-list request of ProductsFragment: the filter details go to ProductViewModel.filterList and filterResponse.
package com.sybenor.bucketlist.product

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.base.apiManager.ApiRepository
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.models.server.Filter

/**
 * Loads the server's filter details into the products screen's view model.
 */
class ProductFilterListRequest(private val viewModel: ProductViewModel) : (RequestWrapper<Filter>) -> Unit {

    override fun invoke(wrapper: RequestWrapper<Filter>) {
        wrapper.single = ApiRepository.apiService.getFilterDetails()
        // An exception thrown while storing or posting is logged with logException instead of
        // escaping the success handler.
        wrapper.onSuccess = { filter ->
            try {
                // filterList is set at once, before postValue, whose delivery comes later on the
                // main thread. So an observer reacting to filterResponse that reads filterList
                // already sees the new data.
                viewModel.filterList = filter.data
                viewModel.filterResponse.postValue(filter.data)
            } catch (e: Exception) {
                AppHelpers.logException(wrapper, e)
            }
        }
        wrapper.onError = { throwable -> AppHelpers.logError(wrapper, throwable) }
    }
}
