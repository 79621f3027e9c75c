/*
 * Pairs a location string with a fragment id, which defaults to -1.
 */
package com.sybenor.bucketlist.models.local

data class UpdateLocation(var fragmentId:Int = -1,
var location: String)
