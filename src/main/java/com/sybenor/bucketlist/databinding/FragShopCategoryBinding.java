/*
 * Holds typed references to the views of the frag_shop_category layout. The inflate overloads all
 * end in bind, which casts the root to ConstraintLayout. bind then calls the private constructor,
 * which looks up each id beneath that root with RequiredViews.require. The shop list is exposed
 * twice: once as rvShop, and once through the nested ListLayout holder, which wraps that same
 * RecyclerView object instead of performing a second lookup.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the frag_shop_category layout. */
public final class FragShopCategoryBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivBack;
    /**
     * Filled from the tv_title id, so the field name does not match the id.
     */
    public final MediumBoldTV titleText;
    public final View searchClickableArea;
    public final View wishlistClickableArea;
    public final CardView cvCardWishlist;
    public final ImageView ivCart;
    public final RegTV tvCartCount;
    public final RecyclerView rvShop;
    /** The list part of the screen: its RecyclerView is rvShop. */
    public final ListLayout listLayout;

    /**
     * Holder exposing a single RecyclerView as rv. Its constructor is package-private, so only
     * this package creates instances.
     */
    public static final class ListLayout {
        public final RecyclerView rv;

        ListLayout(RecyclerView rv) {
            this.rv = rv;
        }
    }

    private FragShopCategoryBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        ivBack = RequiredViews.require(rootView, R.id.iv_back);
        titleText = RequiredViews.require(rootView, R.id.tv_title);
        searchClickableArea = RequiredViews.require(rootView, R.id.searchClickableArea);
        wishlistClickableArea = RequiredViews.require(rootView, R.id.wishlistClickableArea);
        cvCardWishlist = RequiredViews.require(rootView, R.id.cv_card_wishlist);
        ivCart = RequiredViews.require(rootView, R.id.iv_cart);
        tvCartCount = RequiredViews.require(rootView, R.id.tv_cart_count);
        rvShop = RequiredViews.require(rootView, R.id.rv_shop);
        // Must stay after the rvShop assignment, because Java rejects reading a final field before
        // it is definitely assigned. Placed here, listLayout.rv and rvShop are the same view.
        listLayout = new ListLayout(rvShop);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is always inflated with attachToRoot false, so parent only gives layout
     * parameters. Attachment is a separate addView call, which requires a non-null parent whenever
     * attachToParent is true.
     */
    public static FragShopCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_shop_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragShopCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /**
     * No parent means no parent layout parameters and no attachment.
     */
    public static FragShopCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * view must be the ConstraintLayout root of this layout, otherwise the cast throws a
     * ClassCastException before any lookup.
     */
    public static FragShopCategoryBinding bind(View view) {
        return new FragShopCategoryBinding((ConstraintLayout) view);
    }
}
