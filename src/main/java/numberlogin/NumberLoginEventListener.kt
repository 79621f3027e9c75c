package numberlogin

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.login.NumberLogin.NumberLoginViewModel

// One listener class for the number login view model; type selects which events it forwards.
class NumberLoginEventListener(val viewModel: NumberLoginViewModel, val type: Int)
    : SybenorEventListener {
    /**
     * Types 0 and 1 act only on the event codes they list; other codes are ignored.
     */
    override fun onEvent(event: Int, data: Any?) {
        when (type) {
            0 -> {
                // Verification answers 112 (code accepted) or 114 (refused), as
                // Repository.signInWithPhoneCredential sends them.
                when (event) {
                    114 -> {
                        // data must be a non-null String or the cast throws.
                        viewModel.otpErrorLiveData.postValue(data as String)
                    }
                    112 -> {
                        viewModel.loginErrorLiveData.postValue(null)
                    }
                }
            }
            1 -> {
                when (event) {
                    110 -> {
                        viewModel.loadingLiveData.postValue(true)
                    }
                    112 -> {
                        // The safe cast turns a non-String data into null instead of throwing.
                        viewModel.phoneNumberLiveData.postValue(data as? String)
                    }
                    113 -> {
                        viewModel.loginErrorLiveData.postValue(null)
                    }
                    114 -> {
                        viewModel.numberErrorLiveData.postValue(data as String)
                    }
                }
            }
            else -> {
                if (event == 131) {
                    viewModel.otpSentLiveData.postValue("1")
                } else {
                    // Here the event code itself is the value passed on.
                    viewModel.otpAttemptsLiveData.postValue(event)
                }
            }
        }
    }
}
