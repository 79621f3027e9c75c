/*
 * Writes the given follower count text into the fragment's follower count view.
 */
package com.sybenor.bucketlist.profile

class ProfileFollowerCountRunnable(private val fragment: ProfileFragment, private val text: String) : Runnable {

    override fun run() {
        fragment.followerCountText.text = text
    }

}
