package crash

import android.util.Log

/** The uncaught-exception handler of debuggable builds: logs the crash, then hands it on to the handler that was there before. */
object DebugCrashHandler : Thread.UncaughtExceptionHandler {
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, error: Throwable) {
        Log.e("DebugCrashHandler", "Uncaught in " + thread.name, error)
        previous?.uncaughtException(thread, error)
    }
}
