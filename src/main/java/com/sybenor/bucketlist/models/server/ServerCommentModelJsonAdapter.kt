/*
 * Converts ServerCommentModel to and from a JSON object with the keys postId, commentId, text,
 * date and user. fromJson matches each name against a fixed table and reads the value through a
 * string adapter or the user adapter. It marks each key it sees in a bitmask, and the mask picks
 * either the plain constructor or a cached reflective one that fills unseen fields with their
 * defaults. toJson writes the five keys in a fixed order, and uiState is neither read nor written.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServerCommentModelJsonAdapter(moshi: Moshi) :
  JsonAdapter<ServerCommentModel>() {

  /**
   * The position of each name here is its case number in the when of fromJson, so reordering the
   * names means reordering the cases and their mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("postId",
      "commentId", "text", "date", "user")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "postId")

  private val nullableServerUserSummaryAdapter:
      JsonAdapter<ServerUserSummary?> = moshi.adapter(ServerUserSummary::class.java,
      emptySet(), "user")

  @Volatile
  private var constructorRef: Constructor<ServerCommentModel>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ServerCommentModel)"

  override fun fromJson(reader: JsonReader): ServerCommentModel {
    var postId: String? = null
    var commentId: String? = null
    var text: String? = null
    var date: String? = null
    var user: ServerUserSummary? = null
    // Starts with every bit set, and each key seen clears its own bit, from 0x1 for postId up to
    // 0x10 for user, even when its value is JSON null.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          postId = nullableStringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x1.inv()
        }
        1 -> {
          commentId = nullableStringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x2.inv()
        }
        2 -> {
          text = nullableStringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x4.inv()
        }
        3 -> {
          date = nullableStringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x8.inv()
        }
        4 -> {
          user = nullableServerUserSummaryAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x10.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All five keys present leaves 0xffffffe0. For example, reading only postId and text gives -1
    // with 0x1 and 0x4 cleared, which is 0xfffffffa, so the reflective path runs and commentId,
    // date and user take their defaults.
    return if (_mask0 == 0xffffffe0.toInt()) {
      // Non-default constructor is optimal
      ServerCommentModel(
          postId = postId,
          commentId = commentId,
          text = text,
          date = date,
          user = user
      )
    } else {
      // Looked up on first use and then cached; two threads may both look it up, and either stored
      // result works.
      val localConstructor: Constructor<ServerCommentModel> =
          this.constructorRef ?:
          ServerCommentModel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, ServerUserSummary::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          postId,
          commentId,
          text,
          date,
          user,
          _mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, model: ServerCommentModel?) {
    if (model == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("postId")
    nullableStringAdapter.toJson(writer, model.postId)
    writer.name("commentId")
    nullableStringAdapter.toJson(writer, model.commentId)
    writer.name("text")
    nullableStringAdapter.toJson(writer, model.text)
    writer.name("date")
    nullableStringAdapter.toJson(writer, model.date)
    writer.name("user")
    nullableServerUserSummaryAdapter.toJson(writer, model.user)
    writer.endObject()
  }
}
