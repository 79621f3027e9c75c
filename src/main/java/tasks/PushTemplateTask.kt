/*
 * Runnable that carries one of two jobs, chosen by the constructor that built it and recorded in
 * kind. The constructor arguments are kept in untyped fields and cast back in run, so each field's
 * real type depends on kind. Kind 0 re-renders a push notification as a basic template from a
 * cloned copy of its extras. Kind 1 runs an upload step for a transport context and always runs
 * the given callback afterwards.
 */
package tasks

import android.content.Context
import android.content.Context.CONNECTIVITY_SERVICE
import android.net.ConnectivityManager
import android.os.Bundle
import com.chuckerteam.chucker.internal.ui.transaction.CallbackAdapter
import com.clevertap.android.pushtemplates.TemplateRenderer
import com.clevertap.android.pushtemplates.TemplateType
import com.clevertap.android.pushtemplates.Utils
import com.clevertap.android.pushtemplates.validators.ValidatorFactory
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.pushnotification.PushNotificationUtil
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationException
import upload.UploadRetryTask

class PushTemplateTask : Runnable {
    /**
     * 0 means the notification job and 1 the upload job; run treats any value other than 0 as the
     * upload job.
     */
    val kind: Int
    val attempt: Int
    val target: Any
    val payload: Any
    val extra: Any

    constructor(context: Context, s: Int, templateRenderer: TemplateRenderer, bundle: Bundle) {
        kind = 0
        attempt = s
        target = context
        payload = templateRenderer
        extra = bundle
    }

    constructor(uploader: Uploader, transportContext: TransportContext, i: Int, runnable: Runnable) {
        kind = 1
        attempt = i
        target = uploader
        payload = transportContext
        extra = runnable
    }

    override fun run() {
        when (kind) {
            0 -> {
                val context = target as Context
                val s = attempt
                val templateRenderer = payload as TemplateRenderer
                val bundle = extra as Bundle
                // The task does nothing unless Utils.r accepts the context and s, and the
                // basic-template validator exists and accepts the renderer.
                if (Utils.r(context, s)) {
                    val tv = ValidatorFactory.a.a(
                        TemplateType.BASIC,
                        templateRenderer
                    )
                    val isValid = tv != null && tv.b()
                    if (isValid) {
                        val context1 = context.applicationContext
                        //Clone the original extras
                        val clonedExtras: Bundle = bundle.clone() as Bundle
                        // The original bundle is left unchanged; wzrk_pid, pt_ck and wzrk_ck stay
                        // in the copy as keys with null values, while notificationId is removed
                        // entirely.
                        clonedExtras.putString("wzrk_pid", null)
                        //Override new values on the cloned bundle
                        clonedExtras.putString(
                            "pt_id",
                            "pt_basic"
                        )
                        clonedExtras.putString(
                            "pt_ck",
                            null
                        )
                        clonedExtras.putString(
                            "wzrk_ck",
                            null
                        )
                        clonedExtras.remove("notificationId")

                        val newTr = TemplateRenderer(context1, clonedExtras)
                        val cleverTapInstanceConfig = PushNotificationUtil.a(clonedExtras)
                        val cleverTapAPI = CleverTapAPI.f(
                            context1,
                            cleverTapInstanceConfig
                        )
                        // If no CleverTapAPI instance is returned for the config built from the
                        // extras, the new renderer is never used.
                        if (cleverTapAPI != null) {
                            cleverTapAPI.s(newTr, context1, clonedExtras)
                        }
                    }
                }
            }
            else -> {
                run {
                    val uploader = target as Uploader
                    val transportContext = payload as TransportContext
                    val i = attempt
                    val runnable = extra as Runnable
                    try {
                        val synchronizationGuard = uploader.f
                        val eventStore = uploader.c
                        // The guard call with the event-store adapter happens before the network
                        // check, so it runs whether or not the device is online.
                        synchronizationGuard.a(CallbackAdapter(eventStore, 5))
                        val systemService = uploader.a.getSystemService(CONNECTIVITY_SERVICE)
                        val networkInfo = (systemService as ConnectivityManager).activeNetworkInfo
                        // With a connected network the upload runs at once; otherwise an
                        // UploadRetryTask with the same context and number is handed to the guard.
                        if (networkInfo != null && networkInfo.isConnected) {
                            uploader.a(transportContext, i)
                        } else {
                            uploader.f.a(UploadRetryTask(uploader, transportContext, i))
                        }
                    } catch (e: SynchronizationException) {
                        // A SynchronizationException passes the next number to uploader.d; for
                        // example, i = 2 gives 3.
                        uploader.d.a(transportContext, i + 1)
                    } finally {
                        // The callback runs whether the work finished, was deferred or threw, and
                        // exceptions other than SynchronizationException still propagate after it.
                        runnable.run()
                    }
                }
            }
        }
    }
}
