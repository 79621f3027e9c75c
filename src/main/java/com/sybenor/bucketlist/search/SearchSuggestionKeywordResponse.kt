/*
 * Holds the reply to a keyword suggestion request: JSON result fills data and error fills error,
 * each null when missing.
 */
package com.sybenor.bucketlist.search

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.sybenor.bucketlist.models.server.Error

@JsonClass(generateAdapter = true)
data class SearchSuggestionKeywordResponse(@Json(name = "result") var data: SearchSuggestionKeyword? = null,
                                           @Json(name = "error") var error: Error? = null)
