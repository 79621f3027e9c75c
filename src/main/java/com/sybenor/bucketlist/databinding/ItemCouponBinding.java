/*
 * Inflates item_coupon and collects its coupon image, the apply, name and saving-amount labels,
 * and the description and error texts into one object. inflate checks each required id in a fixed
 * order. The first id that is absent ends the call with a NullPointerException carrying that id's
 * resource name, so a half-filled binding is never returned. getRoot hands back the
 * ConstraintLayout root for the caller to place in a list or parent.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

public final class ItemCouponBinding {
    public final MediumBoldTV applyText;
    public final MediumBoldTV couponNameText;
    public final ImageView couponImage;
    public final RegTV descText;
    public final RegTV errorUseText;
    public final MediumBoldTV saveAmountText;
    public final ConstraintLayout rootLayout;

    /**
     * Parameter order differs from field declaration order. The image comes first, then the three
     * MediumBoldTV labels (apply, name, saving amount), then the two RegTV texts, description
     * before error. Swapping any two labels of the same type still compiles.
     */
    public ItemCouponBinding(ConstraintLayout view, ImageView couponImage, MediumBoldTV applyText, MediumBoldTV
            couponNameText,
                             MediumBoldTV saveAmountText, RegTV descText, RegTV errorUseText) {
        this.rootLayout = view;
        this.couponImage = couponImage;
        this.applyText = applyText;
        this.couponNameText = couponNameText;
        this.saveAmountText = saveAmountText;
        this.descText = descText;
        this.errorUseText = errorUseText;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ItemCouponBinding inflate(LayoutInflater inflater, ViewGroup root) {
        // Inflating with the parent but attachToParent false gives the root layout params from the
        // parent without adding it to the parent.
        View view = inflater.inflate(R.layout.item_coupon, root, false);
        // Checked first, so a layout without divider1 throws here before any other id is looked
        // up.
        View divider1 = ViewBindings.findChildViewById(view, R.id.divider1);
        if (divider1 == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.divider1)));
        } else {
            ImageView couponImage = ViewBindings.findChildViewById(view, R.id.iv_coupon);
            if (couponImage == null) {
                throw new NullPointerException(
                        "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_coupon)));
            } else {
                MediumBoldTV applyText = ViewBindings.findChildViewById(view, R.id.tv_apply);
                if (applyText == null) {
                    throw new NullPointerException(
                            "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_apply)));
                } else {
                    // tv_coupon_name and tv_coupon_save_amount are both MediumBoldTV, so the
                    // compiler will not catch them being swapped in the constructor call below.
                    MediumBoldTV couponNameText = ViewBindings.findChildViewById(view, R.id.tv_coupon_name);
                    if (couponNameText == null) {
                        throw new NullPointerException(
                                "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_coupon_name)));
                    } else {
                        MediumBoldTV saveAmountText = ViewBindings.findChildViewById(view, R.id.tv_coupon_save_amount);
                        if (saveAmountText == null) {
                            throw new NullPointerException(
                                    "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_coupon_save_amount)));
                        } else {
                            RegTV descText = ViewBindings.findChildViewById(view, R.id.tv_decs);
                            if (descText == null) {
                                throw new NullPointerException(
                                        "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_decs)));
                            } else {
                                // Last lookup. Its failure message names tv_error_use even though
                                // all six earlier ids were found.
                                RegTV errorUseText = ViewBindings.findChildViewById(view, R.id.tv_error_use);
                                if (errorUseText == null) {
                                    throw new NullPointerException(
                                            "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_error_use)));
                                } else {
                                    // Reached only after all seven lookups succeed. The root cast
                                    // throws ClassCastException if item_coupon's root is not a
                                    // ConstraintLayout.
                                    return new ItemCouponBinding((ConstraintLayout) view, couponImage, applyText, couponNameText,
                                            saveAmountText, descText, errorUseText);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
