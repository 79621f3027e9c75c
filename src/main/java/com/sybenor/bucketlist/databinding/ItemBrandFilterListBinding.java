/*
 * Binds the item_brand_filter_list layout to its root ConstraintLayout and five child views. It
 * offers two ways in. Callers holding the views can use the public constructor, which only stores
 * them. bind, reached by all inflate overloads, uses the private constructor, which looks the
 * views up by id first and then delegates to the public constructor.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

/** View binding of the item_brand_filter_list layout. */
public final class ItemBrandFilterListBinding {
    public final ConstraintLayout rootView;
    public final MediumBoldTV labelTitle;
    public final LinearLayout llViewMore;
    public final RecyclerView rvFilters;
    public final MediumBoldTV tvFilterCount;
    public final View vBg;

    /**
     * This constructor performs no lookups or checks, so a caller is responsible for passing the
     * right views in the right order.
     */
    public ItemBrandFilterListBinding(ConstraintLayout rootView, MediumBoldTV labelTitle, LinearLayout llViewMore, RecyclerView rvFilters, MediumBoldTV tvFilterCount, View vBg) {
        this.rootView = rootView;
        this.labelTitle = labelTitle;
        this.llViewMore = llViewMore;
        this.rvFilters = rvFilters;
        this.tvFilterCount = tvFilterCount;
        this.vBg = vBg;
    }

    /**
     * The boolean only gives this constructor a signature distinct from the public one. The
     * arguments are evaluated left to right, so the views are looked up in the listed order before
     * the public constructor stores them.
     */
    private ItemBrandFilterListBinding(ConstraintLayout rootView, boolean lookUp) {
        this(rootView,
                RequiredViews.<MediumBoldTV>require(rootView, R.id.label_title),
                RequiredViews.<LinearLayout>require(rootView, R.id.ll_view_more),
                RequiredViews.<RecyclerView>require(rootView, R.id.rv_filters),
                RequiredViews.<MediumBoldTV>require(rootView, R.id.tv_filter_count),
                RequiredViews.<View>require(rootView, R.id.v_bg));
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * This inflates detached with parent used for layout params, and adds the root only when
     * attachToParent is true, which requires a non-null parent.
     */
    public static ItemBrandFilterListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_brand_filter_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemBrandFilterListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemBrandFilterListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemBrandFilterListBinding bind(View view) {
        // The cast throws ClassCastException for a non-ConstraintLayout view before any lookup.
        // Passing true selects the lookup constructor.
        return new ItemBrandFilterListBinding((ConstraintLayout) view, true);
    }
}
