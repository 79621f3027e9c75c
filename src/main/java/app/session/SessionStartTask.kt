/*
 * A Runnable that opens or continues the SessionInfo held in ActivityLifecycleTracker.g. It
 * creates one when none exists, and it replaces it when the gap since the stored time exceeds the
 * fetched timeout. Otherwise it may count an interruption. Finally, it writes startTime back so
 * the next run measures from here.
 */
package app.session

import android.content.Context
import com.facebook.FacebookSdk
import com.facebook.appevents.internal.ActivityLifecycleTracker
import com.facebook.appevents.internal.SessionInfo
import com.facebook.appevents.internal.SessionLogger
import com.facebook.internal.FetchedAppSettings
import com.facebook.internal.FetchedAppSettingsManager

class SessionStartTask(
    val startTime: Long,
    val activityName: String,
    val appContext: Context
) : Runnable {
    override fun run() {
        val lastEventTime = ActivityLifecycleTracker.g?.b
        if (ActivityLifecycleTracker.g == null) {
            // No running session yet: open a new one
            ActivityLifecycleTracker.g = SessionInfo(startTime, null)
            SessionLogger.b(activityName, ActivityLifecycleTracker.i, appContext)
        } else if (lastEventTime != null) {
            // With no fetched settings, the limit is 60 × 1000 = 60000 ms: a 90000 ms gap starts a
            // new session, a 5000 ms gap counts an interruption, and 800 ms changes nothing.
            val suspendTime = startTime - lastEventTime
            val settings: FetchedAppSettings? =
                FetchedAppSettingsManager.b(FacebookSdk.getApplicationId())
            // Session timeout in seconds from the app settings, 60 when none were fetched
            if (suspendTime > (settings?.d ?: 60) * 1000) {
                // The old session is passed to SessionLogger.d before g is replaced; swapping
                // first would hand over the new session instead.
                SessionLogger.d(activityName, ActivityLifecycleTracker.g, ActivityLifecycleTracker.i)
                SessionLogger.b(activityName, ActivityLifecycleTracker.i, appContext)
                ActivityLifecycleTracker.g = SessionInfo(startTime, null)
            } else if (suspendTime > 1000L) {
                // Short pause inside the same session counts as an interruption
                ActivityLifecycleTracker.g?.let { it.d++ }
            }
        }
        // This runs on every path, including when g exists but its b was null, in which case no
        // gap is measured.
        ActivityLifecycleTracker.g?.b = startTime
        ActivityLifecycleTracker.g?.a()
    }
}
