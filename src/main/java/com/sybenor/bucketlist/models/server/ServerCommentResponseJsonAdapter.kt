/*
 * Converts ServerCommentResponse to and from JSON with the keys error and data. fromJson reads
 * each known key through its adapter and skips any other key along with its whole value. It
 * records the keys it sees in a two-bit mask. The data list is decoded element by element through
 * the ServerCommentModel adapter that Moshi supplies for the list type. toJson writes error and
 * then data.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServerCommentResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ServerCommentResponse>() {

  private val options: JsonReader.Options = JsonReader.Options.of("error", "data")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java,
      emptySet(), "error")

  private val nullableListOfServerCommentModelAdapter:
      JsonAdapter<List<ServerCommentModel>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ServerCommentModel::class.java),
      emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<ServerCommentResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ServerCommentResponse)"

  override fun fromJson(reader: JsonReader): ServerCommentResponse {
    var error: Error? = null
    var data: List<ServerCommentModel>? = null
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          error = nullableErrorAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x1.inv()
        }
        1 -> {
          data = nullableListOfServerCommentModelAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both keys were present; if either key is missing, its bit stays set and the
    // reflective constructor fills that field with its default, null.
    return if (_mask0 == 0xfffffffc.toInt()) {
      // Non-default constructor is optimal
      ServerCommentResponse(
          error = error,
          data = data
      )
    } else {
      // The parameter types must match the Kotlin default-arguments constructor exactly: the two
      // fields, then the mask int and the marker.
      val localConstructor: Constructor<ServerCommentResponse> =
          this.constructorRef ?:
          ServerCommentResponse::class.java.getDeclaredConstructor(Error::class.java,
              List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          error,
          data,
          _mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, response: ServerCommentResponse?) {
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    nullableErrorAdapter.toJson(writer, response.error)
    writer.name("data")
    nullableListOfServerCommentModelAdapter.toJson(writer, response.data)
    writer.endObject()
  }
}
