package crash

import android.util.Log

/**
 * The uncaught-exception handler of debuggable builds: it logs the crash with its thread, then
 * hands it to the handler that was in place before (which ends the process as usual).
 */
object DebugCrashHandler : Thread.UncaughtExceptionHandler {
    private val previous: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e("DebugCrashHandler", "Uncaught exception in thread ${thread.name}", throwable)
        previous?.takeIf { it !== this }?.uncaughtException(thread, throwable)
    }
}
