/*
 * Loads the captured avatar URL with Glide into the fragment's avatarImage view. The request is
 * bound to the fragment's context.
 */
package com.sybenor.bucketlist.profile;

import com.bumptech.glide.Glide;

class ProfileFragment$7 implements Runnable {
    public final ProfileFragment fragment;
    public final String avatarUrl;

    public ProfileFragment$7(ProfileFragment profileFragment, String str) {
        fragment = profileFragment;
        avatarUrl = str;
    }

    @Override
    public final void run() {
        Glide.with(fragment.requireContext()).b().load(avatarUrl).into(fragment.avatarImage);
    }
}
