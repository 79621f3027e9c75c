/*
 * Converts between JSON and Otp with Moshi. fromJson reads "message" and "secret" through one
 * shared nullable String adapter and "status" through a nullable Int adapter, clearing one mask
 * bit for each key it sees; unknown keys are skipped. If every key appeared, it calls the primary
 * constructor. Otherwise it calls a cached constructor that takes the mask and fills in defaults
 * for the bits still set. toJson always writes all three keys, nulls included.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OtpJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Otp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message", "secret",
      "status")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "message")

  /**
   * javaObjectType asks for the boxed Integer type, which matches the nullable status property.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  @Volatile
  private var constructorRef: Constructor<Otp>? = null

  override fun toString(): String = buildString(31) { append("GeneratedJsonAdapter(").append("Otp")
      .append(')') }

  override fun fromJson(reader: JsonReader): Otp {
    // Each bit cleared here marks a defaulted property that was present in the JSON.
    var localMask0 = -1
    var message: String? = null
    var secret: String? = null
    var status: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          message = nullableStringAdapter.fromJson(reader)
          localMask0 = localMask0 and 0xfffffffe.toInt()
        }
        1 -> {
          secret = nullableStringAdapter.fromJson(reader)
          localMask0 = localMask0 and 0xfffffffd.toInt()
        }
        2 -> {
          status = nullableIntAdapter.fromJson(reader)
          // Bits 0, 1 and 2 match the constructor positions of message, secret and status. A key
          // repeated in the JSON clears its bit again and keeps the last value read.
          localMask0 = localMask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: if only "status" is present the mask is 0xfffffffb, leaving bits 0 and 1 set, so
    // the else branch lets message and secret take their null defaults.
    return if (localMask0 == 0xfffffff8.toInt()) {
      Otp(
        message = message,
        secret = secret,
        status = status
      )
    } else {
      // The signature is the three properties, then an int for the mask, then the
      // default-constructor marker, matching the newInstance arguments below.
      val localConstructorRef = this.constructorRef ?:
      Otp::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructorRef.newInstance(
        message,
        secret,
        status,
        localMask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Otp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("secret")
    nullableStringAdapter.toJson(writer, value.secret)
    writer.name("status")
    nullableIntAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
