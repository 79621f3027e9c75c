/*
 * Reads and writes ReportResponse JSON through Moshi, handing the result array to a List<Report>
 * adapter and the error object to an Error adapter. Neither property has a default, so there is no
 * mask and no reflective constructor: each must appear and be non-null, or the read throws.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ReportResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReportResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

    /**
     * Built from a parameterized List<Report> type, so Moshi supplies a list adapter that parses
     * each element as a Report.
     */
    private val listOfReportAdapter: JsonAdapter<List<Report>> = moshi.adapter(Types.newParameterizedType(List::class.java, Report::class.java),
            emptySet(), "reportList")

    private val errorAdapter: JsonAdapter<Error> = moshi.adapter(Error::class.java, emptySet(), "error")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ReportResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): ReportResponse {
        var reportList: List<Report>? = null
        var error: Error? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys other than result and error are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> reportList = listOfReportAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("reportList", "result", reader)
                1 -> error = errorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("error", "error",
                        reader)
            }
        }
        reader.endObject()
        // A key missing from the object raises missingProperty here, whereas an explicit JSON null
        // has already failed with unexpectedNull inside the loop.
        return ReportResponse(
                reportList = reportList ?: throw Util.missingProperty("reportList", "result", reader),
                error = error ?: throw Util.missingProperty("error", "error", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReportResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        listOfReportAdapter.toJson(writer, value_.reportList)
        writer.name("error")
        errorAdapter.toJson(writer, value_.error)
        writer.endObject()
    }
}
