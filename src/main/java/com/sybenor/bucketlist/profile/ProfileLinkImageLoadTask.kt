/*
 * Loads the given link, which may be null, through Glide as a bitmap into the fragment's profile
 * image view.
 */
package com.sybenor.bucketlist.profile

import com.bumptech.glide.Glide

class ProfileLinkImageLoadTask(private val fragment: ProfileFragment, private val link: String?) : Runnable {

    override fun run() {
        Glide.with(fragment.requireContext()).asBitmap().load(link).into(fragment.profileImage)
    }

}
