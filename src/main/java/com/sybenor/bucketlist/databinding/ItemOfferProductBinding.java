/*
 * Inflates or wraps the item_offer_product layout: a coupon-applied block, info text, product
 * list, buy message and add-product button. inflate creates the root unattached, optionally adds
 * it to parent and calls bind, which casts it and hands it to the constructor. The constructor
 * fills each field through req, so any missing child stops construction with an exception naming
 * that id.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of item_offer_product (hand-kept like the others here). */
public final class ItemOfferProductBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clCouponApplied;
    @NonNull
    public final RegTV tvInfo;
    @NonNull
    public final RecyclerView rvProducts;
    @NonNull
    public final RegTV tvBuyMsg;
    @NonNull
    public final MediumBoldTV btnAddProduct;

    /**
     * Lookups run in field order, so when several ids are missing the exception names the first
     * one here, starting with cl_coupon_applied.
     */
    private ItemOfferProductBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.clCouponApplied = req(rootView, R.id.cl_coupon_applied);
        this.tvInfo = req(rootView, R.id.tv_info);
        this.rvProducts = req(rootView, R.id.rv_products);
        this.tvBuyMsg = req(rootView, R.id.tv_buy_msg);
        this.btnAddProduct = req(rootView, R.id.btn_add_product);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOfferProductBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOfferProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_offer_product, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOfferProductBinding bind(@NonNull View rootView) {
        return new ItemOfferProductBinding((ConstraintLayout) rootView);
    }

    /**
     * T is inferred from the field being assigned, so one helper serves every view type. A null
     * from findChildViewById means no match, and getResourceName turns the int id into a readable
     * name for the message.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
