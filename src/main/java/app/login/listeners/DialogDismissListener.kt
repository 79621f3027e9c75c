/*
 * Dismisses the logout confirmation from BackKeyListener when No is pressed, reading the dialog
 * from a reference filled in after this listener was built.
 */
package app.login.listeners

import android.app.AlertDialog
import android.content.DialogInterface
import kotlin.jvm.internal.Ref

public class DialogDismissListener(dialogRef: Ref.ObjectRef<AlertDialog?>, variant: Int) : DialogInterface.OnClickListener {
  private val variant: Int

  private val dialogRef: Ref.ObjectRef<AlertDialog?>

  init {
    this.variant = variant
    this.dialogRef = dialogRef
  }
  public override fun onClick(dialogInterface: DialogInterface?, i: Int) {
    when (variant) {
      // LoginBottomSheet logout dialog
      0 -> {
        // If the reference was never filled, nothing is dismissed.
        dialogRef.element?.dismiss()
      }
      // NewLoginBottomSheet logout dialog
      else -> {
        dialogRef.element?.dismiss()
      }
    }
  }
}
