/*
 * Handles a WebDialog completion. With dispatcher 0 the values and error go to owner.b0; any other
 * value finishes the owner's activity with RESULT_OK.
 */
package app.callbacks

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.facebook.FacebookException
import com.facebook.internal.FacebookDialogFragment
import com.facebook.internal.WebDialog

class WebDialogCompleteListener(
    val owner: FacebookDialogFragment,
    val dispatcher: Int
) : WebDialog.OnCompleteListener {
    override fun onComplete(values: Bundle?, error: FacebookException?) {
        when (dispatcher) {
            0 -> owner.b0(values, error)
            else -> {
                // A fragment with no activity makes this a no-op.
                val activity = owner.activity ?: return
                val intent = Intent()
                // Null values become an empty Bundle, and this branch ignores the error, so the
                // result is RESULT_OK even when an error was passed.
                intent.putExtras(values ?: Bundle())
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }

}
