package app.basepost.callbacks

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.newPost.BasePostFragment

class BasePostObserver(val fragment: BasePostFragment, val mode: Int) : Observer<Any> {
    override fun onChanged(r: Any?) {
        when (mode) {
            0 -> {
                val b = fragment
                // Needs at least two elements, or indexing throws; only the first two are
                // forwarded.
                val data = r as List<String>
                (b.activity as SybenorEventListener).onEvent(276,
                    listOf(data[0], data[1]))
            }
            1 -> {
                val b = fragment
                val list = r as ArrayList<*>?
                if (!list.isNullOrEmpty()){
                    // Posting defers the work to the view's message queue; with no binding or
                    // contentView the list is dropped.
                    b.binding?.contentView?.post(UiDispatchTask(b, list, 0))
                    if (b.viewModel.repository.singleContentPageHelp1){
                        // The second help flag is read but has no effect here
                        b.viewModel.repository.singleContentPageHelp2
                    }
                }
            }
            else -> {
                val b = fragment
                // A null value throws here.
                val isShow = r as Boolean
                // true posts mode 2 (show loader), false posts mode 3 (remove it).
                when (isShow) {
                    true -> b.binding?.contentView?.post(BasePostRunnable(b, 2))
                    else -> b.binding?.contentView?.post(BasePostRunnable(b, 3))
                }
            }
        }
    }
}
