/*
 * Binds the item_10013 layout. The private constructor takes the root ConstraintLayout and fetches
 * six child views by id through RequiredViews.require, in field order, storing them in final
 * public fields. Every inflate overload ends in bind, which casts the root, so an instance exists
 * only after all six lookups have returned.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the item_10013 layout. */
public final class Item10013Binding {
    /**
     * No nullness annotations are used here. rootLayout is both the field callers read and the
     * value getRoot returns.
     */
    public final ConstraintLayout rootLayout;
    public final RecyclerView rvCategory;
    public final View itemShimmerLabel2;
    public final View divider1;
    public final MediumBoldTV tvTitle;
    public final RegTV tvSubTitle;
    public final RecyclerView rvFeeds;

    private Item10013Binding(ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
        rvCategory = RequiredViews.require(rootLayout, R.id.rv_category);
        itemShimmerLabel2 = RequiredViews.require(rootLayout, R.id.item_shimmer_label_2);
        divider1 = RequiredViews.require(rootLayout, R.id.divider1);
        tvTitle = RequiredViews.require(rootLayout, R.id.tv_title);
        tvSubTitle = RequiredViews.require(rootLayout, R.id.tv_sub_title);
        rvFeeds = RequiredViews.require(rootLayout, R.id.rv_feeds);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * This inflates detached, using parent only for layout params, then adds the root manually.
     * attachToParent true requires a non-null parent.
     */
    public static Item10013Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_10013, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static Item10013Binding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static Item10013Binding inflate(LayoutInflater inflater) {
        // With no parent, the root is inflated without layout params from a container.
        return inflate(inflater, null, false);
    }

    public static Item10013Binding bind(View view) {
        // The cast throws ClassCastException when the view is not a ConstraintLayout, before any
        // child lookup happens.
        return new Item10013Binding((ConstraintLayout) view);
    }
}
