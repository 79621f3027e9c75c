/*
 * Inflates item_shop_subcategory and binds container_layout and rv_subcategory under its
 * RelativeLayout root. The lookups live in the private constructor, so bind is the only way to
 * build one.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.sybenor.bucketlist.R;

/** View binding of the item_shop_subcategory layout. */
public final class ItemShopSubcategoryBinding {
    public final RelativeLayout rootView;
    public final LinearLayout containerLayout;
    public final RecyclerView subcategoryList;

    private ItemShopSubcategoryBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        // Fields are filled in declaration order, so container_layout is fetched before
        // rv_subcategory.
        containerLayout = RequiredViews.require(rootView, R.id.container_layout);
        subcategoryList = RequiredViews.require(rootView, R.id.rv_subcategory);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ItemShopSubcategoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_shop_subcategory, parent, false);
        // The root is added before bind runs, so a root that fails in bind stays attached to
        // parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemShopSubcategoryBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemShopSubcategoryBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemShopSubcategoryBinding bind(View view) {
        // A view that is not a RelativeLayout fails this cast before the constructor runs.
        return new ItemShopSubcategoryBinding((RelativeLayout) view);
    }
}
