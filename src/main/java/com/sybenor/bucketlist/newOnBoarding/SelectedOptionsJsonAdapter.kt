/*
 * Moshi adapter that converts SelectedOptions to and from a JSON object whose four keys each hold
 * a list of Long. Reading matches keys against a prebuilt options table and parses every list with
 * one shared adapter. It records in a bit mask which keys appeared. When all four appeared, the
 * data class constructor is called directly. Otherwise the Kotlin default-argument constructor is
 * looked up once by reflection, cached, and given the mask so absent fields take their defaults.
 * Writing emits all four keys in a fixed order.
 */
package com.sybenor.bucketlist.newOnBoarding

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SelectedOptionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SelectedOptions>() {
  /**
   * The index order here is what selectName returns, and it must match the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("gender_id",
      "age_group_id", "category_id", "languages")

  private val longListAdapter: JsonAdapter<List<Long>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
      emptySet(), "gender_id")

  public override fun toString(): String = "GeneratedJsonAdapter(SelectedOptions)"

  @Volatile
  private var constructorRef: Constructor<SelectedOptions>? = null

  public override fun fromJson(reader: JsonReader): SelectedOptions? {
    var genderIds: List<Long>? = null
    var ageGroupIds: List<Long>? = null
    var categoryIds: List<Long>? = null
    var languages: List<Long>? = null
    // Starts with all bits set, and bit n is cleared when option n is read, even if its value is
    // JSON null. Example: with only gender_id and languages present the mask ends as 0xfffffff6,
    // so bits 1 and 2 tell the default constructor to default age_group_id and category_id.
    var mask0 = -1
    reader.beginObject()

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values instead of failing the read.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          genderIds  = longListAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          ageGroupIds  = longListAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          categoryIds  = longListAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          languages  = longListAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
      }
    }

    reader.endObject()
    if (mask0 == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return SelectedOptions(
        gender_id = genderIds,
        age_group_id = ageGroupIds,
        category_id = categoryIds,
        languages = languages
      )
    }
    // Some values are missing, use the synthetic constructor that applies the defaults
    val localConstructor: Constructor<SelectedOptions> = this.constructorRef
        ?: SelectedOptions::class.java.getDeclaredConstructor(
        List::class.java,
        List::class.java,
        List::class.java,
        List::class.java,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    return localConstructor.newInstance(genderIds,
        ageGroupIds,
        categoryIds,
        languages,
        mask0,
        null)
  }

  public override fun toJson(writer: JsonWriter, value_: SelectedOptions?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("gender_id")
    longListAdapter.toJson(writer, value_.gender_id)
    writer.name("age_group_id")
    longListAdapter.toJson(writer, value_.age_group_id)
    writer.name("category_id")
    longListAdapter.toJson(writer, value_.category_id)
    writer.name("languages")
    longListAdapter.toJson(writer, value_.languages)
    writer.endObject()
  }
}
