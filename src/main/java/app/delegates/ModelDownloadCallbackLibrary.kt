// The library parts of the merged callback ModelDownloadCallback: copies of lambdas of Facebook (model
// download, codeless set-up) and datatransport (a critical section of its uploader), which the libraries
// hold themselves; nothing of the app makes them. Kept out of the build (README).
package app.delegates

import com.facebook.FacebookSdk
import com.facebook.appevents.codeless.CodelessManager
import com.facebook.appevents.codeless.ViewIndexingTrigger
import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.PlatformServiceClient
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import java.io.File

private class ModelDownloadCallbackLibrary(val slave: Any?, val payload: Any?) : ViewIndexingTrigger.OnShakeListener,
    FileDownloadTask.Callback, PlatformServiceClient.CompletedListener, SynchronizationGuard.CriticalSection<Any?> {
    /**
     * Stores the captured model and the downloaded file on the handler first, then runs h; the run
     * is skipped when h is null.
     */
    override fun a(file: File) {
        val taskHandler = this.slave as ModelManager.TaskHandler
        val model = this.payload as Model?
        taskHandler.g = model
        taskHandler.f = file
        taskHandler.h?.run()
    }

    override fun c() {
        val appSettings = this.slave as FetchedAppSettings?
        val appId = this.payload as String?
        if (CrashShieldHandler.b(CodelessManager::class.java)) {
            return
        }
        try {
            // A null settings object counts as codeless events disabled, so no call is made.
            val codelessEventsEnabled = appSettings != null && appSettings.i
            val codelessSetupEnabled = FacebookSdk.getCodelessSetupEnabled()
            if (codelessEventsEnabled && codelessSetupEnabled) {
                // Both flags must hold. A null appId throws here, and the catch passes it to
                // CrashShieldHandler instead of letting it escape.
                CodelessManager.a.a(appId!!)
            }
        } catch (e: Throwable) {
            CrashShieldHandler.a(e, CodelessManager::class.java)
        }
    }

    /**
     * The result of uploader.c.v for the captured context is returned unchanged from the critical
     * section.
     */
    override fun execute(): Any? {
        val uploader = this.slave as Uploader
        val transportContext = this.payload as TransportContext?
        return uploader.c.v(transportContext)
    }
}
