package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the item_cat layout. */
public final class ItemCatBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivCat;
    public final ImageView icBackground;
    public final RegTV tvCatName;
    public final RegTV tvHandle;
    public final ImageView ivDownArrow;
    public final ImageView ivUpArrow;
    public final RecyclerView rvSubCat;

    private ItemCatBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        ivCat = RequiredViews.require(rootView, R.id.iv_cat);
        icBackground = RequiredViews.require(rootView, R.id.ic_background);
        tvCatName = RequiredViews.require(rootView, R.id.tv_cat_name);
        tvHandle = RequiredViews.require(rootView, R.id.tv_handle);
        ivDownArrow = RequiredViews.require(rootView, R.id.iv_down_arrow);
        ivUpArrow = RequiredViews.require(rootView, R.id.iv_up_arrow);
        rvSubCat = RequiredViews.require(rootView, R.id.rv_sub_cat);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemCatBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_cat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemCatBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemCatBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemCatBinding bind(View view) {
        return new ItemCatBinding((ConstraintLayout) view);
    }
}
