/*
 * Inflates or wraps the item_filter layout and keeps its brand text, count text, divider and
 * background views in final fields for whoever fills the row. The inflate overloads funnel into
 * the three-argument version, which inflates unattached and passes the root to bind. bind casts
 * the root, and the constructor looks up each child once.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

/** View binding of the item_filter layout. */
public final class ItemFilterBinding {
    public final ConstraintLayout rootView;
    public final MediumBoldTV tvBrand;
    public final MediumBoldTV countText;
    public final View divider;
    public final ConstraintLayout background;

    private ItemFilterBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        // Field names differ from the ids: countText comes from tv_count and background from
        // cl_background.
        tvBrand = RequiredViews.require(rootView, R.id.tv_brand);
        countText = RequiredViews.require(rootView, R.id.tv_count);
        divider = RequiredViews.require(rootView, R.id.divider);
        background = RequiredViews.require(rootView, R.id.cl_background);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_filter, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemFilterBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemFilterBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemFilterBinding bind(View view) {
        return new ItemFilterBinding((ConstraintLayout) view);
    }
}
