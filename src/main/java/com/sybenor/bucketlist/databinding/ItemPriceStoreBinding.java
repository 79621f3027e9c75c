/*
 * Inflates or wraps the item_price_store layout, which pairs a shimmer placeholder with a content
 * row of a title, subtitle and three store images. inflate creates the root unattached, optionally
 * adds it to parent and calls bind. bind casts the root, and the constructor looks up each child
 * once. The three getStoreView methods return the same image fields under other names, so either
 * access path reaches the same views.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the item_price_store layout. */
public final class ItemPriceStoreBinding {
    public final ConstraintLayout rootLayout;
    public final ShimmerFrameLayout shimmerLayout;
    public final LinearLayout llShimmer;
    public final LinearLayout llRoot;
    public final MediumBoldTV tvTitle;
    public final RegTV tvSubTitle;
    public final ImageView ivFirst;
    public final ImageView ivSecond;
    public final ImageView ivThird;

    /**
     * Lookups follow field order, shimmer views first; ivFirst, ivSecond and ivThird come from
     * iv_first, iv_second and iv_third.
     */
    private ItemPriceStoreBinding(ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
        shimmerLayout = RequiredViews.require(rootLayout, R.id.shimmer_layout);
        llShimmer = RequiredViews.require(rootLayout, R.id.ll_shimmer);
        llRoot = RequiredViews.require(rootLayout, R.id.ll_root);
        tvTitle = RequiredViews.require(rootLayout, R.id.tv_title);
        tvSubTitle = RequiredViews.require(rootLayout, R.id.tv_sub_title);
        ivFirst = RequiredViews.require(rootLayout, R.id.iv_first);
        ivSecond = RequiredViews.require(rootLayout, R.id.iv_second);
        ivThird = RequiredViews.require(rootLayout, R.id.iv_third);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /** ivFirst, under the name ClickHandler reads. */
    public ImageView getStoreView1() {
        return ivFirst;
    }

    /** ivSecond, under the name ClickHandler reads. */
    public ImageView getStoreView2() {
        return ivSecond;
    }

    /** ivThird, under the name ClickHandler reads. */
    public ImageView getStoreView3() {
        return ivThird;
    }

    public static ItemPriceStoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the root view, which bind casts. The later
        // addView needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_price_store, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemPriceStoreBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemPriceStoreBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * view must be the ConstraintLayout root of this layout; a view of another type fails the
     * cast.
     */
    public static ItemPriceStoreBinding bind(View view) {
        return new ItemPriceStoreBinding((ConstraintLayout) view);
    }
}
