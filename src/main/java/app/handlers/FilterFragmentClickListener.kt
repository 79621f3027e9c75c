package app.handlers

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.newShop.FilterFragment
import java.util.HashMap

class FilterFragmentClickListener: View.OnClickListener {
    private lateinit var fragment: FilterFragment
    private var type: Int = -1

    constructor(fragment: FilterFragment, type: Int) {
        this.type = type
        this.fragment = fragment
    }

    override fun onClick(view: View) {
        // Types 0 and 1 only go back. Any other type clears the filters first.
        when(type) {
            0 -> {
                val viewType = FilterFragment.DEFAULT_INDEX
                fragment.goBack()
            }
            1 -> {
                val viewType = FilterFragment.DEFAULT_INDEX
                fragment.goBack()
            }
            else -> {
                val viewType = FilterFragment.DEFAULT_INDEX
                // A fresh empty map is set before event 348, so the activity receives an empty
                // query. The safe cast skips the event if the host is not a SybenorEventListener.
                fragment.mViewModel.queryParams = HashMap()
                (fragment.activity as? SybenorEventListener)?.onEvent(348, fragment.mViewModel.queryParams)
                fragment.goBack()
            }
        }
    }
}
