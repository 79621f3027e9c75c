/*
 * Converts between Auth and a JSON object with the keys newUser, isCreditClaimed, userId and
 * token, using Moshi's streaming reader and writer. fromJson holds each value in a nullable local
 * while it reads the object and builds Auth only after the object is closed. toJson writes the
 * same four keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Auth>() {
  /**
   * The order of these keys sets the indexes that selectName returns and that the when branches in
   * fromJson match: 0 newUser, 1 isCreditClaimed, 2 userId, 3 token.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("newUser", "isCreditClaimed",
      "userId", "token")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "newUser")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "userId")

  public override fun fromJson(reader: JsonReader): Auth {
    reader.beginObject()
    var newUser: Boolean? = null
    var creditClaimed: Boolean? = null
    var userId: String? = null
    var token: String? = null
    // Duplicate keys are not rejected; a later value overwrites an earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys not in options are skipped together with their values, so extra fields do not
          // stop parsing.
          reader.skipName()
          reader.skipValue()
        }
        // A key that is present with a JSON null value fails at once. The JSON key isCreditClaimed
        // fills the property creditClaimed.
        0 -> newUser = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newUser", "newUser",
            reader)
        1 -> creditClaimed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creditClaimed",
            "isCreditClaimed", reader)
        2 -> userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId", "userId", reader)
        3 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token", reader)
      }
    }
    reader.endObject()
    // Missing keys are found only after the whole object is read, and they are checked in this
    // order. For example, {"newUser":true} fails on creditClaimed, the first missing key.
    return Auth(
        newUser = newUser ?: throw Util.missingProperty("newUser", "newUser", reader),
        creditClaimed = creditClaimed ?: throw Util.missingProperty("creditClaimed", "isCreditClaimed",
            reader),
        userId = userId ?: throw Util.missingProperty("userId", "userId", reader),
        token = token ?: throw Util.missingProperty("token", "token", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Auth?) {
    // This adapter needs a non-null Auth to write; wrapping it with nullSafe() lets it write
    // nulls.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("newUser")
    booleanAdapter.toJson(writer, value_.newUser)
    writer.name("isCreditClaimed")
    booleanAdapter.toJson(writer, value_.creditClaimed)
    writer.name("userId")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.endObject()
  }

  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Auth").append(')') }
}
