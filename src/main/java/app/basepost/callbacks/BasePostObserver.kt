/*
 * Handles values observed for a BasePostFragment, with mode deciding how the value is cast. Mode 0
 * forwards data to the activity as an event. Mode 1 queues a task on the content view. Any other
 * mode queues a BasePostRunnable that shows or hides the pager's loader.
 */
package app.basepost.callbacks

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.newPost.BasePostFragment

class BasePostObserver(val fragment: BasePostFragment, val mode: Int) : Observer<Any> {
    override fun onChanged(value: Any?) {
        when (mode) {
            0 -> {
                // The list needs at least two elements, because both are sent as the payload of
                // event 276. The cast fails if the activity is not a SybenorEventListener.
                val data = value as List<String>
                (fragment.activity as SybenorEventListener).onEvent(276,
                    listOf(data[0], data[1]))
            }
            1 -> {
                val list = value as ArrayList<*>?
                if (!list.isNullOrEmpty()){
                    // A null binding or content view skips the task silently.
                    fragment.binding?.contentView?.post(UiDispatchTask(fragment, list, 0))
                    if (fragment.viewModel.repository.singleContentPageHelp1){
                        // The second help flag is read but has no effect here
                        fragment.viewModel.repository.singleContentPageHelp2
                    }
                }
            }
            else -> {
                // A null value throws at this cast. True queues runnable mode 2, which adds the
                // loading item, and false queues mode 3, which removes it.
                val isShow = value as Boolean
                when (isShow) {
                    true -> fragment.binding?.contentView?.post(BasePostRunnable(fragment, 2))
                    else -> fragment.binding?.contentView?.post(BasePostRunnable(fragment, 3))
                }
            }
        }
    }
}
