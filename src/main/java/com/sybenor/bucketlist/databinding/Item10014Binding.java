/*
 * Binds the item_10014 layout. The private constructor stores the root ConstraintLayout and
 * fetches four child views by id with RequiredViews.require, in the order written. The three
 * inflate overloads all reach the three-argument one, which calls bind, and bind is the only path
 * to the constructor.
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

/** View binding of the item_10014 layout. */
public final class Item10014Binding {
    public final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;
    public final View itemShimmerLabel2;
    public final MediumBoldTV tvTitle;
    public final RegTV tvSubTitle;

    private Item10014Binding(ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
        // Unlike the item_10013 binding, the list here uses the id recyclerView rather than an rv_
        // prefixed id.
        recyclerView = RequiredViews.require(rootLayout, R.id.recyclerView);
        itemShimmerLabel2 = RequiredViews.require(rootLayout, R.id.item_shimmer_label_2);
        tvTitle = RequiredViews.require(rootLayout, R.id.tv_title);
        tvSubTitle = RequiredViews.require(rootLayout, R.id.tv_sub_title);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * parent only shapes the inflated root's layout params unless attachToParent is true, and in
     * that case parent must be non-null for addView.
     */
    public static Item10014Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_10014, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static Item10014Binding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static Item10014Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static Item10014Binding bind(View view) {
        // The cast fails with ClassCastException for a non-ConstraintLayout root.
        return new Item10014Binding((ConstraintLayout) view);
    }
}
