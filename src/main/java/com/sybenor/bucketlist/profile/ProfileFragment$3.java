/*
 * Sets the fragment's followersCountText to the captured string; showUser posts it to that view
 * with the follower count.
 */
package com.sybenor.bucketlist.profile;

class ProfileFragment$3 implements Runnable {
    public final ProfileFragment fragment;
    public final String followersText;

    public ProfileFragment$3(ProfileFragment profileFragment, String str) {
        fragment = profileFragment;
        followersText = str;
    }

    @Override
    public final void run() {
        fragment.followersCountText.setText(followersText);
    }
}
