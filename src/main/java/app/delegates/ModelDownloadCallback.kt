package app.delegates

import com.sybenor.bucketlist.newAddFlow.imagepicker.features.recyclers.RecyclerViewManager
import com.sybenor.bucketlist.newAddFlow.imagepicker.listeners.OnFolderClickListener
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Folder

// One shared implementation for several callbacks; each callback reads the two captured values with its own types.
// Its library parts (Facebook's model download and codeless set-up, datatransport's critical section) stand in
// ModelDownloadCallbackLibrary.kt, out of the build.
class ModelDownloadCallback(
    val slave: Any?,
    val payload: Any?
) : OnFolderClickListener {

    override fun onFolderClick(folder: Folder?) {
        RecyclerViewManager.handleFolderClick(
            this.slave as RecyclerViewManager?,
            this.payload as OnFolderClickListener?,
            folder
        )
    }

}
