/*
 * Describes one follower read from the keys uid, userImage, uname and name. isSelected is local
 * state that the JSON adapter never sets and Java serialization skips.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Follower(
    @Json(name = "uid") val uid: String? = null,
    @Json(name = "userImage") val userImage: String? = null,
    @Json(name = "uname") val userName: String? = null,
    @Json(name = "name") val name: String? = null,
    @Transient var isSelected: Boolean = false
) : Serializable
