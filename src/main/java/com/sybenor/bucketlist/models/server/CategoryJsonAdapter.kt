/*
 * Converts Category to and from JSON with Moshi for seven keys, leaving the transient isSelected
 * flag out in both directions. fromJson reads the keys in any order and stores each value in a
 * local. It clears that key's bit in an int mask and skips unknown keys. If all seven keys arrived
 * it calls the constructor directly; otherwise it reuses or looks up the cached defaults
 * constructor and passes it the mask. toJson writes the seven keys in declaration order through
 * shared delegate adapters.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CategoryJsonAdapter(moshi: Moshi) : JsonAdapter<Category>() {
    /**
     * Key positions here are the selectName results handled in fromJson, so reordering them means
     * reordering the branches and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("cat_id", "cat_name", "cat_image",
        "unselected_image", "selected_image", "subcategory", "isHidden")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, setOf(),
        "catId")

    private val nullableListOfSubcategoryAdapter: JsonAdapter<List<Subcategory>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Subcategory::class.java), setOf(),
            "subcatList")

    /**
     * Uses the boxed Int type so that a JSON null for "isHidden" is kept as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        setOf(), "isHidden")

    @Volatile
    private var constructorRef: Constructor<Category>? = null

    override fun toString(): String = "GeneratedJsonAdapter(Category)"

    override fun fromJson(reader: JsonReader): Category? {
        var stringVal: String? = null
        var stringVal1: String? = null
        var stringVal2: String? = null
        var stringVal3: String? = null
        var stringVal4: String? = null
        var listVal: List<Subcategory>? = null
        var intVal: Int? = null
        // Bits 0 to 6 track the seven keys; bit 7 stands for isSelected and, having no key, is
        // never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key and its value are both consumed so the loop stays aligned on
                    // the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    stringVal = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    stringVal1 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    stringVal2 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    stringVal3 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    stringVal4 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    listVal = nullableListOfSubcategoryAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    intVal = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 has exactly bits 0 to 6 clear, so a match means every key was read;
        // isSelected is then passed as false.
        if (mask0 == 0xffffff80.toInt()) {
            return Category(stringVal, stringVal1, stringVal2, stringVal3, stringVal4, listVal,
                intVal, false)
        }
        // Some properties were absent: build through the defaults constructor with the mask of read fields.
        var localRef = constructorRef
        if (localRef == null) {
            // The signature lists the eight properties, with the boxed Int for isHidden, then the
            // int mask and the marker type.
            localRef = Category::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Int::class.javaObjectType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
            constructorRef = localRef
        }
        // A body with only "cat_id" and "cat_name" gives mask0 0xfffffffc; bits 2 to 7 stay set,
        // so those six parameters, isSelected included, take Category's declared defaults of null
        // or false.
        return localRef!!.newInstance(stringVal, stringVal1, stringVal2, stringVal3, stringVal4,
            listVal, intVal, false, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: Category?) {
        // Accepts only non-null values; wrap this adapter with nullSafe() to write null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // isSelected is never written, so a value read back always starts with its default of
        // false.
        writer.beginObject()
        writer.name("cat_id")
        nullableStringAdapter.toJson(writer, value_.catId)
        writer.name("cat_name")
        nullableStringAdapter.toJson(writer, value_.catName)
        writer.name("cat_image")
        nullableStringAdapter.toJson(writer, value_.catImage)
        writer.name("unselected_image")
        nullableStringAdapter.toJson(writer, value_.unselectedImage)
        writer.name("selected_image")
        nullableStringAdapter.toJson(writer, value_.selectedImage)
        writer.name("subcategory")
        nullableListOfSubcategoryAdapter.toJson(writer, value_.subcatList)
        writer.name("isHidden")
        nullableIntAdapter.toJson(writer, value_.isHidden)
        writer.endObject()
    }
}
