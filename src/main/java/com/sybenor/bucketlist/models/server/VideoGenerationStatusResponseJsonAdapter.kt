/*
 * Converts VideoGenerationStatusResponse to and from JSON, mapping snake_case keys onto its three
 * properties. fromJson walks the object's keys and skips unknown ones; a repeated key overwrites
 * the earlier value. Both strings must be present and non-null or Moshi throws, while
 * download_status may be absent. Whether download_status was present, tracked in mask0, decides
 * between the primary constructor and a cached reflective constructor that applies the default.
 * toJson writes the three keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VideoGenerationStatusResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoGenerationStatusResponse>() {
  /**
   * selectName returns indexes 0, 1 and 2 in this key order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("video_download_url",
      "download_status", "download_status_msg")

  /**
   * One adapter serves both required strings, video_download_url and download_status_msg; a JSON
   * null for either throws unexpectedNull.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "videoDownloadUrl")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "downloadStatus")

  @Volatile
  private var constructorRef: Constructor<VideoGenerationStatusResponse>? = null

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("VideoGenerationStatusResponse")
      append(')')
  }

  override fun fromJson(reader: JsonReader): VideoGenerationStatusResponse {
    var videoDownloadUrl: String? = null
    var downloadStatus: Int? = null
    var downloadStatusMsg: String? = null
    // A cleared bit marks a defaulted parameter that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> videoDownloadUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoDownloadUrl",
            "video_download_url", reader)
        1 -> {
          downloadStatus = nullableIntAdapter.fromJson(reader)
          // Clearing bit 1 marks download_status as given, even when it is JSON null; for example,
          // -1 becomes 0xfffffffd.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> downloadStatusMsg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloadStatusMsg",
            "download_status_msg", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"video_download_url":"u","download_status_msg":"m"} leaves mask0 at -1, so
    // this test fails and the reflective path lets the constructor default downloadStatus to null.
    if (mask0 == 0xfffffffd.toInt()) {
      return VideoGenerationStatusResponse(
          videoDownloadUrl = videoDownloadUrl ?: throw Util.missingProperty("videoDownloadUrl",
              "video_download_url", reader),
          downloadStatus = downloadStatus,
          downloadStatusMsg = downloadStatusMsg ?: throw Util.missingProperty("downloadStatusMsg",
              "download_status_msg", reader)
      )
    }
    // The synthetic constructor takes the three properties, then the mask whose set bits request
    // defaults, then a marker; it is looked up once and cached.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<VideoGenerationStatusResponse> = this.constructorRef
        ?: VideoGenerationStatusResponse::class.java.getDeclaredConstructor(
        String::class.java, Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(
        videoDownloadUrl ?: throw Util.missingProperty("videoDownloadUrl", "video_download_url", reader),
        downloadStatus,
        downloadStatusMsg ?: throw Util.missingProperty("downloadStatusMsg", "download_status_msg", reader),
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: VideoGenerationStatusResponse?) {
    // A null value is rejected instead of being written as JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("video_download_url")
    stringAdapter.toJson(writer, value_.videoDownloadUrl)
    writer.name("download_status")
    nullableIntAdapter.toJson(writer, value_.downloadStatus)
    writer.name("download_status_msg")
    stringAdapter.toJson(writer, value_.downloadStatusMsg)
    writer.endObject()
  }
}
