/*
 * Inflates item_other_variant and binds its ConstraintLayout root with the MediumBoldTV variant
 * label. inflate checks the single required id and never attaches the root to the parent. The two
 * getters expose the label and the root for callers that read through methods.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

public final class ItemOtherVariantBinding {
    public final ConstraintLayout rootLayout;
    public final MediumBoldTV variantText;

    public ItemOtherVariantBinding(ConstraintLayout rootLayout, MediumBoldTV variantText) {
        this.rootLayout = rootLayout;
        this.variantText = variantText;
    }

    public static ItemOtherVariantBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_other_variant, parent, false);
        // A missing tv_variant throws a NullPointerException whose message carries the resource
        // name of the id.
        MediumBoldTV tv_variant = ViewBindings.findChildViewById(view, R.id.tv_variant);
        if (tv_variant == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tv_variant)));
        }
        // The cast assumes the layout's root is a ConstraintLayout, otherwise it throws
        // ClassCastException.
        return new ItemOtherVariantBinding((ConstraintLayout) view, tv_variant);
    }

  /** The variant label under the name the adapters read. */
  public MediumBoldTV getTvVariant() {
    return variantText;
  }

  /** The root view, as view binding names it. */
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
