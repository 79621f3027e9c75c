/*
 * Converts MenuCategory to and from JSON with Moshi, reusing one adapter per field type. fromJson
 * clears one bit of a mask for each of the seven keys it reads. When all seven were present it
 * calls the primary constructor. Otherwise it calls the Kotlin default-arguments constructor
 * through reflection, passing the mask so missing fields take their declared defaults. toJson
 * writes all seven keys in a fixed order.
 */
package com.sybenor.bucketlist.hamBurgerMenu

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MenuCategoryJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MenuCategory>() {
  /**
   * selectName returns the position in this list, so the order must match the branches of the when
   * in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "tag_name",
      "handle", "id", "image", "tag_values", "isSelected")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Parameterized as List<MenuCategory>, so nested tag_values entries are read by whatever
   * MenuCategory adapter this moshi instance supplies.
   */
  private val listAdapter: JsonAdapter<List<MenuCategory>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MenuCategory::class.java), emptySet(),
      "tag_values")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isSelected")

  /**
   * Cached after the first reflective lookup; volatile makes the cached value visible to other
   * threads, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MenuCategory>? = null

  override fun fromJson(reader: JsonReader): MenuCategory {
    var name: String? = null
    var tagName: String? = null
    var handle: String? = null
    var id: String? = null
    var image: String? = null
    var tagValues: List<MenuCategory>? = null
    var isSelected: Boolean? = false
    // Starts with all bits set, and each key read clears its own bit. Reading only name and id
    // gives 0xffffffff and 0xfffffffe and 0xfffffff7 = 0xfffffff6.
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped, both name and value, without failing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          name = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          tagName = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          handle = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          id = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          image = stringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          tagValues = listAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          // A JSON null for isSelected throws instead of falling back to false.
          isSelected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSelected", "isSelected",
              reader)
          mask = mask and 0xffffffbf.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 means the low seven bits are all cleared, that is, every key was present.
    return if (mask == 0xffffff80.toInt()) {
      MenuCategory(
          name = name,
          tag_name = tagName,
          handle = handle,
          id = id,
          image = image,
          tag_values = tagValues,
          isSelected = isSelected!!
      )
    } else {
      // The synthetic constructor takes the seven values, then the mask and a marker; for each set
      // bit it uses that parameter's default.
      val localConstructor: Constructor<MenuCategory> = this.constructorRef ?:
          MenuCategory::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, List::class.java,
              Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // The trailing null fills the marker parameter.
      localConstructor.newInstance(
          name,
          tagName,
          handle,
          id,
          image,
          tagValues,
          isSelected,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: MenuCategory?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("tag_name")
    stringAdapter.toJson(writer, value.tag_name)
    writer.name("handle")
    stringAdapter.toJson(writer, value.handle)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("image")
    stringAdapter.toJson(writer, value.image)
    writer.name("tag_values")
    listAdapter.toJson(writer, value.tag_values)
    writer.name("isSelected")
    booleanAdapter.toJson(writer, value.isSelected)
    writer.endObject()
  }

  override fun toString(): String = buildString {
    append("GeneratedJsonAdapter(")
    append("MenuCategory")
    append(')')
  }
}
