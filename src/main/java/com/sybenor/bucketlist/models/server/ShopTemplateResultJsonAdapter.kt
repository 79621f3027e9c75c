/*
 * Reads and writes ShopTemplateResult as a JSON object whose result key holds a list of
 * ShopTemplate and whose optional template_type key holds a string. The list is decoded entry by
 * entry through the List<ShopTemplate> adapter from Moshi, which uses the ShopTemplate adapter for
 * each element. A missing or null result fails the read, while an absent template_type leaves the
 * class default. A mask records whether template_type appeared, which picks the plain constructor
 * or a cached reflective one.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ShopTemplateResultJsonAdapter(moshi: Moshi) : JsonAdapter<ShopTemplateResult>() {
    /**
     * Positions 0 and 1 here match the when branches below and mask bits 0 and 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("result", "template_type")

    private val listOfShopTemplateAdapter: JsonAdapter<List<ShopTemplate>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ShopTemplate::class.java), emptySet(),
            "shopTemplateList")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "templateType")

    @Volatile
    private var constructorRef: Constructor<ShopTemplateResult>? = null

    override fun fromJson(reader: JsonReader): ShopTemplateResult {
        reader.beginObject()
        var shopTemplateList: List<ShopTemplate>? = null
        var templateType: String? = null
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An empty array is accepted; only a JSON null fails here, and an absent key fails
                // after the loop.
                0 -> shopTemplateList = listOfShopTemplateAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("shopTemplateList", "result", reader)
                1 -> {
                    templateType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Matches only when template_type was read. For example, a body with just result keeps
        // mask0 at -1 and goes to the reflective constructor, which uses the default for
        // templateType.
        return if (mask0 == 0xfffffffd.toInt()) {
            ShopTemplateResult(
                    shopTemplateList = shopTemplateList ?: throw Util.missingProperty("shopTemplateList",
                            "result", reader),
                    templateType = templateType
            )
        } else {
            // The lookup is stored in the volatile field, so later reads that lack template_type
            // skip reflection.
            val localConstructor: Constructor<ShopTemplateResult> = this.constructorRef ?:
                    ShopTemplateResult::class.java.getDeclaredConstructor(List::class.java,
                            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            val `object` = localConstructor.newInstance(
                    shopTemplateList ?: throw Util.missingProperty("shopTemplateList", "result",
                            reader),
                    templateType,
                    mask0,
                    null
            )
            `object`
        }
    }

    override fun toJson(writer: JsonWriter, value: ShopTemplateResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, in the same order as options.
        writer.beginObject()
        writer.name("result")
        listOfShopTemplateAdapter.toJson(writer, value.shopTemplateList)
        writer.name("template_type")
        nullableStringAdapter.toJson(writer, value.templateType)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("ShopTemplateResult").append(')')
    }
}
