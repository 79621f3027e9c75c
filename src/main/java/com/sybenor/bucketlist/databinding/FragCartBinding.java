package com.sybenor.bucketlist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class FragCartBinding {

    public final View divider;
    public final TabLayout tabs;
    public final ViewPager2 pager;

    /**
     * Only divider, tabs and pager are kept. The root ConstraintLayout is not stored. Arguments
     * follow field order.
     */
    public FragCartBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View divider,
            @NonNull TabLayout tabs,
            @NonNull ViewPager2 pager
    ) {
        this.divider = divider;
        this.tabs = tabs;
        this.pager = pager;
    }
}
