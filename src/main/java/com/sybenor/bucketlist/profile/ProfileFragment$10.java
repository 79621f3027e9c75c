/*
 * Sets the fragment's wantToDosText to the captured string; showUser passes it to runOnUiThread
 * with the want-to-do count.
 */
package com.sybenor.bucketlist.profile;

class ProfileFragment$10 implements Runnable {
    public final ProfileFragment fragment;
    public final String value;

    public ProfileFragment$10(ProfileFragment profileFragment, String str) {
        fragment = profileFragment;
        value = str;
    }

    @Override
    public final void run() {
        fragment.wantToDosText.setText(value);
    }
}
