package app.callbacks3

import android.content.DialogInterface
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.DeviceAuthDialog
import com.facebook.login.LoginManager
import com.facebook.login.widget.LoginButton
import com.sybenor.bucketlist.addFlow.publish.PublishFragment
import com.sybenor.bucketlist.base.SybenorEventListener

/**
 * The kind chooses how owner is cast. The dialog and the clicked button index are ignored in every
 * branch.
 */
class DialogClickListener(private val owner : Any,private val kind : Int):DialogInterface.OnClickListener {
    companion object{
        private const val ON_CREATE_DIALOG = 0
        private const val ON_CLICK = 1
    }
    override fun onClick(dialog: DialogInterface?, which: Int) {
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
            else -> {
                // This local shadows the owner property with its cast value.
                val owner = owner as PublishFragment
                (owner.activity as SybenorEventListener).onEvent(128, null)
            }
        }
    }
}
