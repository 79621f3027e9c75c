/*
 * One Comparator class picks its ordering by type, and the companion holds four shared instances,
 * one for each type. Types 0 and 1 both delegate to InstrumentData.b, but type 0 adds the
 * CrashShieldHandler guard. Type 2 orders ErrorReportData by its c value, largest first. Any other
 * type delegates to LeastRecentlyUsedCacheEvictor.a for CacheSpan pairs. The arguments are cast
 * without a check, so passing the wrong element type throws ClassCastException.
 */
package app.callbacks2

import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.anrreport.ANRHandler
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.internal.instrument.errorreport.ErrorReportData
import com.google.android.exoplayer2.upstream.cache.CacheSpan
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import java.util.Comparator

class OrderingComparator(
    val type: Int
) : Comparator<Any?> {

    override fun compare(first: Any?, second: Any?): Int {
        when(type) {
            0 -> {
                // The casts run before the guard check, so a wrong argument type throws even when
                // the guard would have returned 0.
                first as InstrumentData
                second as InstrumentData
                if (CrashShieldHandler.b(ANRHandler::class.java)) {
                    return 0
                }
                try {
                    return first.b(second)
                } catch (e: Throwable) {
                    CrashShieldHandler.a(e, ANRHandler::class.java)
                }
                // After an exception is reported, the pair is treated as equal so that sorting can
                // go on.
                return 0
            }
            1 -> {
                first as InstrumentData
                second as InstrumentData
                return first.b(second)
            }
            2 -> {
                first as ErrorReportData
                second as ErrorReportData
                // Newer timestamps first; entries without a timestamp go last
                val t0 = first.c ?: return -1
                val t1 = second.c ?: return 1
                // Example: t0 = 200 and t1 = 100 gives t1 < t0, so the result is -1 and the 200
                // entry sorts before the 100 entry.
                return if (t1 < t0) -1 else if (t1 == t0) 0 else 1
            }
            else -> {
                first as CacheSpan
                second as CacheSpan
                return LeastRecentlyUsedCacheEvictor.a(first, second)
            }
        }
    }

    companion object {
        @JvmField
        val ANR_ORDER = OrderingComparator(0)
        @JvmField
        val INSTRUMENT_ORDER = OrderingComparator(1)
        @JvmField
        val ERROR_REPORT_TIME_ORDER = OrderingComparator(2)
        @JvmField
        val CACHE_SPAN_ORDER = OrderingComparator(3)
    }
}
