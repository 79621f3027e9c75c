/*
 * Observer whose numeric type, fixed at construction, picks the class each incoming value is cast
 * to. A mismatched value throws, and the companion holds one shared instance for each type from 0
 * to 4.
 */
package app.observers

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.models.server.FilterListResponse

class FlowEventObserver(val type: Int) : Observer<Any?> {

    companion object {
        @JvmField
        val searchTextObserver: FlowEventObserver = FlowEventObserver(0)
        @JvmField
        val cartVisibleObserver: FlowEventObserver = FlowEventObserver(1)
        @JvmField
        val orderSummaryObserver: FlowEventObserver = FlowEventObserver(2)
        @JvmField
        val productListObserver: FlowEventObserver = FlowEventObserver(3)
        @JvmField
        val filterObserver: FlowEventObserver = FlowEventObserver(4)
    }

    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                t as String?
            }
            1 -> {
                t as Boolean?
            }
            2 -> {
                // Only this branch casts to a non-null type, so a null value throws here.
                t as Boolean
            }
            3 -> {
                t as ArrayList<*>?
            }
            else -> {
                t as FilterListResponse?
            }
        }
    }


}
