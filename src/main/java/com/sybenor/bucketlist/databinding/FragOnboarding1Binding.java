/*
 * Inflates layout frag_onboarding1 and keeps its root and one title text. inflate uses
 * findViewById directly, with no check for a missing view.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

public final class FragOnboarding1Binding {

    private final ConstraintLayout rootView;

    public final MediumBoldTV title;

    /**
     * mbtvText is kept as title.
     */
    public FragOnboarding1Binding(
            @NonNull ConstraintLayout rootView,
            @NonNull MediumBoldTV mbtvText
    ) {
        this.rootView = rootView;
        this.title = mbtvText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragOnboarding1Binding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is cast to ConstraintLayout, and parent must be non-null only when
        // attachToParent is true.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.frag_onboarding1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // findViewById returns null if mbtv_text is absent, and that null is stored as title.
        return new FragOnboarding1Binding(root, root.findViewById(R.id.mbtv_text));
    }
}
