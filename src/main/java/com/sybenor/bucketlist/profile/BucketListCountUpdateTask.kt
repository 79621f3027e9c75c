/*
 * Writes the given count text into the fragment's bucket-list count view.
 */
package com.sybenor.bucketlist.profile

class BucketListCountUpdateTask(private val fragment: ProfileFragment, private val text: String) : Runnable {

    override fun run() {
        fragment.bucketListCountText.text = text
    }

}
