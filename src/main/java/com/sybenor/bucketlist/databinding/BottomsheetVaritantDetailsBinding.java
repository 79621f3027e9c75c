/*
 * Holds the views of a variant-details bottom sheet whose root is a NestedScrollView, so the code
 * that finds those views can hand them on as one object. There is no inflate or bind method here:
 * the caller builds the binding through the public constructor. getRoot gives back the scroll view
 * so it can be shown.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;
import de.hdodenhof.circleimageview.CircleImageView;

/** View binding of bottomsheet_varitant_details (hand-kept like the others here); its screen looks the views up and builds it. */
public final class BottomsheetVaritantDetailsBinding implements ViewBinding {
    /**
     * The scroll view passed first to the constructor; getRoot returns it and no public field
     * exposes it.
     */
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final MediumBoldTV tvAction;
    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final ConstraintLayout clRoot1;
    @NonNull
    public final ConstraintLayout clRoot2;
    @NonNull
    public final ImageView ivProduct1;
    @NonNull
    public final ImageView ivProductImage;
    @NonNull
    public final CircleImageView ivVariant;
    @NonNull
    public final RelativeLayout llSoldOut;
    @NonNull
    public final RecyclerView rvColorVariants;
    @NonNull
    public final RegTV tvActualPrice;
    @NonNull
    public final RegTV tvBrandName;
    @NonNull
    public final MediumBoldTV tvDiscountP;
    @NonNull
    public final MediumBoldTV tvDiscountPrice;
    @NonNull
    public final RegTV tvProductName;
    @NonNull
    public final RegTV tvVariant;
    @NonNull
    public final RegTV tvVariant1;
    @NonNull
    public final RegTV tvVariant2;
    @NonNull
    public final View vDivider;

    /**
     * Stores each argument in the field of the same name, and the parameters follow the field
     * order. Several parameters share a type: three ConstraintLayout, two ImageView, three
     * MediumBoldTV and six RegTV. Passing two of them swapped still compiles and binds the wrong
     * view, so callers must match this order whenever a view is added or removed.
     */
    public BottomsheetVaritantDetailsBinding(@NonNull NestedScrollView rootView, @NonNull MediumBoldTV tvAction, @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clRoot1, @NonNull ConstraintLayout clRoot2, @NonNull ImageView ivProduct1, @NonNull ImageView ivProductImage, @NonNull CircleImageView ivVariant, @NonNull RelativeLayout llSoldOut, @NonNull RecyclerView rvColorVariants, @NonNull RegTV tvActualPrice, @NonNull RegTV tvBrandName, @NonNull MediumBoldTV tvDiscountP, @NonNull MediumBoldTV tvDiscountPrice, @NonNull RegTV tvProductName, @NonNull RegTV tvVariant, @NonNull RegTV tvVariant1, @NonNull RegTV tvVariant2, @NonNull View vDivider) {
        this.rootView = rootView;
        this.tvAction = tvAction;
        this.clRoot = clRoot;
        this.clRoot1 = clRoot1;
        this.clRoot2 = clRoot2;
        this.ivProduct1 = ivProduct1;
        this.ivProductImage = ivProductImage;
        this.ivVariant = ivVariant;
        this.llSoldOut = llSoldOut;
        this.rvColorVariants = rvColorVariants;
        this.tvActualPrice = tvActualPrice;
        this.tvBrandName = tvBrandName;
        this.tvDiscountP = tvDiscountP;
        this.tvDiscountPrice = tvDiscountPrice;
        this.tvProductName = tvProductName;
        this.tvVariant = tvVariant;
        this.tvVariant1 = tvVariant1;
        this.tvVariant2 = tvVariant2;
        this.vDivider = vDivider;
    }

    /**
     * Returns the same scroll view on every call, because the field is final and is set only in
     * the constructor.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }
}
