/*
 * Wraps the server's list of wallet balances, read from the required JSON key result.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WalletBalanceResponse(
    @field:Json(name = "result")
    var walletList: List<WalletBalance>
)
