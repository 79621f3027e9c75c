/*
 * Reads and writes Faq as a JSON object with keys id, question, answer and expand. The three
 * strings may be null or absent, while expand must be a boolean when present. fromJson records
 * each key seen as a cleared bit in an int mask. It uses the full constructor when all four keys
 * arrive and otherwise the cached default-argument constructor. toJson always writes the four keys
 * in that order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FaqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Faq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "question", "answer",
      "expand")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "expand")

  @Volatile
  private var constructorRef: Constructor<Faq>? = null

  override fun fromJson(reader: JsonReader): Faq {
    var id: String? = null
    var faq: String? = null
    var answer: String? = null
    // Starts as false only to fill the constructor slot; when expand is absent, bit 3 stays set
    // and the constructor uses Faq's own default instead.
    var expand: Boolean? = false
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          id = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          faq = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          answer = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          expand = booleanAdapter.fromJson(reader)
          // Rejects an explicit JSON null for expand, since the property is a non-null Boolean.
          if (expand == null) {
            throw Util.unexpectedNull("expand", "expand", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }
    reader.endObject()
    // Example: an object with only question and answer ends with mask 0xfffffff9, leaving bits 0
    // and 3 set, so id and expand take their defaults.
    return if (mask0 == 0xfffffff0.toInt()) {
      Faq(id, faq, answer, expand as Boolean)
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: Faq::class.java.getDeclaredConstructor(String::class.java,
          String::class.java,
          String::class.java,
          Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          id,
          faq,
          answer,
          expand,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Faq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value_.id)

    // The faq property goes out under the key question, matching how fromJson reads it.
    writer.name("question")
    nullableStringAdapter.toJson(writer, value_.faq)

    writer.name("answer")
    nullableStringAdapter.toJson(writer, value_.answer)

    writer.name("expand")
    booleanAdapter.toJson(writer, value_.expand)

    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(Faq)"
  }
}
