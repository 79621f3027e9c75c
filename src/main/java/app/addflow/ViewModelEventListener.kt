/*
 * Forwards event results into one view model's LiveData, with the view model's type chosen by
 * kind. Every write uses postValue, which can be called from any thread and delivers the value on
 * the main thread. Kinds 0 and 1 act only on event codes 131 and 141, and kind 2 acts only on 154
 * and 131. Kinds 5 and above ignore the event code. Kinds 3 and 4 pass the whole event to static
 * handlers on their view model classes.
 */
package app.addflow

import androidx.lifecycle.ViewModel
import com.sybenor.bucketlist.addFlow.chooseBL.ChooseBLViewModel
import com.sybenor.bucketlist.addFlow.searchCreateBL.SearchCreateBLViewModel
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.login.SignUp.EnterProPicViewModel
import com.sybenor.bucketlist.models.local.LocalCommentVM
import com.sybenor.bucketlist.models.server.BucketResponse
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.models.server.ServerCommentModel
import com.sybenor.bucketlist.models.server.explore.ExploreViewModel
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsViewModel
import com.sybenor.bucketlist.newPost.BasePostViewModel
import com.sybenor.bucketlist.newPost.commentsBottomsheet.CommentsViewModel

/** Event listener that forwards results into a view model; [kind] tells which view model [viewModel] is. */
class ViewModelEventListener(

    private val viewModel: ViewModel,

    private val kind: Int

) : SybenorEventListener {

    @Suppress("UNCHECKED_CAST")
    override fun onEvent(eventCode: Int, data: Any?) {

        when (kind) {

            0 -> {

                // If kind does not match the view model's real type, this cast throws
                // ClassCastException. For this kind, event codes other than 131 and 141 have no
                // effect.
                val vm = viewModel as ChooseBLViewModel

                when (eventCode) {

                    131 -> vm.queryLiveData.postValue(data as String)

                    141 -> vm.bucketsLiveData.postValue((data as BucketResponse).data)

                }

            }

            1 -> {

                val vm = viewModel as SearchCreateBLViewModel

                when (eventCode) {

                    131 -> vm.errorSource.postValue(data as String)

                    141 -> vm.bucketListSource.postValue((data as BucketResponse).data)

                }

            }

            2 -> {

                val vm = viewModel as EnterProPicViewModel

                if (eventCode == 154) vm.uploadedPicUrl.postValue(data as String)

                // Code 131 posts the fixed string "1" and ignores data.
                if (eventCode == 131) vm.errorMessage.postValue("1")

            }

            3 -> ExploreViewModel.onSetUpFirebaseRcEvent(viewModel as ExploreViewModel, eventCode, data)

            4 -> FeedsViewModel.onPostDetailsResult(viewModel as FeedsViewModel, eventCode, data)

            5 -> {

                val vm = viewModel as BasePostViewModel

                // Both the loading flag and loadingLiveData are reset, and endReached is set,
                // before the feed is stored.
                vm.loading = false

                vm.loadingLiveData.postValue(false)

                vm.endReached = true

                val feed = data as Feed

                vm.feeds.add(feed)

                // The feeds list keeps growing with each feed added, but observers receive a list
                // holding only this one feed.
                vm.feedsLiveData.postValue(arrayListOf(feed))

            }

            else -> {

                // A null list posts nothing. Otherwise each ServerCommentModel becomes a
                // LocalCommentVM in the same order, so three server comments give a three-item
                // ArrayList.
                val vm = viewModel as CommentsViewModel

                (data as List<ServerCommentModel>?)?.let {

                    vm.commentsLiveData.postValue(it.mapTo(ArrayList<LocalCommentVM>()) { c -> LocalCommentVM(c) })

                }

            }

        }

    }

}
