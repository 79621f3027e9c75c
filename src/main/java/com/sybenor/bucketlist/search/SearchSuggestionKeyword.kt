package com.sybenor.bucketlist.search

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.sybenor.bucketlist.models.server.Product

/**
 * A missing "search" or "product" key leaves the matching list null.
 */
@JsonClass(generateAdapter = true)
data class SearchSuggestionKeyword(@Json(name = "search") var searchKeywords : List<String>? = null,
                                   @Json(name = "product") var productList : List<Product>? = null)
