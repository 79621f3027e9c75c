/*
 * Inflates or wraps the item_product_cart row: product image, brand and name, three option texts
 * with separators, price texts, quantity with minus and add touch areas, a delete icon, and a
 * coupon block. inflate creates the root unattached, optionally adds it to parent and calls bind,
 * which casts it and hands it to the constructor. The constructor fills every field through req,
 * so construction either finds all views or throws, naming the first missing id. removeButton is a
 * second field for the delete icon, not a separate view.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of item_product_cart (hand-kept like the others here). */
public final class ItemProductCartBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivProductImage;
    @NonNull
    public final LinearLayout llBrandName;
    @NonNull
    public final RegTV tvBrandName;
    @NonNull
    public final RegTV tvProductName;
    @NonNull
    public final RegTV tvOption1;
    @NonNull
    public final View view1;
    @NonNull
    public final RegTV tvOption2;
    @NonNull
    public final View view2;
    @NonNull
    public final RegTV tvOption3;
    @NonNull
    public final MediumBoldTV tvDiscountPrice;
    @NonNull
    public final RegTV tvActualPrice;
    @NonNull
    public final MediumBoldTV tvDiscountP;
    @NonNull
    public final RegTV tvProductPrice;
    @NonNull
    public final View vMinusClickableArea;
    @NonNull
    public final MediumBoldTV tvQuantity;
    @NonNull
    public final View vAddClickableArea;
    @NonNull
    public final ImageView ivProductDelete;
    /** The delete view under the name the quantity-minus handler presses. */
    @NonNull
    public final ImageView removeButton;
    @NonNull
    public final ConstraintLayout clCouponApplied;
    @NonNull
    public final RegTV tvCouponName;
    @NonNull
    public final RegTV tvCouponSaveAmount;

    /**
     * Lookups run top to bottom, so with several ids absent the exception names the earliest one
     * in this list; for example, iv_product_image is reported before ll_brand_name.
     */
    private ItemProductCartBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.ivProductImage = req(rootView, R.id.iv_product_image);
        this.llBrandName = req(rootView, R.id.ll_brand_name);
        this.tvBrandName = req(rootView, R.id.tv_brand_name);
        this.tvProductName = req(rootView, R.id.tv_product_name);
        this.tvOption1 = req(rootView, R.id.tv_option1);
        this.view1 = req(rootView, R.id.view1);
        this.tvOption2 = req(rootView, R.id.tv_option2);
        this.view2 = req(rootView, R.id.view2);
        this.tvOption3 = req(rootView, R.id.tv_option3);
        this.tvDiscountPrice = req(rootView, R.id.tv_discount_price);
        this.tvActualPrice = req(rootView, R.id.tv_actual_price);
        this.tvDiscountP = req(rootView, R.id.tv_discount_p);
        this.tvProductPrice = req(rootView, R.id.tv_product_price);
        this.vMinusClickableArea = req(rootView, R.id.v_minus_clickable_area);
        this.tvQuantity = req(rootView, R.id.tv_quantity);
        this.vAddClickableArea = req(rootView, R.id.v_add_clickable_area);
        this.ivProductDelete = req(rootView, R.id.iv_product_delete);
        // This is copied after ivProductDelete is assigned, so both fields hold the same
        // ImageView. A listener or visibility change made through either name affects that one
        // view.
        this.removeButton = this.ivProductDelete;
        this.clCouponApplied = req(rootView, R.id.cl_coupon_applied);
        this.tvCouponName = req(rootView, R.id.tv_coupon_name);
        this.tvCouponSaveAmount = req(rootView, R.id.tv_coupon_save_amount);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemProductCartBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemProductCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached, so the returned view is the root that bind casts.
        // attachToParent true needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.item_product_cart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemProductCartBinding bind(@NonNull View rootView) {
        // rootView must be the ConstraintLayout root of item_product_cart; a view of another type
        // fails the cast.
        return new ItemProductCartBinding((ConstraintLayout) rootView);
    }

    /**
     * T takes the type of the field being assigned. A null result from findChildViewById means the
     * id was not found, and getResourceName turns the id into a readable name for the message.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
