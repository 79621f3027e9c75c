// The library kinds (0 and 1) of the merged dialog listener DialogClickListener: copies of Facebook's own
// DeviceAuthDialog and LoginButton clicks, which the SDK holds itself; nothing of the app makes these kinds.
// Kept out of the build (README).
package app.callbacks3

import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.LoginManager
import com.facebook.login.widget.LoginButton

private const val ON_CREATE_DIALOG = 0
private const val ON_CLICK = 1

private fun DialogClickListener.onLibraryClick(owner: Any, kind: Int) {
        when(kind){
            ON_CREATE_DIALOG->{
                val deviceAuthDialog = owner as DeviceAuthDialog
                val view = deviceAuthDialog.e0(false)
                deviceAuthDialog.dialog?.setContentView(view)
                // The call is skipped when n is null.
                deviceAuthDialog.n?.let { deviceAuthDialog.l0(it) }
            }
            ON_CLICK->{
                val loginManager = owner  as LoginManager
                // The body runs only when CrashShieldHandler.b returns false for this class. Any
                // Throwable goes to CrashShieldHandler.a instead of propagating.
                if (!CrashShieldHandler.b(LoginButton.LoginClickListener::class.java)) {
                    try {
                        loginManager.g()
                    } catch (th: Throwable) {
                        CrashShieldHandler.a(th, LoginButton.LoginClickListener::class.java)
                    }
                }
            }
        }
}
