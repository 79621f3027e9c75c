/*
 * Converts JSON objects to Follower and back with Moshi. fromJson reads the four string keys in
 * any order into locals and marks each one in a bitmask. isSelected has no key, so it always comes
 * from the class default. The object is then built through the plain constructor or, when a key
 * was missing, through a cached reflective constructor that fills in defaults. toJson writes the
 * four strings and never writes isSelected.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FollowerJsonAdapter(moshi: Moshi) : JsonAdapter<Follower>() {

  /**
   * The key uname maps to the userName property. isSelected has no entry, so a JSON field with
   * that name falls into the skip branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("uid", "userImage", "uname", "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "uid")

  @Volatile
  private var constructorRef: Constructor<Follower>? = null

  override fun fromJson(reader: JsonReader): Follower {
    var result: Follower? = null
    reader.beginObject()
    // Bits 0 to 3 stand for the four keys. Bit 4, which belongs to isSelected, is never cleared.
    var mask0 = -1
    var uid: String? = null
    var userImage: String? = null
    var userName: String? = null
    var name: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          uid = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x01.inv()
        }
        1 -> {
          userImage = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x02.inv()
        }
        2 -> {
          userName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x04.inv()
        }
        3 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x08.inv()
        }
      }
    }
    reader.endObject()

    // Reading all four keys turns -1 into 0xfffffff0. The plain call leaves out isSelected, which
    // therefore keeps its default.
    result = if (mask0 == 0xfffffff0.toInt()) {
          @Suppress("UNCHECKED_CAST")
        Follower(
            uid = uid,
            userImage = userImage,
            userName = userName,
            name = name
        )
    } else {
      // Looked up once a decode misses a key, then reused by later calls.
      val localConstructor: Constructor<Follower> = this.constructorRef ?:
          Follower::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The false passed for isSelected is ignored because bit 4 of the mask is always set, so the
      // declared default applies.
      localConstructor.newInstance(
          uid,
          userImage,
          userName,
          name,
          false,
          mask0,
          null
      )
    }
    return result!!
  }

  override fun toJson(writer: JsonWriter, value_: Follower?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uid")
    nullableStringAdapter.toJson(writer, value_.uid)
    writer.name("userImage")
    nullableStringAdapter.toJson(writer, value_.userImage)
    writer.name("uname")
    nullableStringAdapter.toJson(writer, value_.userName)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  override fun toString(): String {
    val stringBuilder: StringBuilder = StringBuilder(32)
    stringBuilder.append("GeneratedJsonAdapter(").append("Follower").append(')')
    return stringBuilder.toString()
  }
}
