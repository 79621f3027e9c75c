/*
 * Handles the Graph API reply to an upload and acts on its stored payload only when the reply has
 * no error and its JSON has "success" set to true. The mode picks how the payload is read: 0 means
 * one InstrumentData, and any other value means a list of ErrorReportData.
 */
package app.instrument.report

import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import com.facebook.internal.instrument.errorreport.ErrorReportData
import org.json.JSONException

class ReportUploadCallback(
    val payload: Any?,
    val mode: Int,
) : GraphRequest.Callback {

    override fun onCompleted(response: GraphResponse) {
        when (mode) {
            0 -> {
                // The cast throws if the payload does not match the mode, so whoever builds the
                // callback must pair them.
                val instrumentData = payload as InstrumentData
                try {
                    if (response.error == null) {
                        val jsonObject = response.jsonObject
                        // A null jsonObject or a false "success" both skip the step, and a missing
                        // key makes getBoolean throw JSONException, which the catch below takes.
                        if (jsonObject?.getBoolean("success") == true) {
                            instrumentData.a()
                        }
                    }
                } catch (e: JSONException) {
                }
            }
            else -> {
                val validReports = payload as ArrayList<ErrorReportData>
                try {
                    if (response.error == null) {
                        val jsonObject = response.jsonObject
                        if (jsonObject?.getBoolean("success") == true) {
                            for (reportData in validReports) {
                                InstrumentUtility.a(reportData.a)
                            }
                        }
                    }
                } catch (e: JSONException) {
                }
            }
        }
    }
}
