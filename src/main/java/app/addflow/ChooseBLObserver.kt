/*
 * Receives values pushed to the choose-bucket-list fragment and updates its views. Kind 0 stores
 * the emitted Feed on the fragment and, if the feed has local media, shows those media in a
 * horizontal rvSelectedImages list. Kind 1 shows the suggestions layout and fills
 * rvBucketlistSuggestions, and any other kind hides that layout. Every branch that changes views
 * goes through requireView(), which throws if the fragment has no view at that moment.
 */
package app.addflow

import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.addFlow.SelectedImageAdapter
import com.sybenor.bucketlist.addFlow.SuggestionsBLAdapter
import com.sybenor.bucketlist.addFlow.chooseBL.ChooseBLFragment
import com.sybenor.bucketlist.models.server.Feed
import com.sybenor.bucketlist.utils.Utility

/** Observer for [ChooseBLFragment]'s LiveData; [kind] picks the selected feed, suggestions or error handling. */
class ChooseBLObserver(

    private val fragment: ChooseBLFragment,

    private val kind: Int

) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {

        when (kind) {

            0 -> {

                // The cast accepts null, so a null emission sets fragment.feed to null and the
                // branch does nothing more.
                fragment.feed = value as Feed?

                val feed = fragment.feed

                if (feed != null) {

                    val localMediaList = feed.feedLocalMediaList

                    if (localMediaList != null) {

                        fragment.mSelectedLM = LinearLayoutManager(

                            fragment.mContext,

                            RecyclerView.HORIZONTAL,

                            false

                        )

                        // The adapter gets a new ArrayList copied from the feed's media list. The
                        // layout manager and adapter are kept in fragment fields, not in locals.
                        fragment.mSelectedImgAdapter = SelectedImageAdapter(

                            ArrayList(localMediaList),

                            fragment

                        )

                        (fragment.requireView().findViewById<View>(R.id.rvSelectedImages) as RecyclerView).apply {

                            layoutManager = fragment.mSelectedLM

                            adapter = fragment.mSelectedImgAdapter

                        }

                    }

                }

            }

            1 -> {

                // This cast is unchecked, so the element type is never checked here and the items
                // go straight to SuggestionsBLAdapter. A null or empty list leaves the suggestions
                // layout unchanged, neither shown nor hidden.
                val list = value as List<Nothing>?

                if (!list.isNullOrEmpty()) {

                    Utility.showViews(fragment.requireView().findViewById<View>(R.id.layoutBucketlistSuggestions))

                    val rv = fragment.requireView().findViewById<View>(R.id.rvBucketlistSuggestions) as RecyclerView

                    rv.layoutManager = LinearLayoutManager(fragment.mContext, RecyclerView.VERTICAL, false)

                    rv.adapter = SuggestionsBLAdapter(ArrayList(list), fragment)

                }

            }

            else -> {

                Utility.hideViews(fragment.requireView().findViewById<View>(R.id.layoutBucketlistSuggestions))

            }

        }

    }

}
