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

    /** cvIcon, under the name ClickHandler reads. */
    public ImageView getCategoryLayout1() {
        return cvIcon;
    }

    /** tvCategoryTitle, under the name ClickHandler reads. */
    public RegTV getCategoryItem1() {
        return tvCategoryTitle;
    }

    /** cvIcon1, under the name ClickHandler reads. */
    public ImageView getCategoryLayout2() {
        return cvIcon1;
    }

    /** tvCategoryTitle1, under the name ClickHandler reads. */
    public RegTV getCategoryItem2() {
        return tvCategoryTitle1;
    }

    /** cvIcon2, under the name ClickHandler reads. */
    public ImageView getCategoryLayout3() {
        return cvIcon2;
    }

    /** tvCategoryTitle2, under the name ClickHandler reads. */
    public RegTV getCategoryItem3() {
        return tvCategoryTitle2;
    }

    /** cvIcon3, under the name ClickHandler reads. */
    public ImageView getCategoryLayout4() {
        return cvIcon3;
    }

    /** tvCategoryTitle3, under the name ClickHandler reads. */
    public RegTV getCategoryItem4() {
        return tvCategoryTitle3;
    }

    /** cvIcon4, under the name ClickHandler reads. */
    public ImageView getCategoryLayout5() {
        return cvIcon4;
    }

    /** tvCategoryTitle4, under the name ClickHandler reads. */
    public RegTV getCategoryItem5() {
        return tvCategoryTitle4;
    }

    /** cvIcon5, under the name ClickHandler reads. */
    public ImageView getCategoryLayout6() {
        return cvIcon5;
    }

    /** tvCategoryTitle5, under the name ClickHandler reads. */
    public RegTV getCategoryItem6() {
        return tvCategoryTitle5;
    }

    /** cvIcon6, under the name ClickHandler reads. */
    public ImageView getCategoryLayout7() {
        return cvIcon6;
    }

    /** tvCategoryTitle6, under the name ClickHandler reads. */
    public RegTV getCategoryItem7() {
        return tvCategoryTitle6;
    }

    /** cvIcon7, under the name ClickHandler reads. */
    public ImageView getCategoryLayout8() {
        return cvIcon7;
    }

    /** tvCategoryTitle7, under the name ClickHandler reads. */
    public RegTV getCategoryItem8() {
        return tvCategoryTitle7;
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
