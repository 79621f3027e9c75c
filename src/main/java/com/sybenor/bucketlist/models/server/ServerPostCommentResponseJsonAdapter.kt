/*
 * Converts ServerPostCommentResponse to and from JSON with the keys error, success and
 * commentModel. fromJson reads each known key through its own adapter; the comment goes through
 * the ServerCommentModel adapter and so through that adapter's own mask logic. Seen keys are
 * marked in a three-bit mask that selects the plain constructor or the cached reflective one.
 * toJson writes the three keys in table order and rejects a null response.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServerPostCommentResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ServerPostCommentResponse>() {

  private val options: JsonReader.Options =
      JsonReader.Options.of("error", "success", "commentModel")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java,
      emptySet(), "error")

  /**
   * Uses the boxed Boolean class so that a JSON null maps to a null success instead of failing as
   * a primitive boolean would.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "success")

  private val nullableServerCommentModelAdapter: JsonAdapter<ServerCommentModel?> =
      moshi.adapter(ServerCommentModel::class.java, emptySet(), "commentModel")

  @Volatile
  private var constructorRef: Constructor<ServerPostCommentResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ServerPostCommentResponse)"

  override fun fromJson(reader: JsonReader): ServerPostCommentResponse {
    var error: Error? = null
    var success: Boolean? = null
    var commentModel: ServerCommentModel? = null
    // For example, a reply holding only success clears bit 0x2 and leaves 0xfffffffd, so the
    // reflective constructor defaults error and commentModel to null.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          error = nullableErrorAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x1.inv()
        }
        1 -> {
          success = nullableBooleanAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x2.inv()
        }
        2 -> {
          commentModel = nullableServerCommentModelAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return if (_mask0 == 0xfffffff8.toInt()) {
      // Non-default constructor is optimal
      ServerPostCommentResponse(
          error = error,
          success = success,
          commentModel = commentModel
      )
    } else {
      // The boxed Boolean type is needed here too, since the nullable success parameter is
      // declared with the object type.
      val localConstructor: Constructor<ServerPostCommentResponse> =
          this.constructorRef ?:
          ServerPostCommentResponse::class.java.getDeclaredConstructor(Error::class.java,
              Boolean::class.javaObjectType, ServerCommentModel::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          error,
          success,
          commentModel,
          _mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, response: ServerPostCommentResponse?) {
    // Throws for a null response; wrapping the adapter with nullSafe() lets callers write JSON
    // null instead.
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("error")
    nullableErrorAdapter.toJson(writer, response.error)
    writer.name("success")
    nullableBooleanAdapter.toJson(writer, response.success)
    writer.name("commentModel")
    nullableServerCommentModelAdapter.toJson(writer, response.commentModel)
    writer.endObject()
  }
}
