package app.listeners

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.newShop.NewShopFilter
import com.sybenor.bucketlist.search.SearchBucketFragment

class SearchFilterObserver(val fragment: SearchBucketFragment, val type: Int): Observer<Any> {
    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                // Type 0 expects a NewShopFilter. The filter reaches the activity only if it
                // implements SybenorEventListener.
                val filter = t as NewShopFilter
                (fragment.activity as? SybenorEventListener)?.onEvent(347, filter)
                // filterSearchEnabled is cleared even when the activity is not a listener.
                fragment.viewModel.filterSearchEnabled = false
            }
            // the "isShow" flag is observed but not acted on
            else -> t as Boolean
        }
    }
}
