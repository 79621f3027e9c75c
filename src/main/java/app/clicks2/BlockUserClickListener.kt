/*
 * Handles taps in a block-user bottom sheet: CANCEL_KEY dismisses the sheet, and any other key
 * blocks the sheet's user through its view model, which needs a non-null contributorId.
 */
package app.clicks2

import android.view.View
import com.sybenor.bucketlist.BlockUserBottomSheet

class BlockUserClickListener : View.OnClickListener {
    override fun onClick(view: View?) {
        when (key) {
            CANCEL_KEY -> {
                dialog.dismiss()
            }
            else -> {
                dialog.mViewModel.blockUser(dialog.user.contributorId!!)
            }
        }
    }

    val key: Int
    val dialog: BlockUserBottomSheet

    constructor(dialog: BlockUserBottomSheet, key: Int) {
        this.key = key
        this.dialog = dialog
    }

    companion object {
        const val CANCEL_KEY = 0
    }
}
