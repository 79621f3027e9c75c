/*
 * Holds typed references to the views of the frag_product_display layout, so callers reach each
 * view through a field instead of searching the tree again. All the inflate overloads lead into
 * the three-argument one, which inflates the layout and passes the root to bind. bind casts the
 * root to ConstraintLayout and hands it to the private constructor, which resolves every id
 * beneath it through RequiredViews.require. The no-internet view is not stored as a field of its
 * own; it sits inside the nested NoInternet holder.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the frag_product_display layout. */
public final class FragProductDisplayBinding {
    public final ConstraintLayout rootView;
    public final RegTV cartCount;
    public final View cartClickableArea;
    public final ImageView ivCart;
    public final LinearLayout sliderDots;
    public final ViewPager vpSlider;
    public final MediumBoldTV btnFilter;
    public final RegTV filterCount;
    public final MediumBoldTV btnGender;
    public final MediumBoldTV btnHotDeals;
    public final ImageView ivBanner;
    public final View searchClickableArea;
    public final View wishlistClickableArea;
    public final MediumBoldTV tvFeaturedBrands;
    public final RecyclerView rvFeaturedBrands;
    public final View productsHeader;
    public final View productsHeaderDivider;
    public final LinearLayout layoutNoProducts;
    public final RegTV tvNoProducts;
    public final RecyclerView rvProducts;
    /** The no-internet part of the screen (its root is the layoutNoInternet view). */
    public final NoInternet layoutNoInternet;

    /**
     * Holder for the root view of the no-internet section. Its constructor is package-private, so
     * only code in this package creates one; here it is built from the view found under the
     * layoutNoInternet id.
     */
    public static final class NoInternet {
        public final View root;

        NoInternet(View root) {
            this.root = root;
        }
    }

    /**
     * Each final field is assigned exactly once here, by looking up its id beneath rootView. The
     * type argument of each RequiredViews.require call is inferred from the field it fills, so the
     * id and the field's declared type must agree.
     */
    private FragProductDisplayBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        cartCount = RequiredViews.require(rootView, R.id.cart_count);
        cartClickableArea = RequiredViews.require(rootView, R.id.cartClickableArea);
        ivCart = RequiredViews.require(rootView, R.id.iv_cart);
        sliderDots = RequiredViews.require(rootView, R.id.slider_dots);
        vpSlider = RequiredViews.require(rootView, R.id.vp_slider);
        btnFilter = RequiredViews.require(rootView, R.id.btn_filter);
        filterCount = RequiredViews.require(rootView, R.id.filter_count);
        btnGender = RequiredViews.require(rootView, R.id.btn_gender);
        btnHotDeals = RequiredViews.require(rootView, R.id.btn_hot_deals);
        ivBanner = RequiredViews.require(rootView, R.id.ivBanner);
        searchClickableArea = RequiredViews.require(rootView, R.id.searchClickableArea);
        wishlistClickableArea = RequiredViews.require(rootView, R.id.wishlistClickableArea);
        tvFeaturedBrands = RequiredViews.require(rootView, R.id.tv_featured_brands);
        rvFeaturedBrands = RequiredViews.require(rootView, R.id.rv_featured_brands);
        productsHeader = RequiredViews.require(rootView, R.id.products_header);
        productsHeaderDivider = RequiredViews.require(rootView, R.id.products_header_divider);
        layoutNoProducts = RequiredViews.require(rootView, R.id.layout_no_products);
        tvNoProducts = RequiredViews.require(rootView, R.id.tv_no_products);
        rvProducts = RequiredViews.require(rootView, R.id.rv_products);
        // This view is reachable only as layoutNoInternet.root, because it gets no field of its
        // own.
        layoutNoInternet = new NoInternet(RequiredViews.require(rootView, R.id.layoutNoInternet));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /** vpSlider, under the name its callers read. */
    public ViewPager getBannerPager() {
        return vpSlider;
    }

    /**
     * The layout is always inflated with attachToRoot false, so parent only supplies layout
     * parameters. When attachToParent is true, the root is then added by hand with addView, which
     * needs a non-null parent.
     */
    public static FragProductDisplayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_product_display, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Equivalent to passing attachToParent false: the view is sized against parent but not added
     * to it.
     */
    public static FragProductDisplayBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /**
     * With no parent, the root takes no layout parameters from one and is not attached anywhere.
     */
    public static FragProductDisplayBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * view must be the ConstraintLayout root of this layout. Any other view type fails the cast
     * with a ClassCastException before any id lookup runs.
     */
    public static FragProductDisplayBinding bind(View view) {
        return new FragProductDisplayBinding((ConstraintLayout) view);
    }
}
