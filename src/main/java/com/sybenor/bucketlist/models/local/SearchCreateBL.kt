/*
 * Pairs two flags: isEditMode defaults to false and isCreateBL to true.
 */
package com.sybenor.bucketlist.models.local

data class SearchCreateBL(
    val isEditMode: Boolean = false,
    val isCreateBL: Boolean = true
)
