/*
 * Binds the item_10017 layout. The private constructor stores the root ConstraintLayout and
 * resolves four child views by id through RequiredViews.require, one after another. Each inflate
 * overload leads to bind, which casts the root and builds the binding, so the public fields are
 * set only once, during construction.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the item_10017 layout. */
public final class Item10017Binding {
    public final ConstraintLayout rootLayout;
    public final ImageView ivBanner;
    public final MediumBoldTV tvTitle;
    public final RegTV tvSubTitle;
    public final MediumBoldTV tvCoins;

    private Item10017Binding(ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
        // The banner image's id is ivBanner, in camel case, unlike the snake-case text ids below
        // it.
        ivBanner = RequiredViews.require(rootLayout, R.id.ivBanner);
        tvTitle = RequiredViews.require(rootLayout, R.id.tv_title);
        tvSubTitle = RequiredViews.require(rootLayout, R.id.tv_sub_title);
        tvCoins = RequiredViews.require(rootLayout, R.id.tv_coins);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * This inflates detached so that parent supplies only layout params, then attaches explicitly
     * when asked; that requires a non-null parent.
     */
    public static Item10017Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_10017, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static Item10017Binding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static Item10017Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static Item10017Binding bind(View view) {
        // The cast to ConstraintLayout throws ClassCastException for any other root type.
        return new Item10017Binding((ConstraintLayout) view);
    }
}
