/*
 * Binds item_filter_brand: a ConstraintLayout root with a circular brand image, a RegTV name and a
 * LinearLayout filter container. The private constructor resolves all three children through
 * RequiredViews.require, so bind reduces to casting the root. Every inflate overload reaches bind
 * through the three-argument form.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;
import de.hdodenhof.circleimageview.CircleImageView;

/** View binding of the item_filter_brand layout. */
public final class ItemFilterBrandBinding {
    public final ConstraintLayout rootLayout;
    public final CircleImageView brandImage;
    public final RegTV nameText;
    public final LinearLayout filterLayout;

    /**
     * Lookups go iv_brand, tv_name, ll_filter. The fields are final, so each one must be assigned
     * here.
     */
    private ItemFilterBrandBinding(ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
        brandImage = RequiredViews.require(rootLayout, R.id.iv_brand);
        nameText = RequiredViews.require(rootLayout, R.id.tv_name);
        filterLayout = RequiredViews.require(rootLayout, R.id.ll_filter);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ItemFilterBrandBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand after inflation, so the parent still supplies layout params
        // when attachToParent is false.
        View root = inflater.inflate(R.layout.item_filter_brand, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemFilterBrandBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemFilterBrandBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemFilterBrandBinding bind(View view) {
        // Casting first means a non-ConstraintLayout root fails before any child is searched.
        return new ItemFilterBrandBinding((ConstraintLayout) view);
    }
}
