/*
 * Groups the shop home's touch areas, cart count, menu icon and shop list so the fragment can pass
 * them around as one object.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the shop home's content part (content_new_shop in frag_new_shop), built by NewShopFragment. */
public final class ContentNewShopBinding {
    public final View cartClickableArea;
    public final RegTV cartCount;
    public final ImageView ivMenu;
    public final RecyclerView rvShop;
    public final View searchClickableArea;
    public final View wishlistClickableArea;

    /**
     * Takes the six views by position, with no null checks and no root view, unlike the
     * ViewBinding classes here. Three of the parameters are plain View, so their order decides
     * which touch area ends up in which field.
     */
    public ContentNewShopBinding(View cartClickableArea, RegTV cartCount, ImageView ivMenu, RecyclerView rvShop,
                                 View searchClickableArea, View wishlistClickableArea) {
        this.cartClickableArea = cartClickableArea;
        this.cartCount = cartCount;
        this.ivMenu = ivMenu;
        this.rvShop = rvShop;
        this.searchClickableArea = searchClickableArea;
        this.wishlistClickableArea = wishlistClickableArea;
    }
}
