package com.google.android.exoplayer2.ui

import android.app.AlertDialog
import android.content.DialogInterface

import com.sybenor.bucketlist.login.LoginBottomSheet
import com.sybenor.bucketlist.login.NewLoginBottomSheet

import kotlin.jvm.internal.Ref

/**
 * Click listener chosen by `a`. `b` and `c` must match the types that branch casts to, or the
 * click throws ClassCastException.
 */
class e(
    @JvmField val b: Any,
    @JvmField val c: Any,
    @JvmField val a: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Any value other than 0 and 1 is treated as the NewLoginBottomSheet case.
        when (a) {
            1 -> {
                val dialogHolder = b as Ref.ObjectRef<*>
                val sheet = c as LoginBottomSheet
                LoginBottomSheet.ZERO
                (dialogHolder.element as AlertDialog?)?.dismiss()
                sheet.dismiss()
            }
            else -> {
                val dialogHolder = b as Ref.ObjectRef<*>
                val sheet = c as NewLoginBottomSheet
                NewLoginBottomSheet.TAG
                (dialogHolder.element as AlertDialog?)?.dismiss()
                sheet.dismiss()
            }
        }
    }
}
