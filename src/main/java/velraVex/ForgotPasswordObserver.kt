/*
 * One observer class serves three Boolean feeds of the forgot-password fragment, chosen by mode: 0
 * shows a success toast, 1 shows or hides the progress bar, and any other mode shows an error
 * toast.
 */
package velraVex

import android.widget.ProgressBar
import androidx.lifecycle.Observer
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.login.forgotPassword.ForgotPasswordFragment
import com.sybenor.bucketlist.utils.Utility

class ForgotPasswordObserver(
    private val fragment: ForgotPasswordFragment,
    private val mode: Int
) : Observer<Boolean> {

    override fun onChanged(result: Boolean) {
        // Only mode 1 reads the value; the toast modes react to any emission, true or false.
        when (mode) {
            0 -> {
                fragment.mContext.showToast("Email Sent Successfully")
            }
            1 -> {
                // Toggles the progress bar while the request is running
                if (result)
                    Utility.showViews(fragment.view?.findViewById<ProgressBar>(R.id.pbProductDetails))
                else
                    Utility.hideViews(fragment.view?.findViewById<ProgressBar>(R.id.pbProductDetails))
            }
            else -> {
                fragment.mContext.showToast("Email Error")
            }
        }
    }
}
