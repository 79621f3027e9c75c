/*
 * Holds a handle's id, type and collection image, title and description read from JSON, each
 * nullable and defaulting to null, with @Json mapping snake_case keys such as "collection_title"
 * to shorter property names.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Model class [HandleDetails]
 */
@JsonClass(generateAdapter = true)
data class HandleDetails(@Json(name = "id") val id : String? = null,
                         @Json(name = "magento_handle_id") val magentoHandleId : String? = null,
                         @Json(name = "type") val type : String? = null,
                         @Json(name = "collection_image") val image : String? = null,
                         @Json(name = "collection_title") val title : String? = null,
                         @Json(name = "collection_description") val description : String? = null) {


    override fun toString(): String {
        return "HandleDetails(id=$id, magentoHandleId=$magentoHandleId, type=$type, " +
                "image=$image, title=$title, description=$description)"
    }

}
