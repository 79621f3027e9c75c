/*
 * Converts between JSON and ProductVariants for Moshi. fromJson reads thirteen keys through four
 * shared delegate adapters (text, Int, Boolean and list of String) and clears one bit of mask0 for
 * each key it sees. When all thirteen were read, it calls the constructor directly; otherwise it
 * calls the synthetic defaults constructor, which it looks up by reflection and keeps in
 * constructorRef. toJson writes the thirteen keys back in a fixed order, so the options list, when
 * indices, mask bits, constructor parameter types and argument lists must keep the same order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ProductVariantsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductVariants>() {
  /**
   * The position of each name here is the index selectName returns; InStock and in_stock differ in
   * case and underscore, so each matches its own entry.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("variant_id", "price",
      "discount_percentage", "discount_price", "variant_name", "current_quantity", "option1",
      "option2", "option3", "InStock", "in_stock", "out_stock", "product_image_lists")

  /**
   * Serves all nine text keys, from variant_id through InStock.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "variantId")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "currentQuantity")

  /**
   * Serves both in_stock and out_stock; each is decoded and stored separately.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "in_stock")

  /**
   * Decodes product_image_lists; in the direct branch the result is cast to MutableList<String?>?
   * for the constructor call.
   */
  private val nullableListOfNullableStringAdapter: JsonAdapter<List<String?>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "productImageList")

  @Volatile
  private var constructorRef: Constructor<ProductVariants>? = null

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("ProductVariants").append(')') }

  public override fun fromJson(reader: JsonReader): ProductVariants {
    var variantId: String? = null
    var price: String? = null
    var discountPercentage: String? = null
    var discountPrice: String? = null
    var variantName: String? = null
    var currentQuantity: Int? = null
    var option1: String? = null
    var option2: String? = null
    var option3: String? = null
    var InStock: String? = null
    var in_stock: Boolean? = null
    var out_stock: Boolean? = null
    var productImageList: List<String?>? = null
    // Key index i clears bit 2^i, from 1 for variant_id up to 4096 for product_image_lists, so any
    // of the low thirteen bits left set names an absent key; a duplicated key overwrites its
    // variable and clears the same bit again, which changes nothing.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          variantId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          price = stringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          discountPercentage = stringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          discountPrice= stringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          variantName = stringAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          currentQuantity = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (32.inv())
        }
        6 -> {
          option1 = stringAdapter.fromJson(reader)
          mask0 = mask0 and (64.inv())
        }
        7 -> {
          option2 = stringAdapter.fromJson(reader)
          mask0 = mask0 and (128.inv())
        }
        8 -> {
          option3 = stringAdapter.fromJson(reader)
          mask0 = mask0 and (256.inv())
        }
        9 -> {
          InStock = stringAdapter.fromJson(reader)
          mask0 = mask0 and (512.inv())
        }
        10 -> {
          in_stock = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (1024.inv())
        }
        11 -> {
          out_stock = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and (2048.inv())
        }
        12 -> {
          productImageList = nullableListOfNullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (4096.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys, including names whose case differs from the entries in options, are
          // skipped together with their whole value.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffe000 is -1 with the thirteen low bits cleared; for example, JSON holding only price
    // and in_stock gives mask0 = -1 and ~2 and ~1024 = 0xfffffbfd, so the reflective branch runs
    // and the other eleven properties keep their null defaults.
    if (mask0 == 0xffffe000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return ProductVariants(
        variantId = variantId,
        price = price,
        discountPercentage = discountPercentage,
        discountPrice = discountPrice,
        variantName = variantName,
        currentQuantity = currentQuantity,
        option1 = option1,
        option2 = option2,
        option3 = option3,
        InStock = InStock,
        in_stock = in_stock,
        out_stock = out_stock,
        productImageList = productImageList as MutableList<String?>?
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ProductVariants> = this.constructorRef ?:
          ProductVariants::class.java.getDeclaredConstructor(*arrayOf(
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaObjectType,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Boolean::class.javaObjectType,
          Boolean::class.javaObjectType,
          List::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      )
      ).also {
        // The parameter types above are the thirteen property types in declaration order, then one
        // primitive Int mask, then the marker type; Kotlin adds one mask per group of up to 32
        // defaulted parameters, so one is enough here.
        this.constructorRef = it
      }
      // mask0 passes the bits still set so the constructor puts defaults in those slots, and null
      // fills the marker parameter, which only gives this synthetic constructor its distinct
      // signature.
      return localConstructor.newInstance(
          variantId, // 1: variantId
          price, // 2: price
          discountPercentage, // 3: discountPercentage
          discountPrice, // 4: discountPrice
          variantName, // 5: variantName
          currentQuantity, // 6: currentQuantity
          option1, // 7: option1
          option2, // 8: option2
          option3, // 9: option3
          InStock, // 10: InStock
          in_stock, // 11: in_stock
          out_stock, // 12: out_stock
          productImageList, // 13: productImageList
          mask0, // 14: mask0
          null // 15: DefaultConstructorMarker
  )
    }
  }

  /**
   * A null value throws; otherwise all thirteen keys are written, including InStock and both stock
   * flags, and the writer's serializeNulls setting decides whether the keys of null properties
   * appear.
   */
  public override fun toJson(writer: JsonWriter, value_: ProductVariants?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("variant_id")
    stringAdapter.toJson(writer, value_.variantId)
    writer.name("price")
    stringAdapter.toJson(writer, value_.price)
    writer.name("discount_percentage")
    stringAdapter.toJson(writer, value_.discountPercentage)
    writer.name("discount_price")
    stringAdapter.toJson(writer, value_.discountPrice)
    writer.name("variant_name")
    stringAdapter.toJson(writer, value_.variantName)
    writer.name("current_quantity")
    nullableIntAdapter.toJson(writer, value_.currentQuantity)
    writer.name("option1")
    stringAdapter.toJson(writer, value_.option1)
    writer.name("option2")
    stringAdapter.toJson(writer, value_.option2)
    writer.name("option3")
    stringAdapter.toJson(writer, value_.option3)
    writer.name("InStock")
    stringAdapter.toJson(writer, value_.InStock)
    writer.name("in_stock")
    nullableBooleanAdapter.toJson(writer, value_.in_stock)
    writer.name("out_stock")
    nullableBooleanAdapter.toJson(writer, value_.out_stock)
    writer.name("product_image_lists")
    nullableListOfNullableStringAdapter.toJson(writer, value_.productImageList)
    writer.endObject()
  }
}
