/*
 * Forwards a cancel event to the wrapped WebDialog's cancel(), whichever DialogInterface fired it.
 */
package app.callbacks

import android.content.DialogInterface
import com.facebook.internal.WebDialog

class WebDialogCancelListener(val dialog: WebDialog) : DialogInterface.OnCancelListener {
    override fun onCancel(dialogInterface: DialogInterface?) {
        dialog.cancel()
    }

}
