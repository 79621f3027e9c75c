package app.listeners

import android.view.View
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.BrandSummary

// holderType tells which view holder attached the listener; every type opens the brand the same way
class BrandClickListener(val brandSummary: BrandSummary, val listener: SybenorEventListener, val holderType: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        // A brand with no handle is ignored: the elvis returns before event 22 is sent.
        listener.onEvent(22, brandSummary.handle?:return)
    }
}
