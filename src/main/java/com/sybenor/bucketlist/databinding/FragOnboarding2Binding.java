/*
 * Inflates layout frag_onboarding2 and keeps its root, a subtitle text, a title text and a
 * recycler view. inflate casts the root to ConstraintLayout and adds it to the parent only on
 * request. It looks up the three children with findViewById, so none of them is checked for
 * presence.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

public final class FragOnboarding2Binding {


    private final ConstraintLayout rootView;

    public final RegTV labelSubtitle;

    public final MediumBoldTV labelTitle;

    public final RecyclerView rvData;

    /**
     * labelSubtitle comes before labelTitle in the arguments: rtvText becomes labelSubtitle,
     * mbtvText becomes labelTitle, and rvView becomes rvData.
     */
    public FragOnboarding2Binding(
            @NonNull ConstraintLayout rootView,
            @NonNull RegTV rtvText,
            @NonNull MediumBoldTV mbtvText,
            @NonNull RecyclerView rvView
    ) {
        this.rootView = rootView;
        this.labelSubtitle = rtvText;
        this.labelTitle = mbtvText;
        this.rvData = rvView;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragOnboarding2Binding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached, so with attachToParent true parent must be non-null.
        ConstraintLayout root = (ConstraintLayout) inflater.inflate(R.layout.frag_onboarding2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // rtv_text becomes labelSubtitle, mbtv_text becomes labelTitle and rv_view becomes rvData.
        // An absent id leaves that field null rather than throwing.
        return new FragOnboarding2Binding(root, root.findViewById(R.id.rtv_text), root.findViewById(R.id.mbtv_text),
                root.findViewById(R.id.rv_view));
    }

}
