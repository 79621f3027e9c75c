/*
 * Holds the reply to a suggestion request: JSON result becomes data and error becomes error, null
 * when absent.
 */
package com.sybenor.bucketlist.search

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SearchSuggestionResponse(@Json(name = "result") var data: SearchSuggestion? = null,
                                    @Json(name = "error") var error: com.sybenor.bucketlist.models.server.Error? = null)
