/*
 * Converts MenuCategoryResponse to a JSON object with one "result" key and back, leaving the list
 * elements to an adapter for List<MenuCategory> taken from the Moshi instance. fromJson records in
 * a bitmask which keys appeared. It then builds the object directly or through the Kotlin
 * defaults-aware constructor, which is looked up by reflection and cached. toJson writes the same
 * key back.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.sybenor.bucketlist.hamBurgerMenu.MenuCategory
import java.lang.reflect.Constructor

class MenuCategoryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MenuCategoryResponse>() {
    /**
     * selectName returns the position of a name in this list, so the order here must match the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val nullableListOfMenuCategoryAdapter: JsonAdapter<List<MenuCategory>?> =
            moshi.adapter<List<MenuCategory>?>(Types.newParameterizedType(List::class.java,
                    MenuCategory::class.java), emptySet(), "listMenuCategory")

    /**
     * Volatile so a constructor cached by one thread is seen by others; two threads racing on the
     * first lookup both store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<MenuCategoryResponse>? = null

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("MenuCategoryResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): MenuCategoryResponse {
        var listMenuCategory: List<MenuCategory>? = null
        // Starts with every bit set; reading "result" clears bit 0, so afterwards the mask is
        // 0xfffffffe.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    listMenuCategory = nullableListOfMenuCategoryAdapter.fromJson(reader)
                    mask0 = mask0 and (0xfffffffe.toInt())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any bit still set marks a missing key, and the defaults constructor then fills that
        // parameter with its declared null.
        if (mask0 == 0xfffffffe.toInt()) {
            return MenuCategoryResponse(
                    listMenuCategory = listMenuCategory
            )
        } else {
            val localConstructor: Constructor<MenuCategoryResponse> =
                    this.constructorRef ?: MenuCategoryResponse::class.java.getDeclaredConstructor(
                            List::class.java,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    listMenuCategory,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MenuCategoryResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        nullableListOfMenuCategoryAdapter.toJson(writer, value.listMenuCategory)
        writer.endObject()
    }
}
