/*
 * Inflates the item_cat row layout and holds its views, so a caller can fill them without looking
 * them up again. inflate creates the LinearLayout root, and the private constructor fetches each
 * child by id once. getRoot hands back that root for the caller to place.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of item_cat: a category row (CatAdapter) that expands into its sub-categories. */
public final class ItemCatBinding {
    private final LinearLayout rootView;
    public final ImageView icBackground;
    public final ImageView ivCat;
    public final MediumBoldTV tvCatName;
    public final RegTV tvHandle;
    public final ImageView ivDownArrow;
    public final ImageView ivUpArrow;
    public final RecyclerView rvSubCat;

    /**
     * Each child comes from findViewById and the result is not checked, so a layout without one of
     * these ids leaves that field null instead of failing here.
     */
    private ItemCatBinding(LinearLayout rootView) {
        this.rootView = rootView;
        icBackground = rootView.findViewById(R.id.icBackground);
        ivCat = rootView.findViewById(R.id.ivCat);
        tvCatName = rootView.findViewById(R.id.tvCatName);
        tvHandle = rootView.findViewById(R.id.tvHandle);
        ivDownArrow = rootView.findViewById(R.id.ivDownArrow);
        ivUpArrow = rootView.findViewById(R.id.ivUpArrow);
        rvSubCat = rootView.findViewById(R.id.rvSubCat);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCatBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached, so inflate returns the LinearLayout itself. With
        // attachToParent true it is added to parent afterward, and a null parent simply skips that
        // step.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.item_cat, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new ItemCatBinding(root);
    }
}
