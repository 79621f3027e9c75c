/*
 * A CallbackManagerImpl.Callback that forwards request code and intent to the LoginManager's i
 * with no callback.
 */
package app.callbacks3

import android.content.Intent
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager

class LoginManagerCallback(private val loginManager: LoginManager):CallbackManagerImpl.Callback {
    @Override
    override fun a(requestCode: Int, data: Intent?) {
        loginManager.i(requestCode, data, null)
    }
}
