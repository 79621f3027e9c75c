/*
 * Inflates or wraps the item_filter_without_image layout and holds its filter name, frame, logo
 * and checkbox views in final fields. The two- and one-argument inflate calls forward to the
 * three-argument one. That one inflates unattached, optionally adds the root to parent and calls
 * bind. bind casts the root, and the constructor looks up each child once.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the item_filter_without_image layout. */
public final class ItemFilterWithoutImageBinding {
    public final ConstraintLayout rootView;
    public final RegTV filterName;
    public final View frame;
    public final ImageView brandLogo1;
    public final ImageView checkbox;

    /**
     * All four lookups run before the constructor returns, in the order of the fields.
     */
    private ItemFilterWithoutImageBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        filterName = RequiredViews.require(rootView, R.id.filterName);
        frame = RequiredViews.require(rootView, R.id.frame);
        brandLogo1 = RequiredViews.require(rootView, R.id.brandLogo1);
        checkbox = RequiredViews.require(rootView, R.id.checkbox);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemFilterWithoutImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_filter_without_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemFilterWithoutImageBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemFilterWithoutImageBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * view must be a ConstraintLayout; otherwise the cast throws ClassCastException.
     */
    public static ItemFilterWithoutImageBinding bind(View view) {
        return new ItemFilterWithoutImageBinding((ConstraintLayout) view);
    }
}
