/*
 * Holds a user's contributor fields, names, contact details and account ids, for both Moshi and
 * Java serialization.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
open class ServerUserSummary(
    @field:Json(name = "contributorUserName") var contributorUserName : String? = null,
    @field:Json(name = "displayName") var displayName : String? = null,
    @field:Json(name = "uname") var userName : String? = null,
    @field:Json(name = "user_handle") var userHandle : String? = null,
    @field:Json(name = "photoUrl") var propicUrl : String? = null,
    @field:Json(name = "contributorPicUrl") var contributorProPicUrl : String? = null,
    @field:Json(name = "contributorId") var contributorId : String? = null,
    @field:Json(name = "userId") var userId : String? = null,
    @field:Json(name = "about") var about : String? = null,
    @field:Json(name = "number") var phNumber : String? = null,
    @field:Json(name = "email") var email : String? = null,
    @field:Json(name = "facebookId") var facebookId : String? = null,
    @field:Json(name = "googleId") var googleId : String? = null,
    var idToken : String? = null
) : Serializable
