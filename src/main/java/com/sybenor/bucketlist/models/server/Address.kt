/*
 * Moshi model of a postal and contact address whose fullName is derived once, when the object is
 * built.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Address(
    @field:Json(name = "contact_number")
    val contactNumber: String? = null,

    @field:Json(name = "address")
    val address: String? = null,

    @field:Json(name = "address_id")
    val addressId: String? = null,

    @field:Json(name = "firstname")
    val firstName: String? = null,

    @field:Json(name = "lastname")
    val lastName: String? = null,

    @field:Json(name = "land_mark")
    val landMark: String? = null,

    @field:Json(name = "pincode")
    val pincode: String? = null,

    @field:Json(name = "city")
    val city: String? = null,

    @field:Json(name = "email")
    val email: String? = null,

    @field:Json(name = "state")
    val state: String? = null,

    @Json(name = "full_name")
    var fullName2: String? = null
) {
    /**
     * This is computed when the object is built, so later changes to fullName2 don't update it. If
     * either name part is non-empty, it joins both with a space; for example "Ana" and "Lee" give
     * "Ana Lee". If both are null or empty, it falls back to fullName2.
     */
    val fullName: String? = if (firstName.isNullOrEmpty() && lastName.isNullOrEmpty())
        fullName2
    else
        "$firstName $lastName"
}
