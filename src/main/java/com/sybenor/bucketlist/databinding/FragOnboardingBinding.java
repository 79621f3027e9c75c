/*
 * Holds the views of the older onboarding layout exactly as they are passed in. The constructor
 * stores the root and nine child views with no lookups, and getRoot returns the root.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of frag_onboarding (the older onboarding); OnBoardingFragment looks the views up. */
public final class FragOnboardingBinding {
    /**
     * rootView is private and reached only through getRoot; every other field is public.
     */
    private final ConstraintLayout rootView;
    public final BoldTV btnStart;
    public final ConstraintLayout touchArea;
    public final ImageView image;
    public final View skipClickArea;
    public final LinearLayout sliderDots;
    public final RegTV description;
    public final MediumBoldTV tvSkip;
    public final BoldTV title;
    public final ViewPager vpImage;

    public FragOnboardingBinding(@NonNull ConstraintLayout rootView, @NonNull BoldTV btnStart,
            @NonNull ConstraintLayout touchArea, @NonNull ImageView image, @NonNull View skipClickArea,
            @NonNull LinearLayout sliderDots, @NonNull RegTV description, @NonNull MediumBoldTV tvSkip,
            @NonNull BoldTV title, @NonNull ViewPager vpImage) {
        this.rootView = rootView;
        this.btnStart = btnStart;
        this.touchArea = touchArea;
        this.image = image;
        this.skipClickArea = skipClickArea;
        this.sliderDots = sliderDots;
        this.description = description;
        this.tvSkip = tvSkip;
        this.title = title;
        this.vpImage = vpImage;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
