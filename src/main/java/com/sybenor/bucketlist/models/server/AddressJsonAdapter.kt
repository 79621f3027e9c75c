/*
 * Maps between a JSON object and Address for Moshi, reading eleven keys into nullable strings.
 * fromJson collects values in any order and clears one bitmask bit for each key it sees. It then
 * builds the result through the plain constructor when all keys were present, or otherwise through
 * a reflected default-arguments constructor. toJson writes all eleven keys in a fixed order. The
 * options list, the when branches, the mask bits and the constructor arguments must stay aligned
 * index for index.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressJsonAdapter(moshi: Moshi) : JsonAdapter<Address>() {
  /**
   * selectName returns the index in this list, so full_name gives 10 and bit 0x400.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("contact_number", "address",
      "address_id", "firstname", "lastname", "land_mark", "pincode", "city", "email", "state",
      "full_name")

  /**
   * One String adapter serves every field; the name argument only labels it.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "contactNumber")

  /**
   * Found by reflection the first time it is needed, then reused.
   */
  @Volatile
  private var constructorRef: Constructor<Address>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("Address").append(')') }

  override fun fromJson(reader: JsonReader): Address {
    var contactNumber: String? = null
    var address: String? = null
    var addressId: String? = null
    var firstName: String? = null
    var lastName: String? = null
    var landMark: String? = null
    var pincode: String? = null
    var city: String? = null
    var email: String? = null
    var state: String? = null
    var fullName: String? = null
    // Bit n stays set while key n is absent; a key holding JSON null still clears its bit, so that
    // property becomes null rather than its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          contactNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          address = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          addressId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          firstName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          lastName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          landMark = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          pincode = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          city = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          state = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          fullName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        -1 -> {
          // Unknown keys get -1; both name and value are skipped so the reader lands on the next
          // key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All eleven fields present: call the primary constructor, otherwise fall back to defaults.
    return if (mask0 == -2048) {
      Address(
          contactNumber = contactNumber,
          address = address,
          addressId = addressId,
          firstName = firstName,
          lastName = lastName,
          landMark = landMark,
          pincode = pincode,
          city = city,
          email = email,
          state = state,
          fullName2 = fullName
      )
    } else {
      // Kotlin's synthetic constructor takes the values, then the mask, where a set bit means use
      // that parameter's default, then Moshi's marker type, passed as null.
      val localConstructor: Constructor<Address> = this.constructorRef ?:
          Address::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          contactNumber,
          address,
          addressId,
          firstName,
          lastName,
          landMark,
          pincode,
          city,
          email,
          state,
          fullName,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: Address?) {
    // Null is refused; wrap the adapter with nullSafe() to write JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Whether null properties appear in the output depends on the writer's serializeNulls setting.
    writer.name("contact_number")
    nullableStringAdapter.toJson(writer, value.contactNumber)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value.address)
    writer.name("address_id")
    nullableStringAdapter.toJson(writer, value.addressId)
    writer.name("firstname")
    nullableStringAdapter.toJson(writer, value.firstName)
    writer.name("lastname")
    nullableStringAdapter.toJson(writer, value.lastName)
    writer.name("land_mark")
    nullableStringAdapter.toJson(writer, value.landMark)
    writer.name("pincode")
    nullableStringAdapter.toJson(writer, value.pincode)
    writer.name("city")
    nullableStringAdapter.toJson(writer, value.city)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value.email)
    writer.name("state")
    nullableStringAdapter.toJson(writer, value.state)
    writer.name("full_name")
    // The property is named fullName2 in Address but goes out as full_name, matching what fromJson
    // reads.
    nullableStringAdapter.toJson(writer, value.fullName2)
    writer.endObject()
  }
}
