package app.callbacks3

import android.content.DialogInterface
import com.sybenor.bucketlist.addFlow.publish.PublishFragment
import com.sybenor.bucketlist.base.SybenorEventListener

/**
 * The kind chooses how owner is cast. The dialog and the clicked button index are ignored in every
 * branch.
 */
class DialogClickListener(private val owner : Any,private val kind : Int):DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Kinds 0 and 1 (Facebook's DeviceAuthDialog and LoginButton clicks) stand in
        // DialogClickListenerLibrary.kt, out of the build: the SDK holds its own.
        when(kind){
            else -> {
                // This local shadows the owner property with its cast value.
                val owner = owner as PublishFragment
                (owner.activity as SybenorEventListener).onEvent(128, null)
            }
        }
    }
}
