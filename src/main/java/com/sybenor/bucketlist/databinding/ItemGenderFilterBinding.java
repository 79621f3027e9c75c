/*
 * Inflates item_gender_filter and binds a ConstraintLayout root, a logo image, a checkbox image
 * and a RegTV filter name. The two-argument inflate checks four ids in order and throws a
 * NullPointerException naming the first one that is absent. The three-argument form calls it and
 * then, if asked, adds the root to the parent. checkboxFrame must also exist, though only the
 * other three children are exposed.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;
import com.sybenor.bucketlist.utils.SybenorFrame;

public final class ItemGenderFilterBinding {
    public final ConstraintLayout rootLayout;
    public final ImageView brandLogoImage;
    public final ImageView checkboxImage;
    public final RegTV filterNameText;

    public ItemGenderFilterBinding(ConstraintLayout rootLayout, ImageView brandLogoImage, ImageView checkboxImage,
                                   RegTV filterNameText) {
        this.rootLayout = rootLayout;
        this.brandLogoImage = brandLogoImage;
        this.checkboxImage = checkboxImage;
        this.filterNameText = filterNameText;
    }

    public static ItemGenderFilterBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_gender_filter, parent, false);
        // brandLogo1 and checkbox are both found as ImageView, so their order in the constructor
        // call is not type-checked.
        ImageView brandLogoImage = ViewBindings.findChildViewById(view, R.id.brandLogo1);
        if (brandLogoImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.brandLogo1)));
        }
        ImageView checkboxImage = ViewBindings.findChildViewById(view, R.id.checkbox);
        if (checkboxImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.checkbox)));
        }
        RegTV filterNameText = ViewBindings.findChildViewById(view, R.id.filterName);
        if (filterNameText == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.filterName)));
        }
        // A SybenorFrame with id checkboxFrame must be present for inflate to succeed. A layout
        // without it throws here after the first three lookups succeed.
        SybenorFrame checkboxFrame = ViewBindings.findChildViewById(view, R.id.checkboxFrame);
        if (checkboxFrame == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.checkboxFrame)));
        }
        // Reached only when all four ids were found. The root cast needs a ConstraintLayout.
        return new ItemGenderFilterBinding((ConstraintLayout) view, brandLogoImage, checkboxImage, filterNameText);
    }

  /** The root view, as view binding names it. */
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static ItemGenderFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The lookups finish inside the two-argument inflate first, so the parent only ever receives a
    // fully bound row.
    ItemGenderFilterBinding binding = inflate(inflater, parent);
    if (attachToParent) {
      parent.addView(binding.rootLayout);
    }
    return binding;
  }
}
