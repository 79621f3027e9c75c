/*
 * Binds the new onboarding layout. inflate creates the LinearLayout root, and the private
 * constructor fills five fields by findViewById under it. There is no bind method, so inflate is
 * the only way to get an instance.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.newOnBoarding.BaseDotsIndicator;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.NonSwipeableViewPager;

/** View binding of frag_new_onboarding: the onboarding pager, its dots, back, skip and next. */
public final class FragNewOnboardingBinding {
    private final LinearLayout rootView;
    public final NonSwipeableViewPager vp;
    public final BaseDotsIndicator dotsIndicator;
    public final View viewClick;
    public final MediumBoldTV skipClickArea;
    public final MediumBoldTV tvNext;

    /**
     * findViewById leaves a field null when its id is missing; nothing in this class throws for
     * that.
     */
    private FragNewOnboardingBinding(LinearLayout rootView) {
        this.rootView = rootView;
        vp = rootView.findViewById(R.id.vp);
        dotsIndicator = rootView.findViewById(R.id.dotsIndicator);
        viewClick = rootView.findViewById(R.id.viewClick);
        skipClickArea = rootView.findViewById(R.id.skipClickArea);
        tvNext = rootView.findViewById(R.id.tvNext);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragNewOnboardingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent only for layout params, and attachToParent true adds the view
        // afterwards, so it needs a non-null parent. A root that is not a LinearLayout fails the
        // cast below with ClassCastException.
        View root = inflater.inflate(R.layout.frag_new_onboarding, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragNewOnboardingBinding((LinearLayout) root);
    }
}
