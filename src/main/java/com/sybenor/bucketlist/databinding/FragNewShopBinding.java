/*
 * Holds the views of the shop home layout and its drawer menu as final fields, so callers reach
 * each view through a field instead of an id look-up. Every reference comes in through the
 * constructor and is set once; the layout, not this class, fixes which views exist. getRoot
 * returns the root drawer, and getDrawer returns drawerLayout.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.uitools.RegTV;
import com.sybenor.bucketlist.utils.FullDrawerLayout;

/** View binding of frag_new_shop (the shop home and its drawer menu), built by NewShopFragment. */
public final class FragNewShopBinding {
    /**
     * The layout's top view, which getRoot returns.
     */
    public final FullDrawerLayout rootView;
    public final View cartClickableArea1;
    public final ConstraintLayout clCall;
    public final CardView clChatSupport;
    public final ConstraintLayout clMyAddress;
    public final ConstraintLayout clMyOrders;
    public final ConstraintLayout clPrivacy;
    public final ConstraintLayout clQue;
    public final ConstraintLayout clTerms;
    /**
     * A nested binding for the included content layout, so its views are reached through this
     * field rather than as fields of this class.
     */
    public final ContentNewShopBinding contentNewShop;
    public final FullDrawerLayout drawerLayout;
    public final ImageView ivMenu1;
    public final RecyclerView rvCategory;
    public final View searchClickableArea1;
    public final RegTV tvAppVersion;
    public final View wishlistClickableArea1;

    /**
     * Stores the views it is given and does no look-up or null check, unlike
     * ItemShopCategoryBinding, which finds its views through RequiredViews; a null argument is
     * stored as is.
     */
    public FragNewShopBinding(FullDrawerLayout rootView, View cartClickableArea1, ConstraintLayout clCall,
                              CardView clChatSupport, ConstraintLayout clMyAddress, ConstraintLayout clMyOrders,
                              ConstraintLayout clPrivacy, ConstraintLayout clQue, ConstraintLayout clTerms,
                              ContentNewShopBinding contentNewShop, FullDrawerLayout drawerLayout, ImageView ivMenu1,
                              RecyclerView rvCategory, View searchClickableArea1, RegTV tvAppVersion,
                              View wishlistClickableArea1) {
        this.rootView = rootView;
        this.cartClickableArea1 = cartClickableArea1;
        this.clCall = clCall;
        this.clChatSupport = clChatSupport;
        this.clMyAddress = clMyAddress;
        this.clMyOrders = clMyOrders;
        this.clPrivacy = clPrivacy;
        this.clQue = clQue;
        this.clTerms = clTerms;
        this.contentNewShop = contentNewShop;
        this.drawerLayout = drawerLayout;
        this.ivMenu1 = ivMenu1;
        this.rvCategory = rvCategory;
        this.searchClickableArea1 = searchClickableArea1;
        this.tvAppVersion = tvAppVersion;
        this.wishlistClickableArea1 = wishlistClickableArea1;
    }

    /**
     * rootView and drawerLayout are stored separately, so getRoot and getDrawer return different
     * views whenever different views were passed in.
     */
    public FullDrawerLayout getRoot() {
        return rootView;
    }

    /** drawerLayout, under the name MainActivity reads. */
    public FullDrawerLayout getDrawer() {
        return drawerLayout;
    }
}
