/*
 * Runnable that carries a receiver and two arguments and makes one deferred call on run, with kind
 * fixing how the three fields are cast and which call is made. Kind 0 drives a
 * CustomTabLoginMethodHandler, kind 1 a NativeAppLoginMethodHandler, kind 2 passes media load data
 * through the ExoPlayer EventDispatcher, and every other value reports a trimmed video to a
 * VideoTrimmingListener. The fields must already hold the types their kind expects, or run throws
 * ClassCastException.
 */
package app.callbacks3

import android.net.Uri
import android.os.Bundle
import com.facebook.FacebookException
import com.facebook.FacebookServiceException
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import com.facebook.login.NativeAppLoginMethodHandler
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.sybenor.bucketlist.videoTrimming.interfaces.VideoTrimmingListener
import java.io.File
import kotlin.jvm.internal.Ref

class DelayedAction(val receiver : Any,val first:Any,val second:Any, private val kind: Int):Runnable {
    companion object{
        private const val ON_ACTIVITY_RESULT = 0
        private const val HANDLE_ACTIVITY_RESULT = 1
        private const val DISPATCH_MEDIA_LOAD_DATA = 2
    }
    override fun run() {
        when(kind){
            ON_ACTIVITY_RESULT -> {
                val handler = receiver as CustomTabLoginMethodHandler
                val request =first as LoginClient.Request
                val extras = second as Bundle
                // On success p gets the extras and a null exception; if j throws a
                // FacebookException, p is called with null extras and that exception instead, so
                // each call of p carries one or the other, not both.
                try {
                    handler.j(request,extras)
                    handler.p(
                        request,
                        extras,
                        null
                    )
                }catch (ex: FacebookException) {
                    handler.p(request, null, ex)
                }
            }
            HANDLE_ACTIVITY_RESULT -> {
                val handler = receiver as NativeAppLoginMethodHandler
                val request =first as LoginClient.Request
                val extras = second as Bundle
                try {
                    handler.j(request,extras)
                    handler.t(request, extras)
                } catch (ex: FacebookServiceException) {
                    val requestError = ex.b
                    handler.s(
                        request,
                        requestError.d,
                        requestError.a(),
                        requestError.b.toString()
                    )
                } catch (ex: FacebookException) {
                    // A general failure passes only its message to s, with null in the other two
                    // slots.
                    handler.s(request, null, ex.message, null)
                }
            }
            DISPATCH_MEDIA_LOAD_DATA -> {
                val dispatcher = receiver as MediaSourceEventListener.EventDispatcher
                val listener =first as MediaSourceEventListener
                val mediaLoadData = second as MediaSourceEventListener.MediaLoadData
                // The static d helper is given the dispatcher explicitly, together with the
                // listener and the load data.
                MediaSourceEventListener.EventDispatcher.d(dispatcher, listener, mediaLoadData)
            }
            else -> {
                // Any kind other than 0, 1 or 2, negatives included, ends up here.
                val callback = receiver as VideoTrimmingListener
                val isSuccess: Ref.BooleanRef =first as Ref.BooleanRef
                val outputTrimmedVideoFile =second as File
                callback.onVideoTrimmed(
                    if (isSuccess.element) {
                        Uri.parse(outputTrimmedVideoFile.absolutePath)
                    } else null
                )
            }
        }
    }
}
