package app.publish

import android.app.AlertDialog
import android.content.DialogInterface
import androidx.core.content.ContextCompat
import com.sybenor.bucketlist.addFlow.publish.PublishFragment
import velnenix.com.flyy.R

/**
 * Tints the negative and positive buttons of the dialog with the primary colour once it is shown.
 */
class PublishDialogShowListener(
    private val dialog: AlertDialog,
    private val invoker: PublishFragment,
) : DialogInterface.OnShowListener {

    /**
     * Runs on show because getButton returns null before an AlertDialog is shown. The stored
     * dialog is tinted, not the parameter.
     */
    override fun onShow(dialog: DialogInterface?) {
        this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
            .setTextColor(ContextCompat.getColor(invoker.mContext, R.color.colorPrimary))
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(ContextCompat.getColor(invoker.mContext, R.color.colorPrimary))

    }
}
