package com.sybenor.bucketlist.utils

/** Fixed texts shared by screens (tab titles). */
object Constants {
    const val POST = "POST"
    const val PRODUCT = "PRODUCT"
}
