/*
 * handleException, handleFailure, handleRequestError and handleResponseException all forward to
 * handleError, so every failure path ends in the same logging call. The remaining helpers build
 * small values for callers.
 */
package shared.network.request.helpers

import android.content.Context
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.network.RequestWrapper
import com.sybenor.bucketlist.utils.ExceptionLogger
import org.json.JSONObject

/**
 * The request helpers the screens share: failures are logged under the wrapper's class, and errors
 * reach a listener as an event carrying a string resource's text.
 */
object RequestUtils {

    @JvmStatic
    fun handleError(wrapper: RequestWrapper<*>, throwable: Throwable) =
        ExceptionLogger.forClass(wrapper.javaClass).logException(throwable)

    @JvmStatic
    fun handleException(wrapper: RequestWrapper<*>, exception: Exception) = handleError(wrapper, exception)

    @JvmStatic
    fun handleFailure(wrapper: RequestWrapper<*>, throwable: Throwable) = handleError(wrapper, throwable)

    @JvmStatic
    fun handleRequestError(wrapper: RequestWrapper<*>, throwable: Throwable) = handleError(wrapper, throwable)

    @JvmStatic
    fun handleResponseException(wrapper: RequestWrapper<*>, exception: Exception) = handleError(wrapper, exception)

    @JvmStatic
    fun sendError(context: Context?, resId: Int, listener: SybenorEventListener?, event: Int) {
        // When listener is null, the ?. call skips everything, including the string lookup, so
        // context may then be null. When a listener is present, a null context throws
        // NullPointerException from !! before onEvent runs.
        listener?.onEvent(event, context!!.resources.getString(resId))
    }

    /**
     * org.json removes the key when put is given a null value, so a null value yields an empty
     * object rather than a JSON null.
     */
    @JvmStatic
    fun createJsonObject(key: String, value: String?): JSONObject = JSONObject().put(key, value)

    @JvmStatic
    fun stringBuilderOf(text: String): StringBuilder = StringBuilder(text)
}
