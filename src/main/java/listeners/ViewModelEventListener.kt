/*
 * Receives repository events for the email login view models and turns them into LiveData posts.
 * For kind 0, only event 127 counts as success: the user is saved, the repository is asked to
 * fetch the FCM token and upload selected interests, the user is passed to Flyy, and
 * loginSuccessSource fires. Other kinds pass every event code straight to statusLiveData.
 */
package listeners

import androidx.lifecycle.AndroidViewModel
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.login.EmailLogin.EmailLoginViewModel
import com.sybenor.bucketlist.login.EmailLogin.EnterEmailViewModel
import com.sybenor.bucketlist.models.server.ServerUser
import velnenix.com.flyy.Flyy

class ViewModelEventListener(private val viewModel: AndroidViewModel, private val kind: Int) :
    SybenorEventListener {
    override fun onEvent(eventCode: Int, data: Any?) {
        when (kind) {
            0 -> (viewModel as EmailLoginViewModel).let {
                // A failed summary request (131) reads as a failed login
                if (eventCode != 127) {
                    it.loginError.postValue("1")
                    return
                }
                val user = data as ServerUser?

                it.repository.saveUser(user)
                it.repository.fetchFcmToken()
                it.repository.uploadSelectedInterests()

                Flyy.setUser(user?.userId)
                Flyy.setUsername(user?.displayName)

                it.loginSuccessSource.postValue(null)
            }
            else -> (viewModel as EnterEmailViewModel).let {
                it.statusLiveData.postValue(eventCode)
            }
        }
    }

}
