/*
 * Pairs a package name with a display name and integer id.
 */
package com.sybenor.bucketlist.models.server

data class ShareSheet (
    val packageName: String,
    val name: String,
    val id:Int
)
