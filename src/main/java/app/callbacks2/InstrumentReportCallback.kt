/*
 * Runs when a Graph request for a batch of instrument reports completes, and calls a() on every
 * entry of validReports once response.c is null and response.d carries a "success" value of true.
 * Type 0 wraps this in the CrashShieldHandler guard keyed on ANRHandler, and any other type runs
 * the same check with no guard.
 */
package app.callbacks2

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.anrreport.ANRHandler
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import org.json.JSONException
import org.json.JSONObject

class InstrumentReportCallback(
    val validReports: List<InstrumentData>,
    val type: Int,
) : GraphRequest.Callback {

    override fun onCompleted(response: GraphResponse) {
        when(type) {
            0 -> {
                // When CrashShieldHandler.b reports true for ANRHandler, the callback returns at
                // once and no report is touched.
                if (CrashShieldHandler.b(ANRHandler::class.java)) {
                    return
                }
                try {
                    try {
                        if (response.c == null) {
                            val success: JSONObject? = response.d
                            // A null body fails the safe call and skips the loop; a missing or
                            // non-boolean "success" key makes getBoolean throw JSONException,
                            // which is swallowed below, so the reports stay as they were.
                            if (success?.getBoolean("success") == true) {
                                for (report in validReports) {
                                    report.a()
                                }
                            }
                        }
                    } catch (e: JSONException) {
                        // no-op
                    }
                } catch (e: Throwable) {
                    // Only throwables other than JSONException reach here, and they are handed to
                    // CrashShieldHandler.a instead of propagating.
                    CrashShieldHandler.a(e, ANRHandler::class.java)
                }
            }

            else -> {
                try {
                    if (response.c == null) {
                        val success: JSONObject? = response.d
                        if (success?.getBoolean("success") == true) {
                            for (report in validReports) {
                                report.a()
                            }
                        }
                    }
                } catch (e: JSONException) {
                    // no-op
                }
            }
        }
    }
}
