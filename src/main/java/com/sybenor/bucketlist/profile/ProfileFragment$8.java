/*
 * Loads the captured URL, which showUser takes from the user's profile URL, with Glide into the
 * fragment's avatarImage view.
 */
package com.sybenor.bucketlist.profile;

import com.bumptech.glide.Glide;

class ProfileFragment$8 implements Runnable {
    public final ProfileFragment fragment;
    public final String backdropUrl;

    public ProfileFragment$8(ProfileFragment profileFragment, String str) {
        fragment = profileFragment;
        backdropUrl = str;
    }

    @Override
    public final void run() {
        Glide.with(fragment.requireContext()).b().load(backdropUrl).into(fragment.avatarImage);
    }
}
