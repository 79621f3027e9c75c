/*
 * Converts between JSON and ProductListResponse for Moshi, reading result, error and total_product
 * through delegate adapters. fromJson records in a bit mask which of the three keys appeared. When
 * all three did, it calls the constructor directly; otherwise it calls the reflective defaults
 * constructor cached in constructorRef. toJson writes the three keys back in the same order.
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
class ProductListResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductListResponse>() {
  /**
   * The indices 0, 1 and 2 that selectName returns map to result, error and total_product in the
   * when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result", "error",
      "total_product")

  private val nullableListOfProductListAdapter: JsonAdapter<List<Product>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Product::class.java), emptySet(),
      "data")

  private val nullableErrorAdapter: JsonAdapter<Error?> = moshi.adapter(Error::class.java,
      emptySet(), "error")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "totalProduct")

  @Volatile
  private var constructorRef: Constructor<ProductListResponse>? = null

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ProductListResponse").append(')') }

  public override fun fromJson(reader: JsonReader): ProductListResponse {
    var data: List<Product>? = null
    var error: Error? = null
    var totalProduct: Int? = null
    // The key bits 1, 2 and 4 belong to result, error and total_product, and 0xfffffff8 below
    // means all three were read; for example, with only result present mask0 ends at 0xfffffffe,
    // so error and totalProduct take their defaults through the reflective constructor.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = nullableListOfProductListAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          error = nullableErrorAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          totalProduct = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // In the direct branch the decoded List is cast to MutableList; both are java.util.List at
    // runtime, so the cast converts nothing and the same list object is passed on.
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return ProductListResponse(
        data = data as MutableList<Product>?,
        error = error,
        totalProduct = totalProduct
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ProductListResponse> = this.constructorRef ?:
          ProductListResponse::class.java.getDeclaredConstructor(*arrayOf(
          List::class.java,
          Error::class.java,
          Int::class.javaObjectType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      )
      ).also {
        // Cached after the first lookup; the parameter types list the three properties, then the
        // Int default mask and the marker type, in constructor order.
        this.constructorRef = it
      }
      return localConstructor.newInstance(
          data, // 1: data
          error, // 2: error
          totalProduct, // 3: totalProduct
          mask0, // 4: mask0
          null // 5: DefaultConstructorMarker
  )
    }
  }

  /**
   * A null value throws; otherwise all three keys are written, and the writer's serializeNulls
   * setting decides whether keys holding null appear.
   */
  public override fun toJson(writer: JsonWriter, value_: ProductListResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    nullableListOfProductListAdapter.toJson(writer, value_.data)
    writer.name("error")
    nullableErrorAdapter.toJson(writer, value_.error)
    writer.name("total_product")
    nullableIntAdapter.toJson(writer, value_.totalProduct)
    writer.endObject()
  }
}
