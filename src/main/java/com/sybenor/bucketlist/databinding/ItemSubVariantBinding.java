/*
 * Inflates item_sub_variant, requires cl_root, iv_variant and tvVariant in that order, and keeps
 * them with the LinearLayout root in public final fields. A null lookup throws a
 * NullPointerException naming that id, so only the first missing view is reported. getTvVariant
 * returns the same RegTV as the variantText field.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemSubVariantBinding {
  public final LinearLayout rootView;

  /**
   * Taken from cl_root, which is looked up among the root's descendants rather than being the root
   * itself.
   */
  public final ConstraintLayout containerLayout;

  public final CircleImageView variantImage;

  public final RegTV variantText;

  public ItemSubVariantBinding(LinearLayout rootView,
      ConstraintLayout containerLayout, CircleImageView variantImage,
      RegTV variantText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.variantImage = variantImage;
    this.variantText = variantText;
  }

  public static ItemSubVariantBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // parent only shapes the root's layout params; this class has no attaching overload.
    View rootView = inflater.inflate(R.layout.item_sub_variant, parent, false);

    int id = R.id.cl_root;
    ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
    if (containerLayout == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.iv_variant;
    // A view under iv_variant of any class other than CircleImageView fails this assignment with a
    // ClassCastException.
    CircleImageView variantImage = ViewBindings.findChildViewById(rootView, id);
    if (variantImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.tvVariant;
    RegTV variantText = ViewBindings.findChildViewById(rootView, id);
    if (variantText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root cast comes after the three checks.
    return new ItemSubVariantBinding((LinearLayout) rootView, containerLayout, variantImage,
        variantText);
  }

  /** The variant label under the name the adapters read. */
  public RegTV getTvVariant() {
    return variantText;
  }

  /** The root view, as view binding names it. */
  public LinearLayout getRoot() {
    return rootView;
  }
}
