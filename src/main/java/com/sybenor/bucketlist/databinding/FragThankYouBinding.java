/*
 * Binds the thank-you screen's layout, which is a root ConstraintLayout with twenty required views
 * and one optional view found beneath it by id. Both inflate overloads end in bind, which casts
 * the root and hands it to the private constructor. The constructor resolves every required view
 * through req. As a result, a binding either comes back with every required field set or
 * construction throws at the first id that is not found.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of frag_thank_you (hand-kept like the others here). */
public final class FragThankYouBinding implements ViewBinding {
    /**
     * rootView and rootLayout are set to the same object in the constructor, and getRoot returns
     * rootView.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /** The root itself (the screen's whole layout). */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final BoldTV tvName;
    @NonNull
    public final MediumBoldTV tvOrderId;
    @NonNull
    public final ConstraintLayout clAddress;
    @NonNull
    public final BoldTV tvFullName;
    @NonNull
    public final RegTV tvAddress;
    @NonNull
    public final RegTV tvLandmark;
    @NonNull
    public final RegTV tvCity;
    @NonNull
    public final RegTV tvMobileT;
    @NonNull
    public final BoldTV tvMobileNo;
    @NonNull
    public final RecyclerView rvProducts;
    @NonNull
    public final BoldTV tvPriceDetailsTitle;
    @NonNull
    public final RegTV tvTotalProductPrice;
    @NonNull
    public final RegTV tvDeliveryPrice;
    @NonNull
    public final RegTV tvCouponDiscount;
    @NonNull
    public final RegTV tvCouponDiscountAmount;
    @NonNull
    public final BoldTV tvAmountToPay;
    @NonNull
    public final MediumBoldTV btnContinueShopping;
    @NonNull
    public final MediumBoldTV btnChoose;
    /**
     * This is the only view looked up without req, so it is null whenever the inflated layout has
     * no tv_redirect, and callers must check it before use.
     */
    @Nullable
    public final MediumBoldTV tvRedirect;

    /**
     * Required lookups run in the order written, and the first id that is not found aborts
     * construction with req's NullPointerException. The object is only half-built at that point
     * and is never returned.
     */
    private FragThankYouBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.rootLayout = rootView;
        this.ivBack = req(rootView, R.id.iv_back);
        this.ivClose = req(rootView, R.id.ivClose);
        this.tvName = req(rootView, R.id.tv_name);
        this.tvOrderId = req(rootView, R.id.tv_order_id);
        this.clAddress = req(rootView, R.id.cl_address);
        this.tvFullName = req(rootView, R.id.tv_full_name);
        this.tvAddress = req(rootView, R.id.tv_address);
        this.tvLandmark = req(rootView, R.id.tv_landmark);
        this.tvCity = req(rootView, R.id.tv_city);
        this.tvMobileT = req(rootView, R.id.tv_mobile_t);
        this.tvMobileNo = req(rootView, R.id.tv_mobile_no);
        this.rvProducts = req(rootView, R.id.rv_products);
        this.tvPriceDetailsTitle = req(rootView, R.id.tv_price_details_title);
        this.tvTotalProductPrice = req(rootView, R.id.tv_total_product_price);
        this.tvDeliveryPrice = req(rootView, R.id.tv_delivery_price);
        this.tvCouponDiscount = req(rootView, R.id.tv_coupon_discount);
        this.tvCouponDiscountAmount = req(rootView, R.id.tv_coupon_discount_amount);
        this.tvAmountToPay = req(rootView, R.id.tv_amount_to_pay);
        this.btnContinueShopping = req(rootView, R.id.btn_continue_shopping);
        this.btnChoose = req(rootView, R.id.btn_choose);
        this.tvRedirect = ViewBindings.findChildViewById(rootView, R.id.tv_redirect);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragThankYouBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the inflater has no parent from which to build layout params for the
        // root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragThankYouBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // This always inflates detached (false) and then adds the root itself when asked. Passing
        // a parent still lets the inflater give the root layout params that match it. When
        // attachToParent is true, parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.frag_thank_you, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragThankYouBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException when rootView is not a ConstraintLayout, for example
        // the root of some other layout.
        return new FragThankYouBinding((ConstraintLayout) rootView);
    }

    /**
     * T is inferred from the field being assigned. Because of erasure, a view of the wrong class
     * passes this check and fails with ClassCastException at the assignment in the constructor.
     * The message turns the int id into its full resource name, ending in id/ and the entry name,
     * such as id/tv_order_id.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
