/*
 * Holds the views of an order-confirmation screen inside a NestedScrollView. These are the order
 * id, the mobile and OTP fields with resend text, a confirm button, the address lines, a product
 * list with up and down arrows, and the price lines including a coupon discount. The caller finds
 * the views and passes them to the public constructor, since there is no inflate or bind. getRoot
 * returns the scroll view.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegET;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of frag_cod_confirm_order (hand-kept like the others here); its screen looks the views up and builds it. */
public final class FragCodConfirmOrderBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final MediumBoldTV tvOrderId;
    @NonNull
    public final RegET etMobile;
    /**
     * ivEditNumber is typed MediumBoldTV, not ImageView, despite its prefix, so callers get it as
     * that type.
     */
    @NonNull
    public final MediumBoldTV ivEditNumber;
    @NonNull
    public final RegET etOtp;
    @NonNull
    public final RegTV tvDidntReceive;
    @NonNull
    public final RegTV tvResend;
    @NonNull
    public final MediumBoldTV btnConfirmOrder;
    @NonNull
    public final View divider;
    @NonNull
    public final BoldTV tvFullName;
    @NonNull
    public final RegTV tvAddress;
    @NonNull
    public final RegTV tvLandmark;
    @NonNull
    public final RegTV tvCity;
    @NonNull
    public final BoldTV tvMobileNo;
    @NonNull
    public final ConstraintLayout clProducts;
    @NonNull
    public final RegTV tvProducts;
    @NonNull
    public final ImageView ivUpArrow;
    @NonNull
    public final ImageView ivDownArrow;
    @NonNull
    public final RecyclerView rvProducts;
    @NonNull
    public final View divider45;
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

    /**
     * The parameters are in alphabetical order while the fields are grouped differently, so
     * callers must follow this signature, not the field list. Ten parameters are RegTV and several
     * others share BoldTV or MediumBoldTV, so a swapped pair still compiles and binds the wrong
     * view. For example, tvCouponDiscount and tvCouponDiscountAmount sit side by side and share a
     * type.
     */
    public FragCodConfirmOrderBinding(@NonNull NestedScrollView rootView, @NonNull MediumBoldTV btnConfirmOrder, @NonNull ConstraintLayout clProducts, @NonNull View divider, @NonNull View divider45, @NonNull RegET etMobile, @NonNull RegET etOtp, @NonNull ImageView ivDownArrow, @NonNull MediumBoldTV ivEditNumber, @NonNull ImageView ivUpArrow, @NonNull RecyclerView rvProducts, @NonNull RegTV tvAddress, @NonNull BoldTV tvAmountToPay, @NonNull RegTV tvCity, @NonNull RegTV tvCouponDiscount, @NonNull RegTV tvCouponDiscountAmount, @NonNull RegTV tvDeliveryPrice, @NonNull RegTV tvDidntReceive, @NonNull BoldTV tvFullName, @NonNull RegTV tvLandmark, @NonNull BoldTV tvMobileNo, @NonNull MediumBoldTV tvOrderId, @NonNull BoldTV tvPriceDetailsTitle, @NonNull RegTV tvProducts, @NonNull RegTV tvResend, @NonNull RegTV tvTotalProductPrice) {
        // Each line copies the parameter of the same name. The order of these lines does not
        // matter, because nothing here reads the fields.
        this.rootView = rootView;
        this.tvOrderId = tvOrderId;
        this.etMobile = etMobile;
        this.ivEditNumber = ivEditNumber;
        this.etOtp = etOtp;
        this.tvDidntReceive = tvDidntReceive;
        this.tvResend = tvResend;
        this.btnConfirmOrder = btnConfirmOrder;
        this.divider = divider;
        this.tvFullName = tvFullName;
        this.tvAddress = tvAddress;
        this.tvLandmark = tvLandmark;
        this.tvCity = tvCity;
        this.tvMobileNo = tvMobileNo;
        this.clProducts = clProducts;
        this.tvProducts = tvProducts;
        this.ivUpArrow = ivUpArrow;
        this.ivDownArrow = ivDownArrow;
        this.rvProducts = rvProducts;
        this.divider45 = divider45;
        this.tvPriceDetailsTitle = tvPriceDetailsTitle;
        this.tvTotalProductPrice = tvTotalProductPrice;
        this.tvDeliveryPrice = tvDeliveryPrice;
        this.tvCouponDiscount = tvCouponDiscount;
        this.tvCouponDiscountAmount = tvCouponDiscountAmount;
        this.tvAmountToPay = tvAmountToPay;
    }

    /**
     * Returns the scroll view passed first to the constructor; the field is final, so it is never
     * replaced.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }
}
