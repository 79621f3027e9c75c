/*
 * Inflates item_fav_brand and binds its ConstraintLayout root, a circular image and two
 * MediumBoldTV labels. inflate uses the parent only for layout parameters and adds the root when
 * asked. bind resolves every child through req, which turns a missing id into a
 * NullPointerException naming the resource.
 */
package com.sybenor.bucketlist.databinding;

import com.sybenor.bucketlist.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemFavBrandBinding {
    public final ConstraintLayout rootLayout;
    public final CircleImageView ivWishlistProduct;
    public final MediumBoldTV tvBrandName;
    public final MediumBoldTV tvWishlistBrandName;

    /**
     * Parameters map by position: brandImage to ivWishlistProduct, titleText to tvBrandName,
     * subtitleText to tvWishlistBrandName. Both labels share a type, so swapping them still
     * compiles.
     */
    public ItemFavBrandBinding(ConstraintLayout rootLayout, CircleImageView brandImage, MediumBoldTV titleText,
                               MediumBoldTV subtitleText) {
        this.rootLayout = rootLayout;
        this.ivWishlistProduct = brandImage;
        this.tvBrandName = titleText;
        this.tvWishlistBrandName = subtitleText;

    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemFavBrandBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_fav_brand, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFavBrandBinding bind(@NonNull View rootView) {
        // Arguments are evaluated left to right, so iv_wishlist_product is checked first and the
        // first missing id stops construction.
        ItemFavBrandBinding binding = new ItemFavBrandBinding((ConstraintLayout) rootView, req(rootView, R.id.iv_wishlist_product), req(rootView, R.id.tv_brand_name), req(rootView, R.id.tv_wishlist_brand_name));
        return binding;
    }

    /**
     * T is inferred from where the result is used. A view of the wrong type therefore fails with
     * ClassCastException at the call site, not inside this method.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
