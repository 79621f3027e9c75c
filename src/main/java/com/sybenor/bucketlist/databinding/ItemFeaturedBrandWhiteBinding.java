/*
 * Binds item_featured_brand_white, a CardView root holding a product image and a bold brand label
 * under the ids iv_wishlist_product and tv_wishlist_brand_name. The shorter inflate overloads pass
 * a null parent and no attachment to the three-argument form. That form inflates, optionally
 * attaches and calls bind.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.cardview.widget.CardView;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;

/** View binding of the item_featured_brand_white layout. */
public final class ItemFeaturedBrandWhiteBinding {
    public final CardView rootView;
    public final ImageView ivWishlistProduct;
    public final BoldTV tvWishlistBrandName;

    /**
     * The child views are resolved here through RequiredViews.require, so bind amounts to a cast
     * plus these two lookups.
     */
    private ItemFeaturedBrandWhiteBinding(CardView rootView) {
        this.rootView = rootView;
        ivWishlistProduct = RequiredViews.require(rootView, R.id.iv_wishlist_product);
        tvWishlistBrandName = RequiredViews.require(rootView, R.id.tv_wishlist_brand_name);
    }

    public CardView getRoot() {
        return rootView;
    }

    public static ItemFeaturedBrandWhiteBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_featured_brand_white, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemFeaturedBrandWhiteBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemFeaturedBrandWhiteBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemFeaturedBrandWhiteBinding bind(View view) {
        // The view must be a CardView. Any other root throws ClassCastException before any lookup.
        return new ItemFeaturedBrandWhiteBinding((CardView) view);
    }
}
