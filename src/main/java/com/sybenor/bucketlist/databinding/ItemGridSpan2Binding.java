/*
 * Inflates or wraps the item_grid_span_2 layout: a titled section with a subtitle, a
 * ShimmerFrameLayout and a RecyclerView, all held in final fields. inflate produces the root
 * unattached, optionally adds it to parent and passes it to bind. bind casts the root and lets the
 * constructor look up each child once.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the item_grid_span_2 layout. */
public final class ItemGridSpan2Binding {
    public final ConstraintLayout rootLayout;
    public final MediumBoldTV tvTitle;
    public final RegTV tvSubTitle;
    public final ShimmerFrameLayout shimmerLayout;
    public final RecyclerView recyclerView;

    /**
     * Field names and ids differ only in case style; for example, shimmerLayout comes from
     * R.id.shimmer_layout. recyclerView uses the id recyclerView exactly as written.
     */
    private ItemGridSpan2Binding(ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
        tvTitle = RequiredViews.require(rootLayout, R.id.tv_title);
        tvSubTitle = RequiredViews.require(rootLayout, R.id.tv_sub_title);
        shimmerLayout = RequiredViews.require(rootLayout, R.id.shimmer_layout);
        recyclerView = RequiredViews.require(rootLayout, R.id.recyclerView);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ItemGridSpan2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout root itself, which is what bind
        // casts. Attaching happens afterward and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_grid_span_2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemGridSpan2Binding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemGridSpan2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemGridSpan2Binding bind(View view) {
        return new ItemGridSpan2Binding((ConstraintLayout) view);
    }
}
