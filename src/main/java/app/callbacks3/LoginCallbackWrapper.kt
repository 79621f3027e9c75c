/*
 * Adapts a LoginManager and a FacebookCallback into a CallbackManagerImpl.Callback, forwarding
 * each request code and intent to the manager's i along with that callback.
 */
package app.callbacks3

import android.content.Intent
import com.facebook.FacebookCallback
import com.facebook.internal.CallbackManagerImpl
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult

class LoginCallbackWrapper(private val loginManager: LoginManager, private val callback: FacebookCallback<LoginResult>):CallbackManagerImpl.Callback {
    @Override
    override fun a(requestCode: Int, data: Intent?) {
        loginManager.i(requestCode, data, callback)
    }
}
