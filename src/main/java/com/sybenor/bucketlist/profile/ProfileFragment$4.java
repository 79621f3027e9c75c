/*
 * Puts the captured about text into the fragment's about view, and hides that view and the
 * see-more link when the text is null or empty.
 */
package com.sybenor.bucketlist.profile;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.utils.Utility;

class ProfileFragment$4 implements Runnable {
    public final ProfileFragment fragment;
    public final String aboutString;

    public ProfileFragment$4(ProfileFragment profileFragment, String str) {
        fragment = profileFragment;
        aboutString = str;
    }

    @Override
    public final void run() {
        fragment.aboutText.setText(aboutString);
        if (Utility.isNullOrEmptyString(aboutString)) {
            Utility.hideViews(fragment.aboutText, fragment.seeMoreText);
        }
        // The label is set even when the link is hidden, so it is ready when ProfileFragment$5
        // shows it.
        fragment.seeMoreText.setText(R.string.see_more);
    }
}
