/*
 * Reads and writes DummyProfileImagesResponse JSON. The error value is handed to the adapter Moshi
 * supplies for Error. The result array goes to a list adapter that decodes each element as
 * DummyProfileImages. As keys are read, a bit mask records which ones appeared, and it decides
 * whether the plain or the defaults-aware constructor builds the result.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DummyProfileImagesResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DummyProfileImagesResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("error", "result")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java, emptySet(),
      "error")

  private val nullableListOfDummyProfileImagesAdapter:
      JsonAdapter<List<DummyProfileImages>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DummyProfileImages::class.java), emptySet(),
      "dummyProfileImagesList")

  /**
   * Looked up by reflection on the first read that has a missing key, and reused afterwards. It is
   * volatile so the stored handle is visible across threads.
   */
  @Volatile
  private var constructorRef: Constructor<DummyProfileImagesResponse>? = null

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("DummyProfileImagesResponse").append(')') }

  override fun fromJson(reader: JsonReader): DummyProfileImagesResponse {
    var error: Error? = null
    var dummyProfileImagesList: List<DummyProfileImages>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys other than error and result are skipped along with their whole value, including
          // any nested objects or arrays.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          dummyProfileImagesList = nullableListOfDummyProfileImagesAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    return if (mask0 == 0xfffffffc.toInt()) {
      DummyProfileImagesResponse(
          error = error,
          dummyProfileImagesList = dummyProfileImagesList
      )
    } else {
      val localConstructor = this.constructorRef ?:
          DummyProfileImagesResponse::class.java.getDeclaredConstructor(Error::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      localConstructor.newInstance(
          error,
          dummyProfileImagesList,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: DummyProfileImagesResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value.error)
    writer.name("result")
    nullableListOfDummyProfileImagesAdapter.toJson(writer, value.dummyProfileImagesList)
    writer.endObject()
  }
}
