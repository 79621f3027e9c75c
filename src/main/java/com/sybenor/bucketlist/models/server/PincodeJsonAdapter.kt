/*
 * Maps Pincode to and from a JSON object with "city_name", "state_name" and "region_id", all read
 * and written by one shared nullable String adapter. fromJson clears one mask bit per key seen. It
 * calls the plain constructor when all three were seen and otherwise uses the reflective defaults
 * constructor, cached after first use. toJson writes the three keys in that fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PincodeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Pincode>() {
  private val options: JsonReader.Options = JsonReader.Options.of("city_name", "state_name",
      "region_id")

  /**
   * One adapter serves all three properties because they share the type String?.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "cityName")

  @Volatile
  private var constructorRef: Constructor<Pincode>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Pincode)"

  override fun fromJson(reader: JsonReader): Pincode {
    var cityName: String? = null
    var stateName: String? = null
    var regionId: String? = null
    // Each cleared bit marks a property that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, and its bit stays cleared either way.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          cityName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000001).inv()
        }
        1 -> {
          stateName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000002).inv()
        }
        2 -> {
          regionId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (0x00000004).inv()
        }
      }
    }
    reader.endObject()
    
    // Clearing bits 0, 1 and 2 from -1 gives -8. If "region_id" is missing, the mask is -4 because
    // bit 2 is still set. The defaults constructor then keeps regionId at its default while taking
    // the other two as read.
    if (mask0 == -8) {
      return Pincode(cityName = cityName, stateName = stateName, regionId = regionId)
    }
    // Some properties are missing: use the synthetic defaults constructor
    val localConstructor = constructorRef
    return if (localConstructor == null) {
      // The argument order is the three properties, the mask, then the marker, matching the
      // newInstance calls.
      val constructor = Pincode::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructor
      constructor.newInstance(cityName, stateName, regionId, mask0, null)
    } else {
      localConstructor.newInstance(cityName, stateName, regionId, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Pincode?) {
    value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("city_name")
    nullableStringAdapter.toJson(writer, value_.cityName)
    writer.name("state_name")
    nullableStringAdapter.toJson(writer, value_.stateName)
    writer.name("region_id")
    nullableStringAdapter.toJson(writer, value_.regionId)
    writer.endObject()
  }
}
