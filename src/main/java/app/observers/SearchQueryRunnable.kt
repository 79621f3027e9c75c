/*
 * Runnable that hands a search query to the fragment's view model. The two constructors differ
 * only in argument order, and that order sets whether an empty query is still searched.
 */
package app.observers

import com.sybenor.bucketlist.addFlow.searchCreateBL.SearchCreateBLFragment

class SearchQueryRunnable : Runnable {

    val type: Int
    val fragment: SearchCreateBLFragment
    val query: CharSequence?

    constructor(fragment: SearchCreateBLFragment, query: CharSequence?) {
        type = 0
        this.fragment = fragment
        this.query = query
    }

    constructor(query: CharSequence?, fragment: SearchCreateBLFragment) {
        type = 1
        this.fragment = fragment
        this.query = query
    }

    override fun run() {
        when (type) {
            0 -> {
                // Type 0 searches every query as is, the empty string included.
                fragment.mViewModel.searchBucketList(query.toString())
            }
            1 -> {
                // A null query turns into "null", which still searches.
                if (query.toString() != "")
                    fragment.mViewModel.searchBucketList(query.toString())
            }
        }

    }


}
