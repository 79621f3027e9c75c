package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

public final class FragOrderSummaryBinding {

    /**
     * Root of the screen, kept so callers can reach the whole hierarchy.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final MediumBoldTV headerTitle;

    @NonNull
    public final MediumBoldTV itemsLabel;

    @NonNull
    public final MediumBoldTV deliveryLabel;

    @NonNull
    public final MediumBoldTV totalLabel;

    /**
     * Besides the root there are ten more ConstraintLayout fields. When they are passed to the
     * constructor, the compiler cannot tell them apart.
     */
    @NonNull
    public final ConstraintLayout addressLayout;

    @NonNull
    public final ConstraintLayout paymentLayout;

    @NonNull
    public final ConstraintLayout couponLayout;

    @NonNull
    public final ConstraintLayout cashbackLayout;

    @NonNull
    public final ConstraintLayout summaryLayout;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ConstraintLayout detailsLayout;

    @NonNull
    public final ConstraintLayout statusLayout;

    @NonNull
    public final ConstraintLayout actionLayout;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final MediumBoldTV orderId;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final ImageView shareIcon;

    @NonNull
    public final MediumBoldTV dateText;

    @NonNull
    public final MediumBoldTV addressText;

    @NonNull
    public final MediumBoldTV paymentText;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final ConstraintLayout trackLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * Seven RecyclerViews. Nothing here sets an adapter or layout manager on them.
     */
    @NonNull
    public final RecyclerView itemsList;

    @NonNull
    public final RecyclerView couponList;

    @NonNull
    public final RecyclerView addonList;

    @NonNull
    public final RecyclerView taxList;

    @NonNull
    public final RecyclerView discountList;

    @NonNull
    public final RecyclerView stepList;

    @NonNull
    public final RecyclerView timelineList;

    /**
     * Text views come in three types: BoldTV, MediumBoldTV and RegTV. Two arguments of the same
     * type can be swapped in the constructor without any compile error.
     */
    @NonNull
    public final BoldTV priceText;

    @NonNull
    public final MediumBoldTV discountTitle;

    @NonNull
    public final MediumBoldTV taxTitle;

    @NonNull
    public final RegTV deliveryText;

    @NonNull
    public final BoldTV savingsText;

    @NonNull
    public final RegTV couponText;

    @NonNull
    public final RegTV cashbackText;

    @NonNull
    public final MediumBoldTV totalAmount;

    @NonNull
    public final RegTV codText;

    @NonNull
    public final MediumBoldTV payableAmount;

    @NonNull
    public final BoldTV walletText;

    @NonNull
    public final RegTV orderStatusText;

    @NonNull
    public final RegTV trackText;

    @NonNull
    public final RegTV helpText;

    @NonNull
    public final BoldTV sellerText;

    @NonNull
    public final RegTV returnText;

    @NonNull
    public final RegTV exchangeText;

    @NonNull
    public final BoldTV rateText;

    @NonNull
    public final MediumBoldTV nameText;

    @NonNull
    public final MediumBoldTV phoneText;

    @NonNull
    public final RegTV emailText;

    @NonNull
    public final BoldTV noteText;

    @NonNull
    public final RegTV policyText;

    @NonNull
    public final MediumBoldTV footerText;

    /**
     * The two dividers are the last two constructor arguments.
     */
    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    /**
     * Takes 58 views by position, in exactly the order the fields are declared. Many neighbouring
     * arguments share a type. Adding or moving a parameter needs the same change at every call
     * site, or views get swapped without any error.
     */
    public FragOrderSummaryBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull MediumBoldTV headerTitle,
            @NonNull MediumBoldTV itemsLabel,
            @NonNull MediumBoldTV deliveryLabel,
            @NonNull MediumBoldTV totalLabel,
            @NonNull ConstraintLayout addressLayout,
            @NonNull ConstraintLayout paymentLayout,
            @NonNull ConstraintLayout couponLayout,
            @NonNull ConstraintLayout cashbackLayout,
            @NonNull ConstraintLayout summaryLayout,
            @NonNull CardView cardView,
            @NonNull ConstraintLayout detailsLayout,
            @NonNull ConstraintLayout statusLayout,
            @NonNull ConstraintLayout actionLayout,
            @NonNull ImageButton backButton,
            @NonNull MediumBoldTV orderId,
            @NonNull ImageView statusIcon,
            @NonNull ImageView shareIcon,
            @NonNull MediumBoldTV dateText,
            @NonNull MediumBoldTV addressText,
            @NonNull MediumBoldTV paymentText,
            @NonNull LinearLayout bottomBar,
            @NonNull ConstraintLayout trackLayout,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ProgressBar progressBar,
            @NonNull RecyclerView itemsList,
            @NonNull RecyclerView couponList,
            @NonNull RecyclerView addonList,
            @NonNull RecyclerView taxList,
            @NonNull RecyclerView discountList,
            @NonNull RecyclerView stepList,
            @NonNull RecyclerView timelineList,
            @NonNull BoldTV priceText,
            @NonNull MediumBoldTV discountTitle,
            @NonNull MediumBoldTV taxTitle,
            @NonNull RegTV deliveryText,
            @NonNull BoldTV savingsText,
            @NonNull RegTV couponText,
            @NonNull RegTV cashbackText,
            @NonNull MediumBoldTV totalAmount,
            @NonNull RegTV codText,
            @NonNull MediumBoldTV payableAmount,
            @NonNull BoldTV walletText,
            @NonNull RegTV orderStatusText,
            @NonNull RegTV trackText,
            @NonNull RegTV helpText,
            @NonNull BoldTV sellerText,
            @NonNull RegTV returnText,
            @NonNull RegTV exchangeText,
            @NonNull BoldTV rateText,
            @NonNull MediumBoldTV nameText,
            @NonNull MediumBoldTV phoneText,
            @NonNull RegTV emailText,
            @NonNull BoldTV noteText,
            @NonNull RegTV policyText,
            @NonNull MediumBoldTV footerText,
            @NonNull View topDivider,
            @NonNull View bottomDivider
    ) {
        // Plain reference copies. No view is looked up, measured or changed here.
        this.rootLayout = rootView;
        this.headerTitle = headerTitle;
        this.itemsLabel = itemsLabel;
        this.deliveryLabel = deliveryLabel;
        this.totalLabel = totalLabel;
        this.addressLayout = addressLayout;
        this.paymentLayout = paymentLayout;
        this.couponLayout = couponLayout;
        this.cashbackLayout = cashbackLayout;
        this.summaryLayout = summaryLayout;
        this.cardView = cardView;
        this.detailsLayout = detailsLayout;
        this.statusLayout = statusLayout;
        this.actionLayout = actionLayout;
        this.backButton = backButton;
        this.orderId = orderId;
        this.statusIcon = statusIcon;
        this.shareIcon = shareIcon;
        this.dateText = dateText;
        this.addressText = addressText;
        this.paymentText = paymentText;
        this.bottomBar = bottomBar;
        this.trackLayout = trackLayout;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.itemsList = itemsList;
        this.couponList = couponList;
        this.addonList = addonList;
        this.taxList = taxList;
        this.discountList = discountList;
        this.stepList = stepList;
        this.timelineList = timelineList;
        this.priceText = priceText;
        this.discountTitle = discountTitle;
        this.taxTitle = taxTitle;
        this.deliveryText = deliveryText;
        this.savingsText = savingsText;
        this.couponText = couponText;
        this.cashbackText = cashbackText;
        this.totalAmount = totalAmount;
        this.codText = codText;
        this.payableAmount = payableAmount;
        this.walletText = walletText;
        this.orderStatusText = orderStatusText;
        this.trackText = trackText;
        this.helpText = helpText;
        this.sellerText = sellerText;
        this.returnText = returnText;
        this.exchangeText = exchangeText;
        this.rateText = rateText;
        this.nameText = nameText;
        this.phoneText = phoneText;
        this.emailText = emailText;
        this.noteText = noteText;
        this.policyText = policyText;
        this.footerText = footerText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
    }


}
