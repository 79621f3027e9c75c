/*
 * Binds the item_featured_brand_list layout: a ConstraintLayout root with a product image and a
 * RegTV brand label. Every inflate overload ends in bind, which only casts the root. The child
 * lookups run in the private constructor through RequiredViews.require, so both views are resolved
 * when the binding is constructed.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the item_featured_brand_list layout. */
public final class ItemFeaturedBrandListBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivWishlistProduct;
    public final RegTV tvWishlistBrandName;

    /**
     * Lookups run in field order, image first and then label, before the object is returned to the
     * caller.
     */
    private ItemFeaturedBrandListBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        ivWishlistProduct = RequiredViews.require(rootView, R.id.iv_wishlist_product);
        tvWishlistBrandName = RequiredViews.require(rootView, R.id.tv_wishlist_brand_name);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemFeaturedBrandListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent sizes the root's layout params. The root joins the parent only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_featured_brand_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemFeaturedBrandListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemFeaturedBrandListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemFeaturedBrandListBinding bind(View view) {
        // A root of any type other than ConstraintLayout fails this cast before the constructor
        // runs.
        return new ItemFeaturedBrandListBinding((ConstraintLayout) view);
    }
}
