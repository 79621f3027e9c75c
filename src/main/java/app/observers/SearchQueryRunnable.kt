package app.observers

import com.sybenor.bucketlist.addFlow.searchCreateBL.SearchCreateBLFragment

class SearchQueryRunnable : Runnable {

    val type: Int
    val fragment: SearchCreateBLFragment
    val s: CharSequence?

    constructor(fragment: SearchCreateBLFragment, s: CharSequence?) {
        // Parameter order alone picks the mode. Fragment first always searches, and text first
        // skips empty text.
        type = 0
        this.fragment = fragment
        this.s = s
    }

    constructor(s: CharSequence?, fragment: SearchCreateBLFragment) {
        type = 1
        this.fragment = fragment
        this.s = s
    }

    override fun run() {
        when (type) {
            0 -> {
                fragment.mViewModel.searchBucketList(s.toString())
            }
            1 -> {
                // A null s turns into "null", which still searches.
                if (s.toString() != "")
                    fragment.mViewModel.searchBucketList(s.toString())
            }
        }

    }


}
