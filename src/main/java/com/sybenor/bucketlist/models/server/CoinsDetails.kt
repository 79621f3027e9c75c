/*
 * Models coin details from the server: total available, remaining and applied coins, their value,
 * an apply status flag, and redeem and earned messages with the earned amount.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable and defaults to null, and the coin counts are carried as strings.
 */
@JsonClass(generateAdapter = true)
data class CoinsDetails(
    @Json(name = "total_available_coins")
    var totalAvailableCoins: String? = null,
    @Json(name = "remaining_coins")
    var remainingCoins: String? = null,
    @Json(name = "coins_applied")
    var coinsApplied: String? = null,
    @Json(name = "coins_value")
    var coinsValue: String? = null,
    @Json(name = "coins_apply_status")
    var coinsApplyStatus: Boolean? = null,
    @Json(name = "coins_redeem_msg")
    var coinsRedeemMsg: String? = null,
    @Json(name = "coins_earned_msg")
    var coinsEarnedMsg: String? = null,
    @Json(name = "coins_earned")
    var coinsEarned: String? = null
)
