/*
 * Dialog button listener that only dismisses the dialog it was tapped in.
 */
package velnenix.com.flyy.views;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
