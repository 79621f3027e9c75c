/*
 * Computes a value through FacebookSdk::h and stores it in owner.a. The finally block calls
 * owner.b's countDown even when the computation throws.
 */
package app.callbacks

import com.facebook.FacebookSdk
import com.facebook.internal.LockOnGetVariable
import java.util.concurrent.Callable

class LockedValueCallable(
    val owner: LockOnGetVariable
) : Callable<Any?> {

    val callable = Callable(FacebookSdk::h)

    override fun call(): Any? {
        try {
            owner.a = callable.call()
        } finally {
            owner.b?.countDown()
        }
        return null
    }

}
