/*
 * Handles FAQ screen taps: action 0 calls the fragment's goBack, and any other value sends the
 * fragment event 296 with no payload.
 */
package faq.listeners

import android.view.View
import com.sybenor.bucketlist.faq.FaqFragment

class FaqClickListener(private val fragment: FaqFragment, private val actionType: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionType){
            0 -> fragment.goBack()
            else -> fragment.onEvent(296, null)
        }
    }
}
