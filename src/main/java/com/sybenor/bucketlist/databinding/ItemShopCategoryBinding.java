package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the item_shop_category layout. */
public final class ItemShopCategoryBinding {
    public final ConstraintLayout rootLayout;
    public final MediumBoldTV tvTitle;
    public final RegTV tvDescription;
    public final ImageView cvIcon;
    public final ImageView cvIcon1;
    public final ImageView cvIcon2;
    public final ImageView cvIcon3;
    public final ImageView cvIcon4;
    public final ImageView cvIcon5;
    public final ImageView cvIcon6;
    public final ImageView cvIcon7;
    public final RegTV tvCategoryTitle;
    public final RegTV tvCategoryTitle1;
    public final RegTV tvCategoryTitle2;
    public final RegTV tvCategoryTitle3;
    public final RegTV tvCategoryTitle4;
    public final RegTV tvCategoryTitle5;
    public final RegTV tvCategoryTitle6;
    public final RegTV tvCategoryTitle7;

    private ItemShopCategoryBinding(ConstraintLayout rootLayout) {
        this.rootLayout = rootLayout;
        tvTitle = RequiredViews.require(rootLayout, R.id.tv_title);
        tvDescription = RequiredViews.require(rootLayout, R.id.tv_description);
        cvIcon = RequiredViews.require(rootLayout, R.id.cvIcon);
        cvIcon1 = RequiredViews.require(rootLayout, R.id.cvIcon1);
        cvIcon2 = RequiredViews.require(rootLayout, R.id.cvIcon2);
        cvIcon3 = RequiredViews.require(rootLayout, R.id.cvIcon3);
        cvIcon4 = RequiredViews.require(rootLayout, R.id.cvIcon4);
        cvIcon5 = RequiredViews.require(rootLayout, R.id.cvIcon5);
        cvIcon6 = RequiredViews.require(rootLayout, R.id.cvIcon6);
        cvIcon7 = RequiredViews.require(rootLayout, R.id.cvIcon7);
        tvCategoryTitle = RequiredViews.require(rootLayout, R.id.tv_category_title);
        tvCategoryTitle1 = RequiredViews.require(rootLayout, R.id.tv_category_title1);
        tvCategoryTitle2 = RequiredViews.require(rootLayout, R.id.tv_category_title2);
        tvCategoryTitle3 = RequiredViews.require(rootLayout, R.id.tv_category_title3);
        tvCategoryTitle4 = RequiredViews.require(rootLayout, R.id.tv_category_title4);
        tvCategoryTitle5 = RequiredViews.require(rootLayout, R.id.tv_category_title5);
        tvCategoryTitle6 = RequiredViews.require(rootLayout, R.id.tv_category_title6);
        tvCategoryTitle7 = RequiredViews.require(rootLayout, R.id.tv_category_title7);
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    public static ItemShopCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_shop_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemShopCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemShopCategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemShopCategoryBinding bind(View view) {
        return new ItemShopCategoryBinding((ConstraintLayout) view);
    }
}
