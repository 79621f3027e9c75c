/*
 * Holds a picked image with its tags and path; JSON uses the keys tags and localPaths, and the
 * transient image is left out of both JSON and Java serialization.
 */
package com.sybenor.bucketlist.models.local

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.sybenor.bucketlist.models.server.TagsSummary
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class LocalTaggedPhotos(
    @Transient var image: Image? = null,
    @Json(name = "tags") var tagList: MutableList<TagsSummary>? = null,
    @Json(name = "localPaths") var mediaPath: String? = null
) : Serializable
