/*
 * On a dialog button click, dismisses an alert dialog and then a login bottom sheet, with type
 * choosing which bottom-sheet class loginSheet is cast to.
 */
package com.google.android.exoplayer2.ui

import android.app.AlertDialog
import android.content.DialogInterface

import com.sybenor.bucketlist.login.LoginBottomSheet
import com.sybenor.bucketlist.login.NewLoginBottomSheet

import kotlin.jvm.internal.Ref

/**
 * Click listener chosen by `type`. `dialogRef` and `loginSheet` must match the types that branch
 * casts to, or the click throws ClassCastException.
 */
class DismissLoginClickListener(
    @JvmField val dialogRef: Any,
    @JvmField val loginSheet: Any,
    @JvmField val type: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            1 -> {
                // The dialog is read from the ObjectRef at click time, so a dialog assigned after
                // this listener was built is still dismissed; a null element is skipped and the
                // sheet is still dismissed.
                val dialogHolder = dialogRef as Ref.ObjectRef<*>
                val sheet = loginSheet as LoginBottomSheet
                LoginBottomSheet.ZERO
                (dialogHolder.element as AlertDialog?)?.dismiss()
                sheet.dismiss()
            }
            else -> {
                // Any type other than 1, including 0, takes this branch.
                val dialogHolder = dialogRef as Ref.ObjectRef<*>
                val sheet = loginSheet as NewLoginBottomSheet
                NewLoginBottomSheet.TAG
                (dialogHolder.element as AlertDialog?)?.dismiss()
                sheet.dismiss()
            }
        }
    }
}
