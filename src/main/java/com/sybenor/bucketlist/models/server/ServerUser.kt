/*
 * Holds a user's profile, counters and account amounts as the server sends them, read and written
 * as JSON through a Moshi-generated adapter. Most values, counts included, are nullable strings.
 * The signUpType and password fields are marked transient, so Moshi leaves them out of JSON. The
 * secondary constructor fills the same object from a Result model instead.
 */
package com.sybenor.bucketlist.models.server

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServerUser(
    @Json(name = "date")
    var date: String? = null,

    @Json(name = "locationMetaData")
    var locationMetaData: String? = null,

    @Json(name = "appLanguage")
    var appLanguage: String? = null,

    @Json(name = "lastOpenDay")
    var lastOpenDay: String? = null,

    @Json(name = "permissions")
    var permissions: List<String>? = null,

    @Json(name = "gender")
    var gender: String? = null,

    @Json(name = "coverPicUrl")
    var coverPicUrl: String? = null,

    @Json(name = "dob")
    var dob: String? = null,

    @Json(name = "cashback")
    var cashbackAmount: String? = null,

    @Json(name = "cartProductCount")
    var cartProductCount: Int? = 0,

    @Json(name = "sybenor_credits")
    var sybenorCreditsAmount: String? = null,

    @Json(name = "numFriends")
    var numFriends: String? = null,

    @Json(name = "numFollowers")
    var numFollowers: String? = null,

    @Json(name = "numWantToDos")
    var numWantToDos: String? = null,

    @Json(name = "numberOfFollowers")
    var numberOfFollowers: String? = null,

    @Json(name = "numAccomplished")
    var numAccomplished: String? = null,

    @Json(name = "numberOfFollowing")
    var numberOfFollowing: String? = null,

    @Json(name = "numPosts")
    var numPosts: String? = null,

    @Json(name = "profileUrl")
    var profileUrl: String? = null,

    @Json(name = "custom_uimage")
    var customUimage: String? = null,

    @Json(name = "referralCode")
    var referralCode: String? = null,

    @Json(name = "isFollow")
    var isFollowing: Long? = null,

    @Json(name = "productWishListCount")
    var productWishListCount: Int = 0,

    @Json(name = "orderCount")
    var orderCount: Int = 0,

    //Local Params
    @Transient
    var signUpType: Int? = null,

    @Transient
    var password: String? = null

) : ServerUserSummary() {

    // Calls the no-argument primary constructor first and then overwrites fields from model.
    // contributorId, about and displayName are set on properties declared in ServerUserSummary.
    constructor(model: Result) : this() {

        cartProductCount = model.cartProductCount
        contributorId = model.userId
        isFollowing = model.isFollowing
        cashbackAmount = model.cashbackAmount
        sybenorCreditsAmount = model.sybenorCreditAmount
        productWishListCount = model.productWishListCount
        orderCount = model.orderCount

        dob = model.dob
        customUimage = model.customUimage
        profileUrl = model.photoUrl
        about = model.about
        displayName = model.displayName
        // The string templates turn counts into text. A null count becomes the literal "null": if
        // model.numPosts is null, numPosts is "null", not null.
        numAccomplished = "${model.numAccomplished}"
        numWantToDos = "${model.numBucketLists}"
        numberOfFollowers = model.numberOfFollowers
        numberOfFollowing = model.numberOfFollowing
        numPosts = "${model.numPosts}"
        model.phNumber

    }

}
