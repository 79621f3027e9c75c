package com.sybenor.bucketlist.utils

/** What a cart quantity change is for: it picks the toast the cart shows once the server agrees. */
enum class CartOperations {
    ADD, REMOVE, DELETE, WISHLIST;

    companion object {
        // The names the cart view model reads the same operations under.
        val QTY_ADD = ADD
        val QTY_REMOVE = REMOVE
        val REMOVE_ITEM = DELETE
        val WISHLIST_ITEM = WISHLIST
    }
}
