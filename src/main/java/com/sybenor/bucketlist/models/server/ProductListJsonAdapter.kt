/*
 * Converts between JSON objects and ProductList values for Moshi. fromJson reads each recognised
 * key through a delegate adapter for its type and records in a bit mask which of the six keys it
 * saw. When all six were seen, it calls the ProductList constructor directly. Otherwise it calls
 * the synthetic defaults constructor, which it finds by reflection and caches in constructorRef.
 * toJson writes all six keys back in a fixed order, so the key list in options, the when branches,
 * the mask bits and both constructor argument lists must keep the same order.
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
class ProductListJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductList>() {
  /**
   * selectName returns the position of a key in this list, or -1 when the key is not in it, so the
   * order here fixes the indices matched by the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("buy_more_product_msg_web",
      "collection_id", "buy_more_product_msg_app", "bulk_buy_msg", "is_offer_applied",
      "products")

  /**
   * One String adapter serves all four text keys, even though it was requested under the first
   * key's property name.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "buyMoreProductMsgWeb")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "isOfferApplied")

  private val nullableListOfProductAdapter: JsonAdapter<List<Product>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Product::class.java), emptySet(),
      "productList")

  @Volatile
  private var constructorRef: Constructor<ProductList>? = null

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ProductList").append(')') }

  public override fun fromJson(reader: JsonReader): ProductList {
    var buyMoreProductMsgWeb: String? = null
    var collectionId: String? = null
    var buyMoreProductMsgApp: String? = null
    var bulkBuyMsg: String? = null
    var isOfferApplied: Int? = null
    var productList: List<Product>? = null
    // Starts with all 32 bits set, and each known key clears its own bit (1, 2, 4, 8, 16, 32 in
    // key order), so a low bit still set means that key never appeared and its constructor default
    // applies; a repeated key overwrites its variable and clears the same bit again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          buyMoreProductMsgWeb = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          collectionId = stringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          buyMoreProductMsgApp = stringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          bulkBuyMsg = stringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          isOfferApplied = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (16.inv())
        }
        5 -> {
          productList = nullableListOfProductAdapter.fromJson(reader)
          mask0 = mask0 and (32.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including nested objects or arrays, so an unknown
          // key never stops parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when all six low bits are cleared; for example, JSON with only collection_id and
    // products leaves mask0 = -1 and ~2 and ~32 = 0xffffffdd, so the reflective branch runs and
    // the other four properties take their defaults.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ProductList(
        buyMoreProductMsgWeb = buyMoreProductMsgWeb,
        collectionId = collectionId,
        buyMoreProductMsgApp = buyMoreProductMsgApp,
        bulkBuyMsg = bulkBuyMsg,
        isOfferApplied = isOfferApplied,
        productList = productList
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ProductList> = this.constructorRef ?:
          ProductList::class.java.getDeclaredConstructor(*arrayOf(
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaObjectType,
          List::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      )
      ).also {
        // getDeclaredConstructor runs only while the cache is empty; two threads decoding at the
        // same moment may each do the lookup before either one stores it.
        this.constructorRef = it
      }
      // The arguments follow the parameter types above: first the six values, then mask0 so that
      // the constructor applies defaults wherever a bit is still set, then null for the marker
      // parameter.
      return localConstructor.newInstance(
          buyMoreProductMsgWeb, // 1: buyMoreProductMsgWeb
          collectionId, // 2: collectionId
          buyMoreProductMsgApp, // 3: buyMoreProductMsgApp
          bulkBuyMsg, // 4: bulkBuyMsg
          isOfferApplied, // 5: isOfferApplied
          productList, // 6: productList
          mask0, // 7: mask0
          null // 8: DefaultConstructorMarker
  )
    }
  }

  /**
   * Every key is written whether its property is null or not; the writer's serializeNulls setting
   * decides whether the keys of null properties appear in the output.
   */
  public override fun toJson(writer: JsonWriter, value_: ProductList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("buy_more_product_msg_web")
    stringAdapter.toJson(writer, value_.buyMoreProductMsgWeb)
    writer.name("collection_id")
    stringAdapter.toJson(writer, value_.collectionId)
    writer.name("buy_more_product_msg_app")
    stringAdapter.toJson(writer, value_.buyMoreProductMsgApp)
    writer.name("bulk_buy_msg")
    stringAdapter.toJson(writer, value_.bulkBuyMsg)
    writer.name("is_offer_applied")
    nullableIntAdapter.toJson(writer, value_.isOfferApplied)
    writer.name("products")
    nullableListOfProductAdapter.toJson(writer, value_.productList)
    writer.endObject()
  }
}
