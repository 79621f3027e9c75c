/*
 * Turns an inflated view tree into an object holding its LinearLayout root and four children: a
 * RecyclerView, a LinearLayout, a ShimmerFrameLayout and a MediumBoldTV. Every inflate overload
 * ends in the three-argument one. That one inflates unattached, optionally adds the root to
 * parent, and calls bind. bind casts the root and hands it to the private constructor, which does
 * all the id lookups.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

/** View binding of the frag_wishlist_products layout. */
public final class FragWishlistProductsBinding {
    public final LinearLayout rootView;
    public final RecyclerView rvProducts;
    public final LinearLayout llEmptyCart;
    public final ShimmerFrameLayout shimmerLayout;
    public final MediumBoldTV tvShopNow;

    /**
     * Private, so bind is the only entry point. Each child is fetched by passing the root and an
     * id to RequiredViews.require, in declaration order.
     */
    private FragWishlistProductsBinding(LinearLayout rootView) {
        this.rootView = rootView;
        rvProducts = RequiredViews.require(rootView, R.id.rv_products);
        llEmptyCart = RequiredViews.require(rootView, R.id.ll_empty_cart);
        shimmerLayout = RequiredViews.require(rootView, R.id.shimmer_layout);
        tvShopNow = RequiredViews.require(rootView, R.id.tv_shop_now);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragWishlistProductsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_wishlist_products, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when parent is null. The one- and two-argument overloads
            // pass false and never reach this line.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragWishlistProductsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /**
     * With no parent, the inflater has nothing to build layout parameters from, so the root's own
     * layout_ attributes are not applied.
     */
    public static FragWishlistProductsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The cast throws ClassCastException if view is not a LinearLayout.
     */
    public static FragWishlistProductsBinding bind(View view) {
        return new FragWishlistProductsBinding((LinearLayout) view);
    }
}
