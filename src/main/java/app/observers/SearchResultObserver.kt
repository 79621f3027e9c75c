package app.observers

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.addFlow.searchCreateBL.SearchCreateBLFragment
import com.sybenor.bucketlist.models.server.Feed

/**
 * Type 0 stores a Feed. Any other type refreshes the suggestions, but a null or empty list is
 * skipped, so earlier results stay shown.
 */
class SearchResultObserver(private  val fragment: SearchCreateBLFragment, private val type: Int): Observer<Any?> {

    override fun onChanged(t: Any?) {
        when(type){
            0 -> {
                // A value that is not a Feed throws ClassCastException.
                fragment.feed = t as Feed?
            }
            else -> {
                // the element type is taken from the adapter's list
                @Suppress("UNCHECKED_CAST")
                val buckets = t as List<Nothing>?
                if (buckets != null && buckets.isNotEmpty()){
                    // the adapter gets its own copy of the list
                    fragment.suggestionsAdapter?.buckets = ArrayList(buckets)
                    fragment.suggestionsAdapter?.notifyDataSetChanged()
                }
            }
        }
    }
}
