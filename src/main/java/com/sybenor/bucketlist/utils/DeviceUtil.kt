/*
 * Reads total RAM once through ActivityManager, rounds it to whole gigabytes and caches it for the
 * process.
 */
package com.sybenor.bucketlist.utils

import android.app.ActivityManager
import android.content.Context

object DeviceUtil {

    /**
     * -1 means not read yet; a failed read stores -1, so the next call tries again.
     */
    private var cachedRamGb: Int = -1

    fun getDeviceRamGb(context: Context): Int {
        if (cachedRamGb == -1) {
            cachedRamGb = try {
                val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                val memInfo = ActivityManager.MemoryInfo().also { am.getMemoryInfo(it) }
                val ramGb = memInfo.totalMem / (1024 * 1024 * 1024)
                Log.debug("⚙️ Device RAM: $ramGb")
                // Integer division floors and +1 rounds up: 5.6 GiB gives 5, reported as 6.
                ramGb.toInt() + 1
            } catch (e: Exception) {
                ExceptionLogger.getLogger(DeviceUtil::class.java).logException(e)
                -1
            }
        }
        return cachedRamGb
    }

    // The name some callers use.
    fun getTotalRamGb(context: Context): Int = getDeviceRamGb(context)
}
