/*
 * Wraps an inflated item_category_menu tree: a CardView root with an ImageView and a MediumBoldTV.
 * Each inflate overload reaches the three-argument form, which inflates unattached, adds the root
 * to parent on request, and calls bind. bind casts to CardView, and the private constructor
 * fetches both children through RequiredViews.require.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.cardview.widget.CardView;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

/** View binding of the item_category_menu layout. */
public final class ItemCategoryMenuBinding {
    public final CardView cardView;
    public final ImageView iconImage;
    public final MediumBoldTV titleText;

    private ItemCategoryMenuBinding(CardView cardView) {
        this.cardView = cardView;
        // iconImage is read from id iv_icon and titleText from id tv_title.
        iconImage = RequiredViews.require(cardView, R.id.iv_icon);
        titleText = RequiredViews.require(cardView, R.id.tv_title);
    }

    public CardView getRoot() {
        return cardView;
    }

    public static ItemCategoryMenuBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_category_menu, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemCategoryMenuBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemCategoryMenuBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The cast throws ClassCastException if view is not a CardView.
     */
    public static ItemCategoryMenuBinding bind(View view) {
        return new ItemCategoryMenuBinding((CardView) view);
    }
}
