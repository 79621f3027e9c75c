/*
 * Inflates item_color_variant and pairs its ConstraintLayout root with the circular variant image
 * found inside it. inflate never attaches the view: the parent only supplies layout parameters,
 * and adding the view is left to the caller.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemColorVariantBinding {
    public final ConstraintLayout rootLayout;
    public final CircleImageView variantImage;

    public ItemColorVariantBinding(ConstraintLayout rootLayout, CircleImageView variantImage) {
        this.rootLayout = rootLayout;
        this.variantImage = variantImage;
    }

    public static ItemColorVariantBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_color_variant, parent, false);
        // iv_variant is searched below the root. If it is absent, the exception message carries
        // the resource name of the id.
        CircleImageView iv_variant = ViewBindings.findChildViewById(view, R.id.iv_variant);
        if (iv_variant == null) {
            throw new NullPointerException(
                    "Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.iv_variant)));
        }
        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        return new ItemColorVariantBinding((ConstraintLayout) view, iv_variant);
    }

  /** The root view, as view binding names it. */
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
