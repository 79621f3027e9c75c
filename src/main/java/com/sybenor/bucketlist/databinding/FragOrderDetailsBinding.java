/*
 * Groups the order-details screen's views as a ViewBinding whose root is a ConstraintLayout,
 * including a nested LayoutOrderConfirmationBinding. The caller supplies every view to the
 * constructor. Nothing is looked up or checked here, and getRoot returns the stored root.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of frag_order_details (hand-kept like the others here); its screen looks the views up and builds it. */
public final class FragOrderDetailsBinding implements ViewBinding {
    /**
     * Private; callers reach the root only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View btnBack;
    @NonNull
    public final BoldTV tvOrderNum;
    @NonNull
    public final NestedScrollView scrollView;
    /**
     * A nested binding; its own views are reached through it, not as fields of this class.
     */
    @NonNull
    public final LayoutOrderConfirmationBinding layoutOrderConfirmation;
    @NonNull
    public final BoldTV tvOrderId;
    @NonNull
    public final RegTV tvOrderDate;
    @NonNull
    public final BoldTV tvPaymentStatus;
    @NonNull
    public final MediumBoldTV tvSendTo;
    @NonNull
    public final RegTV tvAddress;
    @NonNull
    public final RegTV tvCity;
    @NonNull
    public final BoldTV tvMobileNo;
    @NonNull
    public final RecyclerView rvProducts;
    @NonNull
    public final BoldTV tvLablePriceDetails;
    @NonNull
    public final RegTV tvPriceV;
    @NonNull
    public final RegTV tvDiscountPrice;
    @NonNull
    public final RegTV tvDeliveryV;
    @NonNull
    public final RegTV tvFree;
    @NonNull
    public final RegTV tvCouponDiscount;
    @NonNull
    public final RegTV tvCouponCode;
    @NonNull
    public final RegTV tvCouponDiscountV;
    @NonNull
    public final BoldTV tvAmount;
    @NonNull
    public final View divider;
    @NonNull
    public final ConstraintLayout clFaq;
    /**
     * ivDownArrow and ivUpArrow are both held, and nothing in this class chooses which one shows.
     */
    @NonNull
    public final ImageView ivDownArrow;
    @NonNull
    public final ImageView ivUpArrow;
    @NonNull
    public final RegTV tvFaqDesc;
    @NonNull
    public final RelativeLayout rlNeedHelp;
    @NonNull
    public final RegTV tvNeedHelp;
    /**
     * vFirstTimeWrapper and vWrapper are plain View fields, so a view of any class fits.
     */
    @NonNull
    public final View vFirstTimeWrapper;
    @NonNull
    public final View vWrapper;
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Parameters do not follow field order: the fields start btnBack, tvOrderNum, scrollView,
     * while the parameters start btnBack, clFaq, divider. Twelve parameters are RegTV, six are
     * BoldTV and four are plain View, so a swapped pair still compiles and binds text to the wrong
     * view. Callers must follow this parameter order, not the field order.
     */
    public FragOrderDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull View btnBack, @NonNull ConstraintLayout clFaq, @NonNull View divider, @NonNull ImageView ivDownArrow, @NonNull ImageView ivUpArrow, @NonNull LayoutOrderConfirmationBinding layoutOrderConfirmation, @NonNull NestedScrollView scrollView, @NonNull ProgressBar progressBar, @NonNull RelativeLayout rlNeedHelp, @NonNull RecyclerView rvProducts, @NonNull RegTV tvAddress, @NonNull BoldTV tvAmount, @NonNull RegTV tvCity, @NonNull RegTV tvCouponCode, @NonNull RegTV tvCouponDiscount, @NonNull RegTV tvCouponDiscountV, @NonNull RegTV tvDeliveryV, @NonNull RegTV tvFaqDesc, @NonNull RegTV tvFree, @NonNull BoldTV tvLablePriceDetails, @NonNull BoldTV tvMobileNo, @NonNull RegTV tvNeedHelp, @NonNull RegTV tvOrderDate, @NonNull BoldTV tvOrderId, @NonNull BoldTV tvOrderNum, @NonNull BoldTV tvPaymentStatus, @NonNull RegTV tvPriceV, @NonNull RegTV tvDiscountPrice, @NonNull MediumBoldTV tvSendTo, @NonNull View vFirstTimeWrapper, @NonNull View vWrapper) {
        // Each argument lands in the field of its own name, with the assignments in field order;
        // nothing checks for null despite the @NonNull marks.
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.tvOrderNum = tvOrderNum;
        this.scrollView = scrollView;
        this.layoutOrderConfirmation = layoutOrderConfirmation;
        this.tvOrderId = tvOrderId;
        this.tvOrderDate = tvOrderDate;
        this.tvPaymentStatus = tvPaymentStatus;
        this.tvSendTo = tvSendTo;
        this.tvAddress = tvAddress;
        this.tvCity = tvCity;
        this.tvMobileNo = tvMobileNo;
        this.rvProducts = rvProducts;
        this.tvLablePriceDetails = tvLablePriceDetails;
        this.tvPriceV = tvPriceV;
        this.tvDiscountPrice = tvDiscountPrice;
        this.tvDeliveryV = tvDeliveryV;
        this.tvFree = tvFree;
        this.tvCouponDiscount = tvCouponDiscount;
        this.tvCouponCode = tvCouponCode;
        this.tvCouponDiscountV = tvCouponDiscountV;
        this.tvAmount = tvAmount;
        this.divider = divider;
        this.clFaq = clFaq;
        this.ivDownArrow = ivDownArrow;
        this.ivUpArrow = ivUpArrow;
        this.tvFaqDesc = tvFaqDesc;
        this.rlNeedHelp = rlNeedHelp;
        this.tvNeedHelp = tvNeedHelp;
        this.vFirstTimeWrapper = vFirstTimeWrapper;
        this.vWrapper = vWrapper;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
