/*
 * Wraps an inflated item_banner tree: a RelativeLayout root and one ShimmerFrameLayout. Every
 * inflate overload reaches the three-argument form, which inflates unattached, adds the root to
 * parent if asked, and calls bind. bind casts the root, and the private constructor fetches the
 * shimmer view by id through RequiredViews.require.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.sybenor.bucketlist.R;

/** View binding of the item_banner layout. */
public final class ItemBannerBinding {
    public final RelativeLayout rootView;
    public final ShimmerFrameLayout shimmerLayout;

    private ItemBannerBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        shimmerLayout = RequiredViews.require(rootView, R.id.shimmer_layout);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ItemBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_banner, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if parent is null here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemBannerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemBannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The cast throws ClassCastException when view is not a RelativeLayout.
     */
    public static ItemBannerBinding bind(View view) {
        return new ItemBannerBinding((RelativeLayout) view);
    }
}
