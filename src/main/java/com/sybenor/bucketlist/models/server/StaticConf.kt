/*
 * Holds the initial_coin setting from the server, kept as a string.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StaticConf(@Json(name = "initial_coin") var initialCoin: String)
