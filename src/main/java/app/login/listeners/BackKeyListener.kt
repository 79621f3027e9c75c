/*
 * Handles the back key for the two login bottom sheets: variant 0 drives a LoginBottomSheet and
 * any other value a NewLoginBottomSheet. When the sheet's OTP step is visible, back opens a logout
 * confirmation whose Yes and No buttons get DismissLoginClickListener and DialogDismissListener,
 * sharing the dialog through a Ref.ObjectRef; otherwise back just dismisses the sheet. Back is
 * reported as consumed in both cases, and other keys are passed on.
 */
package app.login.listeners

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.KeyEvent
import com.google.android.exoplayer2.ui.DismissLoginClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.sybenor.bucketlist.login.LoginBottomSheet
import com.sybenor.bucketlist.login.NewLoginBottomSheet
import kotlin.jvm.internal.Ref

/**
 * The variant must match the fragment's concrete class, since onKey casts without checking and a
 * mismatch throws ClassCastException.
 */
public class BackKeyListener(fragment: BottomSheetDialogFragment, variant: Int) : DialogInterface.OnKeyListener {
  private val variant: Int

  private val fragment: BottomSheetDialogFragment

  init {
    this.variant = variant
    this.fragment = fragment
  }
  public override fun onKey(dialogInterface: DialogInterface?, i: Int, keyEvent: KeyEvent?): Boolean {
    when (variant) {
      0 -> {
        val loginSheet = fragment as LoginBottomSheet
        if (i == KeyEvent.KEYCODE_BACK) {
          // Starts empty because the button listeners must exist before the dialog is created; the
          // dialog is stored into it after create so those listeners can later dismiss it.
          val dialogRef = Ref.ObjectRef<AlertDialog?>()
          // While the OTP step is shown, ask before leaving
          if (loginSheet.isOtpVisible) {
            val builder = AlertDialog.Builder(loginSheet.requireContext())
            builder.setTitle("logout")
            builder.setMessage("Are you sure you want to logout?")
            builder.setPositiveButton("Yes", DismissLoginClickListener(dialogRef, loginSheet, 1))
            builder.setNegativeButton("No", DialogDismissListener(dialogRef, 0))
            val dialog = builder.create()
            dialogRef.element = dialog
            dialog.show()
          } else {
            loginSheet.dismiss()
          }
          return true
        }
        return false
      }
      else -> {
        val loginSheet = fragment as NewLoginBottomSheet
        if (i == KeyEvent.KEYCODE_BACK) {
          val dialogRef = Ref.ObjectRef<AlertDialog?>()
          // While the OTP step is shown, ask before leaving
          if (loginSheet.isOtpVisible) {
            val builder = AlertDialog.Builder(loginSheet.requireContext())
            builder.setTitle("logout")
            builder.setMessage("Are you sure you want to logout?")
            builder.setPositiveButton("Yes", DismissLoginClickListener(dialogRef, loginSheet, 2))
            builder.setNegativeButton("No", DialogDismissListener(dialogRef, 1))
            val dialog = builder.create()
            dialogRef.element = dialog
            dialog.show()
          } else {
            loginSheet.dismiss()
          }
          return true
        }
        return false
      }
    }
  }
}
