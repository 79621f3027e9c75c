/*
 * Routes one event callback to a receiver chosen by type, passing the stored index along so the
 * receiver can tell which item the result belongs to. Type 0 hands everything to
 * FeedsViewModel.onLikeResult, type 1 sets a like id on the PostPresenter's view, and any other
 * type updates a BrandProductViewModel.
 */
package app.callbacks5

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.local.FeedAdapterUpdateOperation
import com.sybenor.bucketlist.models.server.explore.Feeds.FeedsViewModel
import com.sybenor.bucketlist.post.PostPresenter
import com.sybenor.bucketlist.tagsInnerPage.BrandProductViewModel

/**
 * target is cast according to type, so a target that doesn't match its type throws
 * ClassCastException on the first event.
 */
class EventForwarder(

    val target: Any,

    val index: Int,

    val type: Int

) : SybenorEventListener {

    override fun onEvent(

        code: Int,

        data: Any?

    ) {

        when (type) {

            0 -> FeedsViewModel.onLikeResult(

                target as FeedsViewModel,

                index,

                code,

                data

            )

            // code is ignored here; data may be null but must otherwise be a String.
            1 -> (target as PostPresenter).view.setLikeId2(

                data as String?,

                index

            )

            else -> {

                val viewModel = target as BrandProductViewModel

                // Code 131 posts data as the error text, code 132 stores data as the like id of
                // loadedFeeds[index], and any other code is dropped.
                if (code != 131) {

                    if (code == 132) {

                        val likeId = data as String

                        // index must be within loadedFeeds, or this throws before any update is
                        // posted.
                        viewModel.loadedFeeds[index].likeId = likeId

                        viewModel.feedUpdates.postValue(

                            FeedAdapterUpdateOperation(

                                viewModel.loadedFeeds[index],

                                index,

                                false

                            )

                        )

                    }

                }

                else {

                    viewModel.error.postValue(data as String)

                }

            }

        }

    }

}
