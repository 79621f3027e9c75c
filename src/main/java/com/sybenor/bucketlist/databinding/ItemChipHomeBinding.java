package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;

/**
 * Holds the views of item_chip_home. The root is a CardView, and the ConstraintLayout with ID
 * cl_root sits inside it.
 */
public final class ItemChipHomeBinding {
    public final CardView cardRoot;
    public final ConstraintLayout clRoot;

    public ItemChipHomeBinding(CardView cardRoot, ConstraintLayout clRoot) {
        this.cardRoot = cardRoot;
        this.clRoot = clRoot;
    }

    /**
     * The view is inflated without attaching it to parent, so the caller adds it. Parent only
     * supplies layout parameters.
     */
    public static ItemChipHomeBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_chip_home, parent, false);
        ConstraintLayout cl_root = ViewBindings.findChildViewById(view, R.id.cl_root);
        // A missing cl_root fails at once with the full resource name, such as
        // "com.sybenor.bucketlist:id/cl_root".
        if (cl_root == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.cl_root)));
        }
        return new ItemChipHomeBinding((CardView) view, cl_root);
    }
}
