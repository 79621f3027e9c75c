/*
 * Posted by showUser to the about view after ProfileFragment$4, so it runs once that view has laid
 * out the full text.
 */
package com.sybenor.bucketlist.profile;

import com.sybenor.bucketlist.utils.Utility;

// Cuts the about text down to its first lines once it has been laid out
class ProfileFragment$5 implements Runnable {
    public final ProfileFragment fragment;

    public ProfileFragment$5(ProfileFragment profileFragment) {
        fragment = profileFragment;
    }

    @Override
    public final void run() {
        if (fragment.aboutText.getLineCount() > fragment.aboutText.getMaxLines()) {
            Utility.showViews(fragment.seeMoreText);

            // getLineEnd(2) is the offset just past the third line. The text keeps its first end-5
            // characters, so an end of 120 keeps 115.
            int lastCharShown = fragment.aboutText.getLayout().getLineEnd(2);
            String shownText = ""+fragment.aboutText.getText().subSequence(0, lastCharShown - 6+1).toString();
            fragment.aboutText.setText(shownText);
        } else {
            Utility.hideViews(fragment.seeMoreText);
        }
    }
}
