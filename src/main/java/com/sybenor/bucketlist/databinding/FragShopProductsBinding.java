/*
 * Holds typed references to the root and twenty-three child views of the frag_shop_products
 * layout. Two constructors split the work. The public one only stores the views it is handed. The
 * private one, reached from bind, looks up every id beneath the root and forwards the results to
 * the public one, so all field assignments happen in one place. The inflate overloads all end in
 * bind, so a binding obtained through them always goes through the lookups.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the frag_shop_products layout. */
public final class FragShopProductsBinding {
    public final ConstraintLayout rootView;
    public final View addToCartRv;
    public final RegTV addToCartRvCount;
    public final MediumBoldTV collectionTitle;
    public final MediumBoldTV collectionTitle2;
    public final ImageView ivArrowSort;
    public final ImageView ivBack;
    public final ImageView ivGoTop;
    public final ImageView ivSearch;
    public final ImageView ivWishlist;
    public final RegTV ncvHeaderTv;
    public final RelativeLayout ncvView;
    public final ProgressBar pbShop;
    public final RelativeLayout rlCategory;
    public final RelativeLayout rlFilter;
    public final RelativeLayout rlSort;
    public final RecyclerView rvShop;
    public final View searchBar;
    /**
     * Declared as a RecyclerView, so callers work with it through RecyclerView methods.
     */
    public final RecyclerView tabLayout1;
    /**
     * Declared as an ImageView, so callers work with it through ImageView methods.
     */
    public final ImageView tvCategory;
    public final RegTV tvTotalProductCount;
    public final View vFirstTimeWrapper;
    public final View vWrapper;
    public final View wishlistClickableArea;

    /**
     * Stores each argument unchanged, with no lookups or checks. This is the only place fields are
     * assigned, so both construction paths end here, and each argument's position decides which
     * field it fills.
     */
    public FragShopProductsBinding(ConstraintLayout rootView, View addToCartRv, RegTV addToCartRvCount, MediumBoldTV collectionTitle, MediumBoldTV collectionTitle2, ImageView ivArrowSort, ImageView ivBack, ImageView ivGoTop, ImageView ivSearch, ImageView ivWishlist, RegTV ncvHeaderTv, RelativeLayout ncvView, ProgressBar pbShop, RelativeLayout rlCategory, RelativeLayout rlFilter, RelativeLayout rlSort, RecyclerView rvShop, View searchBar, RecyclerView tabLayout1, ImageView tvCategory, RegTV tvTotalProductCount, View vFirstTimeWrapper, View vWrapper, View wishlistClickableArea) {
        this.rootView = rootView;
        this.addToCartRv = addToCartRv;
        this.addToCartRvCount = addToCartRvCount;
        this.collectionTitle = collectionTitle;
        this.collectionTitle2 = collectionTitle2;
        this.ivArrowSort = ivArrowSort;
        this.ivBack = ivBack;
        this.ivGoTop = ivGoTop;
        this.ivSearch = ivSearch;
        this.ivWishlist = ivWishlist;
        this.ncvHeaderTv = ncvHeaderTv;
        this.ncvView = ncvView;
        this.pbShop = pbShop;
        this.rlCategory = rlCategory;
        this.rlFilter = rlFilter;
        this.rlSort = rlSort;
        this.rvShop = rvShop;
        this.searchBar = searchBar;
        this.tabLayout1 = tabLayout1;
        this.tvCategory = tvCategory;
        this.tvTotalProductCount = tvTotalProductCount;
        this.vFirstTimeWrapper = vFirstTimeWrapper;
        this.vWrapper = vWrapper;
        this.wishlistClickableArea = wishlistClickableArea;
    }

    /**
     * All lookups happen inside the this(...) argument list because Java allows no statement
     * before a delegating constructor call. The arguments are evaluated left to right, so the ids
     * are resolved in the same order as the public constructor's parameters.
     */
    private FragShopProductsBinding(ConstraintLayout rootView, boolean lookUp) {
        // The explicit type arguments, such as <View> and <RegTV>, fix each call's result to the
        // parameter type in the same position. The order here must match the public constructor
        // exactly. Swapping two lines of the same type, such as rl_filter and rl_sort, would still
        // compile but would put each view in the other's field.
        this(rootView,
                RequiredViews.<View>require(rootView, R.id.addToCartRv),
                RequiredViews.<RegTV>require(rootView, R.id.addToCartRvCount),
                RequiredViews.<MediumBoldTV>require(rootView, R.id.collection_title),
                RequiredViews.<MediumBoldTV>require(rootView, R.id.collection_title_2),
                RequiredViews.<ImageView>require(rootView, R.id.iv_arrow_sort),
                RequiredViews.<ImageView>require(rootView, R.id.iv_back),
                RequiredViews.<ImageView>require(rootView, R.id.iv_go_top),
                RequiredViews.<ImageView>require(rootView, R.id.iv_search),
                RequiredViews.<ImageView>require(rootView, R.id.iv_wishlist),
                RequiredViews.<RegTV>require(rootView, R.id.ncvHeaderTv),
                RequiredViews.<RelativeLayout>require(rootView, R.id.ncvView),
                RequiredViews.<ProgressBar>require(rootView, R.id.pb_shop),
                RequiredViews.<RelativeLayout>require(rootView, R.id.rl_category),
                RequiredViews.<RelativeLayout>require(rootView, R.id.rl_filter),
                RequiredViews.<RelativeLayout>require(rootView, R.id.rl_sort),
                RequiredViews.<RecyclerView>require(rootView, R.id.rv_shop),
                RequiredViews.<View>require(rootView, R.id.searchBar),
                RequiredViews.<RecyclerView>require(rootView, R.id.tabLayout1),
                RequiredViews.<ImageView>require(rootView, R.id.tv_category),
                RequiredViews.<RegTV>require(rootView, R.id.tvTotalProductCount),
                RequiredViews.<View>require(rootView, R.id.v_first_time_wrapper),
                RequiredViews.<View>require(rootView, R.id.v_wrapper),
                RequiredViews.<View>require(rootView, R.id.wishlistClickableArea));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * attachToRoot is always false, so parent only supplies layout parameters. When attachToParent
     * is true, the root is added afterwards with addView, which requires a non-null parent.
     */
    public static FragShopProductsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.frag_shop_products, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Same as passing attachToParent false: the view is sized against parent but left unattached.
     */
    public static FragShopProductsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /**
     * No parent, so the root gets no layout parameters from one and is not attached.
     */
    public static FragShopProductsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing the extra boolean selects the private constructor that performs the lookups. The
     * cast requires view to be a ConstraintLayout and fails with a ClassCastException before any
     * lookup otherwise.
     */
    public static FragShopProductsBinding bind(View view) {
        return new FragShopProductsBinding((ConstraintLayout) view, true);
    }
}
