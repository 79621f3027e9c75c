/*
 * Click handler for the see-more link: it hides the link, restores the full about text that
 * ProfileFragment$5 cut short, and lets the view grow to 50 lines.
 */
package com.sybenor.bucketlist.profile;

import android.view.View;

import com.sybenor.bucketlist.utils.Utility;

class ProfileFragment$6 implements View.OnClickListener {
    public final ProfileFragment fragment;
    public final String aboutString;

    public ProfileFragment$6(ProfileFragment profileFragment, String str) {
        fragment = profileFragment;
        aboutString = str;
    }

    @Override
    public void onClick(View view) {
        Utility.hideViews(fragment.seeMoreText);
        fragment.aboutText.setText(aboutString);
        fragment.aboutText.setMaxLines(50);
    }
}
