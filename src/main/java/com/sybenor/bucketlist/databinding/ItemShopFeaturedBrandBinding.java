/*
 * Inflates item_shop_featured_brand and binds iv_brand and tv_discount under the RelativeLayout
 * root. All inflate overloads reach bind, which builds through the private constructor that
 * fetches both views with RequiredViews.require.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;

/** View binding of the item_shop_featured_brand layout. */
public final class ItemShopFeaturedBrandBinding {
    public final RelativeLayout rootView;
    public final ImageView ivBrand;
    public final BoldTV tvDiscount;

    public ItemShopFeaturedBrandBinding(RelativeLayout rootView, ImageView ivBrand, BoldTV tvDiscount) {
        this.rootView = rootView;
        this.ivBrand = ivBrand;
        this.tvDiscount = tvDiscount;
    }

    /**
     * The lookups sit in the this(...) argument list because Java requires that call to come
     * first. The explicit type arguments set what require returns for each parameter of the public
     * constructor.
     */
    private ItemShopFeaturedBrandBinding(RelativeLayout rootView, boolean lookUp) {
        this(rootView,
                RequiredViews.<ImageView>require(rootView, R.id.iv_brand),
                RequiredViews.<BoldTV>require(rootView, R.id.tv_discount));
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ItemShopFeaturedBrandBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_shop_featured_brand, parent, false);
        // The root is attached before bind, so a failed lookup leaves it already in parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemShopFeaturedBrandBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemShopFeaturedBrandBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemShopFeaturedBrandBinding bind(View view) {
        // The cast fails with a ClassCastException if the view is not a RelativeLayout.
        return new ItemShopFeaturedBrandBinding((RelativeLayout) view, true);
    }
}
