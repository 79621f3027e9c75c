/*
 * Converts WalletBalanceResponse to and from a JSON object whose required key result holds an
 * array of wallet balances. The list is read and written by a Moshi adapter for
 * List<WalletBalance>, which relies on Moshi's adapter for each WalletBalance. Reading fails if
 * result is missing or null, since walletList has no default.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * ADAPTER to deserialize/serialize data from server.
 */
class WalletBalanceResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WalletBalanceResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    /**
     * MutableList::class.java is java.util.List, so this requests an adapter for
     * List<WalletBalance>.
     */
    private val listOfWalletBalanceAdapter: JsonAdapter<List<WalletBalance>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                WalletBalance::class.java,
            ),
            kotlin.collections.emptySet(),
            "walletList",
        )

    override fun fromJson(reader: JsonReader): WalletBalanceResponse? {
        reader.beginObject()
        var walletList: List<WalletBalance>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // Errors name the Kotlin property walletList and the JSON key result, which differ
                // here.
                0 ->
                    walletList =
                        listOfWalletBalanceAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "walletList",
                                "result",
                                reader,
                            )
            }
        }
        reader.endObject()
        // An empty array is accepted and gives an empty list; only a missing key fails at this
        // point.
        return WalletBalanceResponse(
            walletList =
                walletList
                    ?: throw Util.missingProperty("walletList", "result", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        response: WalletBalanceResponse?,
    ) {
        // Null input throws rather than writing JSON null; use nullSafe() where null must be
        // written.
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("result")
        listOfWalletBalanceAdapter.toJson(writer, response.walletList)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(49) {
            append("GeneratedJsonAdapter(").append("WalletBalanceResponse").append(')')
        }
}
