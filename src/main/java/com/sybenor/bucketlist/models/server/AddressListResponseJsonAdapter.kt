/*
 * Reads and writes AddressListResponse for Moshi. "result" is required and parsed as a list of
 * Address through a delegated adapter, while "error" is optional. fromJson tracks only the
 * optional key in its mask and picks the plain or the default-arguments constructor from it.
 * toJson always writes both keys.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AddressListResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("result", "error")

  /**
   * Asks Moshi for a List<Address> adapter, which in turn uses an Address adapter for each
   * element.
   */
  private val listOfAddressAdapter: JsonAdapter<List<Address>> =
      moshi.adapter<List<Address>>(Types.newParameterizedType(MutableList::class.java,
      Address::class.java), emptySet(), "data")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter<Error?>(Error::class.java,
      emptySet(), "error")

  @Volatile
  private var constructorRef: Constructor<AddressListResponse>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AddressListResponse").append(')') }

  override fun fromJson(reader: JsonReader): AddressListResponse {
    var data: List<Address>? = null
    var error: Error? = null
    // Only bit 1 is ever cleared, for "error", so -3 means it was read and -1 means it was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here fails at once, and a missing key fails later via missingProperty, so
          // both cases throw instead of yielding an empty list.
          data = listOfAddressAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "result", reader)
        }
        1 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // "error" present: call the primary constructor, otherwise fall back to its default.
    return if (mask0 == -3) {
      AddressListResponse(
          data = data ?: throw Util.missingProperty("data_", "result", reader),
          error = error
      )
    } else {
      // The lookup is cached in constructorRef; data is still checked for non-null here because it
      // has no default to fall back on.
      val localConstructor: Constructor<AddressListResponse> = this.constructorRef ?:
          AddressListResponse::class.java.getDeclaredConstructor(List::class.java, Error::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          data ?: throw Util.missingProperty("data_", "result", reader),
          error,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AddressListResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    listOfAddressAdapter.toJson(writer, value.data)
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value.error)
    writer.endObject()
  }
}
