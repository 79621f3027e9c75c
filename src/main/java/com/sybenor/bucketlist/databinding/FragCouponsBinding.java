/*
 * Holds the coupon screen's views: a coupon field with an apply control, lists of valid and
 * non-valid coupons each in its own ConstraintLayout, and loading views. There is no inflate or
 * bind, so a caller passes the views it found to the public constructor. getRoot returns the
 * ConstraintLayout root.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.MediumET;

/** View binding of frag_coupons (hand-kept like the others here); its screen looks the views up and builds it. */
public final class FragCouponsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View separator;
    @NonNull
    public final MediumET etCoupon;
    @NonNull
    public final MediumBoldTV tvApply;
    @NonNull
    public final ConstraintLayout clAvailableCoupon;
    @NonNull
    public final RecyclerView rvValidCoupons;
    @NonNull
    public final ConstraintLayout clNotValidCoupons;
    @NonNull
    public final RecyclerView rvNonValidCoupons;
    @NonNull
    public final View vFirstTimeWrapper;
    @NonNull
    public final View vWrapper;
    @NonNull
    public final ProgressBar pbLoader;

    /**
     * The parameters run separator first and then alphabetically, not in field order. Two
     * ConstraintLayout, two RecyclerView and three View parameters share types, so swapping one
     * pair, such as rvValidCoupons and rvNonValidCoupons, still compiles and binds the wrong list.
     */
    public FragCouponsBinding(@NonNull ConstraintLayout rootView, @NonNull View separator, @NonNull ConstraintLayout clAvailableCoupon, @NonNull ConstraintLayout clNotValidCoupons, @NonNull MediumET etCoupon, @NonNull ProgressBar pbLoader, @NonNull RecyclerView rvNonValidCoupons, @NonNull RecyclerView rvValidCoupons, @NonNull MediumBoldTV tvApply, @NonNull View vFirstTimeWrapper, @NonNull View vWrapper) {
        this.rootView = rootView;
        this.separator = separator;
        this.etCoupon = etCoupon;
        this.tvApply = tvApply;
        this.clAvailableCoupon = clAvailableCoupon;
        this.rvValidCoupons = rvValidCoupons;
        this.clNotValidCoupons = clNotValidCoupons;
        this.rvNonValidCoupons = rvNonValidCoupons;
        this.vFirstTimeWrapper = vFirstTimeWrapper;
        this.vWrapper = vWrapper;
        this.pbLoader = pbLoader;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
