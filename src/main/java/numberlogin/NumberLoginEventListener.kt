package numberlogin

import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.login.NumberLogin.NumberLoginViewModel

// One listener class for the number login view model; type selects which events it forwards.
class NumberLoginEventListener(val viewModel: NumberLoginViewModel, val type: Int)
    : SybenorEventListener {
    /**
     * Types 0 and 1 act only on the event codes they list; other codes are ignored.
     */
    override fun onEvent(event: Int, obj: Any?) {
        when (type) {
            0 -> {
                when (event) {
                    111 -> {
                        // Events 111 and 114 need obj to be a non-null String or the cast throws.
                        viewModel.otpErrorLiveData.j(obj as String)
                    }
                    113 -> {
                        viewModel.loginErrorLiveData.j(null)
                    }
                }
            }
            1 -> {
                when (event) {
                    110 -> {
                        viewModel.loadingLiveData.j(true)
                    }
                    112 -> {
                        // The safe cast turns a non-String obj into null instead of throwing.
                        viewModel.phoneNumberLiveData.j(obj as? String)
                    }
                    113 -> {
                        viewModel.loginErrorLiveData.j(null)
                    }
                    114 -> {
                        viewModel.numberErrorLiveData.j(obj as String)
                    }
                }
            }
            else -> {
                if (event == 131) {
                    viewModel.otpSentLiveData.j("1")
                } else {
                    // Here the event code itself is the value passed on.
                    viewModel.otpAttemptsLiveData.j(event)
                }
            }
        }
    }
}
