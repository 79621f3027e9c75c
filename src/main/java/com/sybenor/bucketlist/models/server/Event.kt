/*
 * Four mutable string fields. Since there are no @Json names, the JSON keys are the property
 * names.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Event(
    var sessionId: String = "",
    var eventName: String = "",
    var userId: String = "",
    var params: String = ""
)
