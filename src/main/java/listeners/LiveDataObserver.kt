/*
 * Observes LiveData for the email login screens, and the kind fixed at construction decides both
 * how the untyped value is cast and which fragment type is expected. Kind 0 forwards a list's
 * first two entries as event 276, and kind 1 handles a login response on an EmailLoginFragment.
 * Any other kind turns an EnterEmailFragment status into an event that carries a new ServerUser.
 */
package listeners

import androidx.lifecycle.Observer
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.BaseFragment
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.context.showToast
import com.sybenor.bucketlist.login.EmailLogin.EmailLoginFragment
import com.sybenor.bucketlist.login.EmailLogin.EnterEmailFragment
import com.sybenor.bucketlist.models.server.ServerUser
import com.sybenor.bucketlist.uitools.RegTV

class LiveDataObserver(private val fragment: BaseFragment, private val kind: Int) : Observer<Any> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(t: Any?) {
        when (kind) {
            0 -> {
                (fragment as EmailLoginFragment).let {
                    // The list must hold at least two strings or indexing throws, and any extra
                    // entries are dropped.
                    val actList = t as List<String>
                    (it.activity as SybenorEventListener).onEvent(
                        276,
                        listOf(actList[0], actList[1])
                    )
                }
            }
            1 -> {
                (fragment as EmailLoginFragment).let {

                    val response = t as String?

                    it.mViewModel.trackEvent("LOGIN_RESPONSE", it.resources.getString(R.string.login_failed))

                    it.showLoader(false)

                    // Only the string "1" shows the toast and re-attaches the listener; for every
                    // response the loader is hidden and the error view animates.
                    if (response == "1") {
                        it.requireContext().showToast(it.resources.getString(R.string.login_failed))
                        it.mViewModel.attachListener(it)
                    }
                    val tv = it.requireView().findViewById<RegTV>(R.id.tvPasswordOtpError)
                    with(it) { tv.showErrorWithAnim(true) }
                }
            }

            else -> {
                (fragment as EnterEmailFragment).let {

                    val response = t as Int?

                    val user = ServerUser()

                    it.showLoader(false)

                    user.signUpType = 0
                    user.email = it.email

                    // Status 124 sends event 7 and 125 sends event 5, both with an email sign-up
                    // user (signUpType 0); any other status, including null, only hides the
                    // loader.
                    if (response == 124) {
                        (it.activity as SybenorEventListener).onEvent(7, user)
                    } else if (response == 125) {
                        (it.activity as SybenorEventListener).onEvent(5, user)
                    }
                }
            }
        }
    }

}
