/*
 * Gathers the root and four child views of the item_variants layout, a title, a second text view,
 * a clickable area and a RecyclerView, into public fields. Every inflate path ends in bind, which
 * requires all four children before it builds the binding and otherwise throws, naming the first
 * id it did not find.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

/** View binding of the item_variants layout. */
public final class ItemVariantsBinding {
  public final ConstraintLayout rootView;
  public final MediumBoldTV tvVariantType;
  public final MediumBoldTV mediumBoldTV2;
  /**
   * Bound as a plain View, so a caller sets listeners on it without any cast.
   */
  public final View viewClickableArea;
  /**
   * The nested list's adapter and layout manager are set by the code that uses this binding.
   */
  public final RecyclerView rvVariants;

  public ItemVariantsBinding(ConstraintLayout rootView, MediumBoldTV tvVariantType, MediumBoldTV mediumBoldTV2, View viewClickableArea, RecyclerView rvVariants) {
    this.rootView = rootView;
    this.tvVariantType = tvVariantType;
    this.mediumBoldTV2 = mediumBoldTV2;
    this.viewClickableArea = viewClickableArea;
    this.rvVariants = rvVariants;
  }

  /** The root view, as view binding names it. */
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates against parent for layout params, then attaches by hand if asked; an attachToParent
   * of true needs a non-null parent.
   */
  public static ItemVariantsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_variants, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemVariantsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Never attaches, leaving that to the caller, such as a RecyclerView adding an item's view.
   */
  public static ItemVariantsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  /** Looks up each view by id; a missing one throws, naming its id. */
  public static ItemVariantsBinding bind(View rootView) {
    int id;
    // The lookups run in a fixed order; the first null breaks out of the block, and id still holds
    // that id for the message.
    missingId: {
      id = R.id.tv_variant_type;
      MediumBoldTV tvVariantType = ViewBindings.findChildViewById(rootView, id);
      if (tvVariantType == null) {
        break missingId;
      }
      id = R.id.mediumBoldTV2;
      MediumBoldTV mediumBoldTV2 = ViewBindings.findChildViewById(rootView, id);
      if (mediumBoldTV2 == null) {
        break missingId;
      }
      id = R.id.viewClickableArea;
      View viewClickableArea = ViewBindings.findChildViewById(rootView, id);
      if (viewClickableArea == null) {
        break missingId;
      }
      id = R.id.rv_variants;
      RecyclerView rvVariants = ViewBindings.findChildViewById(rootView, id);
      if (rvVariants == null) {
        break missingId;
      }
      // A root that is not a ConstraintLayout throws ClassCastException here, after all four
      // children are found.
      return new ItemVariantsBinding((ConstraintLayout) rootView, tvVariantType, mediumBoldTV2, viewClickableArea, rvVariants);
    }
    // Example: with tv_variant_type present but mediumBoldTV2 missing, id is R.id.mediumBoldTV2
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
