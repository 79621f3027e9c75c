/*
 * Loads the user's profile picture URL through Glide as a bitmap into the fragment's profile image
 * view.
 */
package com.sybenor.bucketlist.profile

import com.bumptech.glide.Glide

class ProfileImageLoadTask(private val fragment: ProfileFragment, private val userProfileImageUrl: String) : Runnable {

    override fun run() {
        Glide.with(fragment.requireContext()).asBitmap().load(userProfileImageUrl).into(fragment.profileImage)
    }

}
