/*
 * Adapts observed data into a GalleryFragment's lists, adapters and views, with one observer
 * instance per kind of data. Each update writes straight into fragment state (mediaList,
 * mGalleryAdapter, mFolderAdapter), so the fragment's view and adapters must exist when an update
 * arrives.
 */
package app.gallery

import android.widget.Spinner
import androidx.lifecycle.Observer
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.addFlow.gallery.GalleryFolderAdapter
import com.sybenor.bucketlist.addFlow.gallery.GalleryFragment
import com.sybenor.bucketlist.models.local.GalleryFolder
import com.sybenor.bucketlist.models.local.GalleryMedia
import com.sybenor.bucketlist.models.server.Feed

class GalleryObserver(private val fragment: GalleryFragment, private val kind: Int): Observer<Any?> {
    // kind selects the observed data: 0 a new media item, 1 the folder list, otherwise the feed being edited
    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                fragment.mediaList.add(value as GalleryMedia)
                // The add just above puts the item at the end, so the new position is size - 1; a
                // list of 5 becomes 6 and position 5 is reported.
                fragment.mGalleryAdapter.notifyItemInserted(fragment.mediaList.size - 1)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val folders = value as List<GalleryFolder>
                // Each folder update builds a new adapter from a copy of the list.
                fragment.mFolderAdapter = GalleryFolderAdapter(fragment.mContext, ArrayList(folders))
                // requireView throws if the fragment has no view at this moment.
                fragment.requireView().findViewById<Spinner>(R.id.spinner).adapter = fragment.mFolderAdapter
            }
            else -> {
                val feed = value as Feed?
                if (feed?.feedLocalMediaList != null) {
                    val adapter = fragment.mGalleryAdapter
                    val paths = ArrayList(feed.feedLocalMediaList!!)
                    // Clearing first makes the selection match exactly the feed's paths.
                    adapter.clearSelection()
                    // Select again every media item that the feed already holds
                    for (path in paths) {
                        // A path not found in mediaList gives index -1, which is still passed on.
                        adapter.toggleSelection(adapter.mediaList.indexOfFirst { it.absolutePath == path })
                    }
                }
            }
        }
    }
}
