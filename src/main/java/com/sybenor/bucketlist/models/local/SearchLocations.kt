/*
 * Holds one place search result's display texts and optional coordinates, kept as strings.
 */
package com.sybenor.bucketlist.models.local

data class SearchLocations(
        val placeId: String?,
        val fullText: String,
        val primaryText: String,
        val secondaryText: String,
        var _latitude : String? = null,
        var _longitude : String? = null
){
    /**
     * Set once from _latitude at construction, so later changes to either don't sync; equals and
     * copy ignore these body properties.
     */
    var latitude : String? = _latitude
    var longitude : String? = _longitude
}
