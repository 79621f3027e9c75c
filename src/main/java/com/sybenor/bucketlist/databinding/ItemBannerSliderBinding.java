/*
 * Wraps an inflated item_banner_slider tree: a RelativeLayout root with a ShimmerFrameLayout, a
 * LinearLayout found by R.id.ll_dots and a ViewPager2. getDotsLayout returns the same object as
 * the linearLayout field. The inflate overloads funnel into the three-argument one, which inflates
 * unattached, optionally adds the root to parent, and calls bind. bind casts the root, and the
 * private constructor looks up the three children in declaration order.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.sybenor.bucketlist.R;

/** View binding of the item_banner_slider layout. */
public final class ItemBannerSliderBinding {
    public final RelativeLayout rootLayout;
    public final ShimmerFrameLayout shimmerLayout;
    public final LinearLayout linearLayout;
    public final ViewPager2 viewPager;

    private ItemBannerSliderBinding(RelativeLayout rootLayout) {
        this.rootLayout = rootLayout;
        shimmerLayout = RequiredViews.require(rootLayout, R.id.shimmer_layout);
        // The field is named linearLayout but is read from id ll_dots.
        linearLayout = RequiredViews.require(rootLayout, R.id.ll_dots);
        viewPager = RequiredViews.require(rootLayout, R.id.view_pager);
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /** linearLayout, under the name its callers read. */
    public LinearLayout getDotsLayout() {
        return linearLayout;
    }

    public static ItemBannerSliderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_banner_slider, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemBannerSliderBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /**
     * With no parent, the root's own layout_ attributes are not applied as layout parameters.
     */
    public static ItemBannerSliderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The cast throws ClassCastException if view is not a RelativeLayout.
     */
    public static ItemBannerSliderBinding bind(View view) {
        return new ItemBannerSliderBinding((RelativeLayout) view);
    }
}
