/*
 * Inflates item_subcategory and binds its tv_sub_cat text under the ConstraintLayout root. The
 * lookup runs in the private constructor that bind calls.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the item_subcategory layout. */
public final class ItemSubcategoryBinding {
    public final ConstraintLayout rootView;
    public final RegTV tvSubCat;

    private ItemSubcategoryBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        tvSubCat = RequiredViews.require(rootView, R.id.tv_sub_cat);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemSubcategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_subcategory, parent, false);
        // The root is attached before bind, so parent must be non-null when attachToParent is
        // true, and a failing bind leaves the root added.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemSubcategoryBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Never attaches, so parent may be null here.
        return inflate(inflater, parent, false);
    }

    public static ItemSubcategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemSubcategoryBinding bind(View view) {
        // A root that is not a ConstraintLayout throws a ClassCastException before tv_sub_cat is
        // looked up.
        return new ItemSubcategoryBinding((ConstraintLayout) view);
    }
}
