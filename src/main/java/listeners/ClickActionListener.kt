/*
 * Handles clicks for the email login screens, with the kind fixed at construction choosing the
 * action. Kind 0 shows a short toast, kind 1 sends event 54 from an EmailLoginFragment's host
 * activity, and any other kind sends event 54 from an EnterEmailFragment's host activity.
 */
package listeners

import android.view.View
import android.widget.Toast
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.login.EmailLogin.EmailLoginFragment
import com.sybenor.bucketlist.login.EmailLogin.EnterEmailFragment

class ClickActionListener(private val fragment: BaseFragment, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Each cast throws ClassCastException when the fragment does not match the type its kind
        // expects.
        when (kind) {
            0 -> (fragment as EmailLoginFragment).let {
                Toast.makeText(it.requireContext(), "ivShowPassword", Toast.LENGTH_SHORT).show()
            }
            1 -> {
                (fragment as EmailLoginFragment).let {
                    (it.activity as SybenorEventListener).onEvent(54, null)
                }
            }
            else -> {
                (fragment as EnterEmailFragment).let {
                    (it.activity as SybenorEventListener).onEvent(54, null)
                }
            }
        }

    }

}
