/*
 * Reads and writes WalletBalance JSON objects with two required string keys, wallet_type_id and
 * balance, both handled by one String adapter from Moshi. fromJson gathers the values into
 * nullable locals while scanning keys, then builds WalletBalance only if both were found. No bit
 * mask or reflective constructor is needed because neither property has a default. toJson writes
 * both keys in a fixed order.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ADAPTER to deserialize/serialize data from server.
 */
class WalletBalanceJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WalletBalance>() {
    /**
     * selectName returns 0 for wallet_type_id and 1 for balance, following the order of these
     * names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("wallet_type_id", "balance")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "wallet_type_id")

    override fun fromJson(reader: JsonReader): WalletBalance? {
        reader.beginObject()
        var wallet_type_id: String? = null
        var balance: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null fails at once, naming both the property and the JSON key;
                // a repeated key overwrites the earlier value.
                0 ->
                    wallet_type_id =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "wallet_type_id",
                                "wallet_type_id",
                                reader,
                            )

                // Same rule as above: balance must be a non-null string.
                1 ->
                    balance =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("balance", "balance", reader)
            }
        }
        reader.endObject()
        // An absent key leaves its local null and fails here after the object is closed; for
        // example {"balance":"5"} fails on wallet_type_id.
        return WalletBalance(
            wallet_type_id =
                wallet_type_id
                    ?: throw Util.missingProperty("wallet_type_id", "wallet_type_id", reader),
            balance =
                balance
                    ?: throw Util.missingProperty("balance", "balance", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        balance: WalletBalance?,
    ) {
        // Null input throws; callers needing null support wrap this adapter with nullSafe().
        if (balance == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("wallet_type_id")
        stringAdapter.toJson(writer, balance.wallet_type_id)
        writer.name("balance")
        stringAdapter.toJson(writer, balance.balance)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(33) {
            append("GeneratedJsonAdapter(").append("WalletBalance").append(')')
        }
}
