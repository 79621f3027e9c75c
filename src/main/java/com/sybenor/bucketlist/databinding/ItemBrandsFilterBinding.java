/*
 * Inflates item_brands_filter and returns a binding to its ConstraintLayout root, two ImageViews,
 * a RegTV and a SybenorFrame. The two-argument inflate inflates without attaching and walks four
 * ids in a labeled block. It sets id before each lookup, so the thrown NullPointerException names
 * the first one missing. The three-argument inflate calls it and then attaches the root when
 * asked, so a failed lookup throws before anything is added to parent.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;
import com.sybenor.bucketlist.utils.SybenorFrame;

public final class ItemBrandsFilterBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView brandLogo;

  @NonNull
  public final ImageView checkBox;

  @NonNull
  public final RegTV filterName;

  @NonNull
  public final SybenorFrame frame;

  public ItemBrandsFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView brandLogo, @NonNull ImageView checkBox, @NonNull RegTV filterName,
      @NonNull SybenorFrame frame) {
    this.rootView = rootView;
    this.brandLogo = brandLogo;
    this.checkBox = checkBox;
    this.filterName = filterName;
    this.frame = frame;
  }

  @NonNull
  public static ItemBrandsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent supplies layout parameters only; nothing is attached here.
    View root = inflater.inflate(R.layout.item_brands_filter, parent, false);

    int id;
    missingId: {
      // brandLogo is read from id brandLogo1 and checkBox from id checkbox. Renaming either id in
      // the layout must be matched here.
      id = R.id.brandLogo1;
      ImageView brandLogo = ViewBindings.findChildViewById(root, R.id.brandLogo1);
      if (brandLogo == null) {
        break missingId;
      }

      id = R.id.checkbox;
      ImageView checkBox = ViewBindings.findChildViewById(root, R.id.checkbox);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.filterName;
      RegTV filterName = ViewBindings.findChildViewById(root, R.id.filterName);
      if (filterName == null) {
        break missingId;
      }

      id = R.id.frame;
      SybenorFrame frame = ViewBindings.findChildViewById(root, R.id.frame);
      if (frame == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The root cast throws ClassCastException for
      // any other root type.
      return new ItemBrandsFilterBinding((ConstraintLayout) root, brandLogo, checkBox, filterName,
          frame);
    }
    // The recorded numeric id becomes its package:id/entry name, so a missing frame gives a
    // message ending in id/frame.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** The root view, as view binding names it. */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ItemBrandsFilterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    ItemBrandsFilterBinding binding = inflate(inflater, parent);
    // Throws NullPointerException if parent is null while attachToParent is true.
    if (attachToParent) {
      parent.addView(binding.rootView);
    }
    return binding;
  }
}
