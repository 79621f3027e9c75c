/*
 * Converts between JSON objects and TrackingDetails, using one adapter per value type that is
 * obtained from Moshi at construction and reused for every property of that type. fromJson walks
 * the object's keys and matches each against options to pick the property and its value adapter.
 * It stores the value in a local and clears the matching bit of mask0, while unknown keys are
 * skipped. After the object ends, the mask decides between the normal constructor and the cached
 * constructor that fills in defaults. toJson writes all thirteen keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TrackingDetailsJsonAdapter(
	moshi: Moshi
) : JsonAdapter<TrackingDetails>() {
	/**
	 * The position of each name here is the index selectName returns below and the bit cleared in
	 * mask0. Reordering or inserting names must therefore be matched in both the when branches and
	 * the constructor arguments.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("tracking_id",
			"order_id", "app_order_id", "brand_name", "order_created_on",
			"order_track", "estimated_delivery_on", "current_order_state",
			"payment_status", "products", "address", "faq", "is_cod_verified")

	/**
	 * Shared by all nine String properties.
	 */
	private val nullableStringAdapter: JsonAdapter<String?> =
			moshi.adapter(String::class.java, emptySet(), "trackingID")

	private val nullableListOfOrderTrackAdapter: JsonAdapter<List<OrderTrack>?> =
			moshi.adapter(Types.newParameterizedType(List::class.java,
			OrderTrack::class.java), emptySet(), "orderTrack")

	private val nullableListOfProductAdapter: JsonAdapter<List<Product>?> =
			moshi.adapter(Types.newParameterizedType(List::class.java, Product::class.java), emptySet(),
			"products")

	private val nullableAddressAdapter: JsonAdapter<Address?> = moshi.adapter(Address::class.java,
			emptySet(), "address")

	/**
	 * Uses the boxed Integer type so the adapter can return null.
	 */
	private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
			emptySet(), "isCodVerified")

	/**
	 * Looked up the first time an object lacks some key and reused afterwards; volatile so other
	 * threads see the cached value.
	 */
	@Volatile
	private var constructorRef: Constructor<TrackingDetails>? = null

	override fun toString(): String = "GeneratedJsonAdapter(TrackingDetails)"

	override fun fromJson(reader: JsonReader): TrackingDetails? {
		var trackingID: String? = null
		var orderID: String? = null
		var appOrderId: String? = null
		var brandName: String? = null
		var orderCreatedOn: String? = null
		var orderTrack: List<OrderTrack>? = null
		var estimatedDeliveryON: String? = null
		var currentOrderState: String? = null
		var paymentStatus: String? = null
		var products: List<Product>? = null
		var address: Address? = null
		var faq: String? = null
		var isCodVerified: Int? = null

		// Starts with all 32 bits set; key index k clears bit k, that is 1 shl k, so the low 13
		// bits record which keys were read. A repeated key overwrites the earlier value and leaves
		// its bit cleared.
		var mask0 = -1
		reader.beginObject()

		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> {
					trackingID = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and (1.inv())
				}
				1 -> {
					orderID = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and (2.inv())
				}
				2 -> {
					appOrderId = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and (4.inv())
				}
				3 -> {
					brandName = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and (8.inv())
				}
				4 -> {
					orderCreatedOn = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and (16.inv())
				}
				5 -> {
					orderTrack = nullableListOfOrderTrackAdapter.fromJson(reader)
					mask0 = mask0 and (32.inv())
				}
				6 -> {
					estimatedDeliveryON = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and (64.inv())
				}
				7 -> {
					currentOrderState = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and (128.inv())
				}
				8 -> {
					paymentStatus = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and (256.inv())
				}
				9 -> {
					products = nullableListOfProductAdapter.fromJson(reader)
					mask0 = mask0 and (512.inv())
				}
				10 -> {
					address = nullableAddressAdapter.fromJson(reader)
					mask0 = mask0 and (1024.inv())
				}
				11 -> {
					faq = nullableStringAdapter.fromJson(reader)
					mask0 = mask0 and (2048.inv())
				}
				12 -> {
					isCodVerified = nullableIntAdapter.fromJson(reader)
					mask0 = mask0 and (4096.inv())
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()

		// 0xffffe000 is -1 with the low 13 bits cleared, which is reached only when every one of
		// the 13 keys appeared, even with a JSON null value. If, say, only "faq" is missing, bit
		// 11 stays set and the mask is 0xffffe800, which sends control to the reflective branch.
		return if (mask0 == 0xffffe000.toInt()) {
			// All parameters are present.
			TrackingDetails(
				trackingID = trackingID,
				orderID = orderID,
				appOrderId = appOrderId,
				brandName = brandName,
				orderCreatedOn = orderCreatedOn,
				orderTrack = orderTrack,
				estimatedDeliveryON = estimatedDeliveryON,
				currentOrderState = currentOrderState,
				paymentStatus = paymentStatus,
				products = products,
				address = address,
				faq = faq,
				isCodVerified = isCodVerified
			)
		} else {
			// The parameter list is the 13 property types in declaration order, then an int mask
			// and the default-constructor marker. It must match the data class's constructor, or
			// the lookup throws NoSuchMethodException.
			val localConstructor: Constructor<TrackingDetails> = this.constructorRef ?:
				TrackingDetails::class.java.getDeclaredConstructor(String::class.java,
				String::class.java, String::class.java, String::class.java,
				String::class.java, List::class.java, String::class.java, String::class.java,
				String::class.java, List::class.java, Address::class.java, String::class.java,
				Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
					this.constructorRef = it
				}
			// Properties whose bit is still set in mask0 get their declared default, which is null
			// for every property, instead of the passed local; the marker argument is null.
			localConstructor.newInstance(
				trackingID,
				orderID,
				appOrderId,
				brandName,
				orderCreatedOn,
				orderTrack,
				estimatedDeliveryON,
				currentOrderState,
				paymentStatus,
				products,
				address,
				faq,
				isCodVerified,
				mask0,
				null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value_: TrackingDetails?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		// Every key is written, including those whose value is null; whether nulls appear in the
		// output depends on the writer's settings.
		writer.beginObject()
		writer.name("tracking_id")
		nullableStringAdapter.toJson(writer, value_.trackingID)
		writer.name("order_id")
		nullableStringAdapter.toJson(writer, value_.orderID)
		writer.name("app_order_id")
		nullableStringAdapter.toJson(writer, value_.appOrderId)
		writer.name("brand_name")
		nullableStringAdapter.toJson(writer, value_.brandName)
		writer.name("order_created_on")
		nullableStringAdapter.toJson(writer, value_.orderCreatedOn)
		writer.name("order_track")
		nullableListOfOrderTrackAdapter.toJson(writer, value_.orderTrack)
		writer.name("estimated_delivery_on")
		nullableStringAdapter.toJson(writer, value_.estimatedDeliveryON)
		writer.name("current_order_state")
		nullableStringAdapter.toJson(writer, value_.currentOrderState)
		writer.name("payment_status")
		nullableStringAdapter.toJson(writer, value_.paymentStatus)
		writer.name("products")
		nullableListOfProductAdapter.toJson(writer, value_.products)
		writer.name("address")
		nullableAddressAdapter.toJson(writer, value_.address)
		writer.name("faq")
		nullableStringAdapter.toJson(writer, value_.faq)
		writer.name("is_cod_verified")
		nullableIntAdapter.toJson(writer, value_.isCodVerified)
		writer.endObject()
	}
}
