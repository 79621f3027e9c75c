/*
 * Binds the item_10015 layout. The private constructor stores the root ConstraintLayout and
 * resolves four child views by id through RequiredViews.require, in field order. Every inflate
 * overload reaches bind, which casts the given view and calls the constructor, so no instance is
 * created without the lookups running.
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

/** View binding of the item_10015 layout. */
public final class Item10015Binding {
    public final ConstraintLayout rootLayout;
    public final RecyclerView rvProfiles;
    public final View itemShimmerLabel2;
    public final MediumBoldTV tvTitle;
    public final RegTV tvSubTitle;

    private Item10015Binding(ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
        // The lookup order matches field order; tv_title and tv_sub_title are shared id names with
        // the item_10013 and item_10014 layouts.
        rvProfiles = RequiredViews.require(rootLayout, R.id.rv_profiles);
        itemShimmerLabel2 = RequiredViews.require(rootLayout, R.id.item_shimmer_label_2);
        tvTitle = RequiredViews.require(rootLayout, R.id.tv_title);
        tvSubTitle = RequiredViews.require(rootLayout, R.id.tv_sub_title);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * This inflates without attaching, then adds the root when asked. A null parent with
     * attachToParent true fails at addView.
     */
    public static Item10015Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_10015, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static Item10015Binding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static Item10015Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static Item10015Binding bind(View view) {
        // A root that is not a ConstraintLayout throws ClassCastException here.
        return new Item10015Binding((ConstraintLayout) view);
    }
}
