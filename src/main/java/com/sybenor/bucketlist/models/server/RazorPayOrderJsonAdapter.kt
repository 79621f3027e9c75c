/*
 * Converts RazorPayOrder to and from JSON with Moshi. fromJson walks the object's keys, matches
 * each against the option list by index, and decodes values with one shared boolean adapter and
 * one shared nullable-string adapter. It clears one bit of a presence mask per key found. After
 * the object ends, the mask decides between the plain constructor and a defaults constructor found
 * by reflection and cached across calls. toJson writes all eight keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RazorPayOrderJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RazorPayOrder>() {
  /**
   * Position in this list is what the when branches in fromJson match on: 0 is success and 7 is
   * phoneNumber, so reordering entries without renumbering the branches would put values into the
   * wrong fields. The last two keys are the bare property names because the model gives them no
   * Json name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("success", "rzp_order_id",
      "order_id", "amount", "currency", "message", "email", "phoneNumber")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "success")

  /**
   * Shared by all seven string fields, although it is created under the name of the first.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "razorPayOrderId")

  /**
   * Defaults constructor, looked up on first need and reused after that; Volatile lets other
   * threads see it, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<RazorPayOrder>? = null

  override fun fromJson(reader: JsonReader): RazorPayOrder {
    var success: Boolean? = false
    var razorPayOrderId: String? = null
    var orderId: String? = null
    var amount: String? = null
    var currency: String? = null
    var message: String? = null
    var email: String? = null
    var phoneNumber: String? = null
    // Presence mask: every bit starts set and bit n is cleared when key n is read, so any bit
    // still set marks a field that needs its declared default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys and their values are skipped, so extra fields do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for success is rejected rather than falling back to false, so success is
          // non-null whenever bit 0 is cleared, which the later success!! relies on.
          success = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("success", "success", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          razorPayOrderId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          orderId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          amount = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          currency = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          message = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
        6 -> {
          email = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 64.inv()
        }
        7 -> {
          phoneNumber = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 128.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffff00 has its low eight bits all cleared, meaning all eight keys appeared and no
    // defaults are needed.
    if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RazorPayOrder(
          success = success!!,
          razorPayOrderId = razorPayOrderId,
          orderId = orderId,
          amount = amount,
          currency = currency,
          message = message,
          email = email,
          phoneNumber = phoneNumber
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<RazorPayOrder> = this.constructorRef ?:
          RazorPayOrder::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
              String::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Set bits in mask0 tell the defaults constructor to use declared defaults. For example, if
      // only success and rzp_order_id are present, mask0 is 0xfffffffc and bits 2 to 7 select
      // defaults for the other six fields. The trailing null fills the marker parameter.
      return localConstructor.newInstance(
          success,
          razorPayOrderId,
          orderId,
          amount,
          currency,
          message,
          email,
          phoneNumber,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: RazorPayOrder?) {
    // A null value is refused here; wrapping the adapter with nullSafe deals with null before this
    // point.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written on each call, null values included, and the writer decides how those
    // nulls appear.
    writer.name("success")
    booleanAdapter.toJson(writer, value_.success)
    writer.name("rzp_order_id")
    nullableStringAdapter.toJson(writer, value_.razorPayOrderId)
    writer.name("order_id")
    nullableStringAdapter.toJson(writer, value_.orderId)
    writer.name("amount")
    nullableStringAdapter.toJson(writer, value_.amount)
    writer.name("currency")
    nullableStringAdapter.toJson(writer, value_.currency)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("email")
    nullableStringAdapter.toJson(writer, value_.email)
    writer.name("phoneNumber")
    nullableStringAdapter.toJson(writer, value_.phoneNumber)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RazorPayOrder").append(')') }
}
