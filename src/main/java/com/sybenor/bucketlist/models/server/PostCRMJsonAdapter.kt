/*
 * Reads and writes PostCRM JSON with Moshi, tracking which defaulted fields arrived so that absent
 * ones keep their Kotlin defaults. fromJson clears one mask bit for each defaulted key it finds.
 * It then calls the primary constructor, or, when some of those keys were missing, the reflective
 * defaults constructor cached in constructorRef.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class PostCRMJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PostCRM>() {

  private val options: JsonReader.Options = JsonReader.Options.of("email", "reason", "description",
      "images")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "email")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "images")

  /**
   * Holds the constructor once it has been looked up; it is volatile so other threads see it, and
   * a race only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PostCRM>? = null

  override fun fromJson(reader: JsonReader): PostCRM? {
    var email: String? = null
    var reason: String? = null
    var description: String? = null
    var images: List<String>? = null
    // Bits still set mark defaulted properties that were absent from the JSON
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
          // Bits 0, 1 and 2 stand for email, reason and description; images has no default, so it
          // gets no bit.
          mask = mask and 0x1.inv()
        }
        1 -> {
          reason = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("reason", "reason", reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description",
              reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          images = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("images", "images", reader)
        }
      }
    }
    reader.endObject()
    // -1 with bits 0 to 2 cleared is -8, so this holds only when all three defaulted keys
    // appeared, and the casts below cannot fail.
    if (mask == -8) {
      // Every defaulted property was present, so the primary constructor can be used
      return PostCRM(
          email = email as String,
          reason = reason as String,
          description = description as String,
          images = images ?: throw Util.missingProperty("images", "images", reader))
    }
    var localConstructor: Constructor<PostCRM>? = constructorRef
    if (localConstructor == null) {
      // The constructor that takes an extra int mask and a marker applies each property's default
      // where its bit is set. For example, with email absent the mask is -7, bit 0 stays set and
      // email becomes "".
      localConstructor = PostCRM::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // A missing images key still throws here, since it has no default to fall back on.
    return localConstructor!!.newInstance(
        email,
        reason,
        description,
        images ?: throw Util.missingProperty("images", "images", reader),
        mask, null)
  }

  override fun toJson(writer: JsonWriter, crm: PostCRM?) {
    if (crm == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four keys are written every time, in the same order as the options table.
    writer.beginObject()
    writer.name("email")
    stringAdapter.toJson(writer, crm.email)
    writer.name("reason")
    stringAdapter.toJson(writer, crm.reason)
    writer.name("description")
    stringAdapter.toJson(writer, crm.description)
    writer.name("images")
    listOfStringAdapter.toJson(writer, crm.images)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PostCRM)"
}
