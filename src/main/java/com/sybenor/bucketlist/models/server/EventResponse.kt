/*
 * Holds the Event list read from JSON key events, null when absent.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EventResponse(

	@Json(name = "events")
	var eventList: List<Event>? = null
)
