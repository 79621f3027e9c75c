/*
 * Converts PriceDetails to and from a JSON object with Moshi. The seven snake_case keys are
 * matched by their position in a fixed option list. Reading fills one local per property and
 * clears one bit of a mask for each key found. The mask then picks either the plain constructor or
 * the defaults constructor, which is looked up by reflection once and cached. Writing emits the
 * seven keys under the same names the reader accepts.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

@Suppress("unused", "DEPRECATION")
class PriceDetailsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PriceDetails>() {

    /**
     * Each key's index in this list is what selectName returns, so the list must stay in step with
     * the when branches below. Index 0 is amount_to_pay and index 6 is quantity, which feeds
     * totalProductQuantity.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "amount_to_pay", "amount_to_pay_number", "delivery_charges", "you_saved", "total_product_price",
            "total_mrp_price", "quantity"
    )

    /**
     * One string adapter serves all seven properties, since each is a nullable String.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "amountToPay")

    /**
     * Filled on the first read that misses a key. It is volatile so that a constructor found on
     * one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<PriceDetails>? = null

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): PriceDetails? {
        var amountToPay: String? = null
        var amountToPayNumber: String? = null
        var deliveryCharges: String? = null
        var youSaved: String? = null
        var totalProductPrice: String? = null
        var totalMrpPrice: String? = null
        var totalProductQuantity: String? = null
        // Starts with every bit set. Bit n is cleared when option n is read, so a low bit still
        // set afterwards means that property was absent and takes its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A key not in options returns -1, and its name and value are skipped so that unknown
            // fields don't fail the parse.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is read as null and still clears the bit, so an explicit null
                    // counts as present.
                    amountToPay = nullableStringAdapter.fromJson(reader)

                    // Mark the parameter as read
                    mask = mask and 0x0000001.inv()
                }
                1 -> {
                    amountToPayNumber = nullableStringAdapter.fromJson(reader)

                    // Mark the parameter as read
                    mask = mask and 0x0000002.inv()
                }
                2 -> {
                    deliveryCharges = nullableStringAdapter.fromJson(reader)

                    // Mark the parameter as read
                    mask = mask and 0x0000004.inv()
                }
                3 -> {
                    youSaved = nullableStringAdapter.fromJson(reader)

                    // Mark the parameter as read
                    mask = mask and 0x0000008.inv()
                }
                4 -> {
                    totalProductPrice = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000010.inv()
                }
                5 -> {
                    totalMrpPrice = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000020.inv()
                }
                6 -> {
                    totalProductQuantity = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x00000040.inv()
                }
            }
        }
        reader.endObject()

        // Only when all seven low bits are cleared does mask equal 0xFFFFFF80. For example, a body
        // with just amount_to_pay and quantity gives -1 and ~0x01 and ~0x40 = 0xFFFFFFBE, so the
        // else branch runs with bits 1 to 5 still set.
        return if (mask == 0xFFFFFF80.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            PriceDetails(
                amountToPay,
                amountToPayNumber, deliveryCharges,
                youSaved,
                totalProductPrice,
                totalMrpPrice,
                totalProductQuantity
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor = this.constructorRef ?: PriceDetails::class.java.getDeclaredConstructor(
                String::class.java, String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            // The synthetic constructor takes the seven values, then the mask telling it which of
            // them to replace with their declared defaults, then null for the marker parameter.
            localConstructor.newInstance(
                amountToPay,
                amountToPayNumber,
                deliveryCharges,
                youSaved,
                totalProductPrice,
                totalMrpPrice,
                totalProductQuantity,
                mask,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, details: PriceDetails?) {
        // A null value is rejected rather than written, so callers that need null output wrap this
        // adapter with nullSafe.
        if (details == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written with the same names fromJson matches, and quantity again comes from
        // totalProductQuantity.
        writer.beginObject()
        writer.name("amount_to_pay")
        nullableStringAdapter.toJson(writer, details.amountToPay)
        writer.name("amount_to_pay_number")
        nullableStringAdapter.toJson(writer, details.amountToPayNumber)
        writer.name("delivery_charges")
        nullableStringAdapter.toJson(writer, details.deliveryCharges)
        writer.name("you_saved")
        nullableStringAdapter.toJson(writer, details.youSaved)
        writer.name("total_product_price")
        nullableStringAdapter.toJson(writer, details.totalProductPrice)
        writer.name("total_mrp_price")
        nullableStringAdapter.toJson(writer, details.totalMrpPrice)
        writer.name("quantity")
        nullableStringAdapter.toJson(writer, details.totalProductQuantity)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(PriceDetails)"
}
