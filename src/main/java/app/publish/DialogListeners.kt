package app.publish

import android.content.DialogInterface

/** Plain dialog button listeners of the publish screen. */
object DialogListeners {
    /** Closes the dialog and nothing more. */
    @JvmField
    val NEGATIVE = DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
}
