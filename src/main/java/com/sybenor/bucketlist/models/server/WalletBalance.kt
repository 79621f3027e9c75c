/*
 * One server wallet entry: a required wallet type id and a balance, both strings.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletBalance(
    @field:Json(name = "wallet_type_id")
    var wallet_type_id: String,
    @field:Json(name = "balance")
    var balance: String
)
