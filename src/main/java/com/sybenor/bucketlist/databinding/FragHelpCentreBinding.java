/*
 * Holds the help-centre screen's views exactly as they are passed in. The constructor does no
 * lookups or checks, so each field is whatever the caller supplied, and only root is marked
 * @NonNull.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegET;
import com.sybenor.bucketlist.uitools.RegTV;

/** Binds frag_help_centre (HelpCenterFragment looks its views up itself and hands them here). */
public final class FragHelpCentreBinding {
    @NonNull
    public final ScrollView root;
    public final View attachImage;
    public final MediumBoldTV submitButton;
    public final RegET emailText;
    public final RecyclerView galleryList;
    public final RegTV reasonsText;
    public final RegET issueText;

    /**
     * Arguments follow field order; emailText and issueText share the type RegET, so passing them
     * swapped still compiles.
     */
    public FragHelpCentreBinding(@NonNull ScrollView root, View attachImage, MediumBoldTV submitButton,
                                 RegET emailText, RecyclerView galleryList, RegTV reasonsText, RegET issueText) {
        this.root = root;
        this.attachImage = attachImage;
        this.submitButton = submitButton;
        this.emailText = emailText;
        this.galleryList = galleryList;
        this.reasonsText = reasonsText;
        this.issueText = issueText;
    }

    @NonNull
    public ScrollView getRoot() {
        return root;
    }
}
