/*
 * Inflates item_filter_layout_1 and binds its ConstraintLayout root, a circular image, a
 * LinearLayout and a RegTV name. The two-argument inflate does all the lookups and never attaches.
 * The three-argument form reuses it and adds the finished root to the parent afterwards, so a
 * missing view throws before anything is added.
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

public final class ItemFilterLayout1Binding {
    public final ConstraintLayout rootLayout;
    public final CircleImageView filterImage;
    public final LinearLayout filterLayout;
    public final RegTV nameText;

    public ItemFilterLayout1Binding(ConstraintLayout rootLayout, CircleImageView filterImage, LinearLayout filterLayout,
                                    RegTV nameText) {
        this.rootLayout = rootLayout;
        this.filterImage = filterImage;
        this.filterLayout = filterLayout;
        this.nameText = nameText;
    }

    public static ItemFilterLayout1Binding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_filter_layout_1, parent, false);
        // Lookups run iv_, then ll_, then tv_name. The first one that returns null throws with
        // that id's resource name, and later ids are not searched.
        CircleImageView ivImage = (CircleImageView) ViewBindings.findChildViewById(view, R.id.iv_);
        if (ivImage == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.iv_)));
        }
        LinearLayout llFilter = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_);
        if (llFilter == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.ll_)));
        }
        RegTV nameTextView = (RegTV) ViewBindings.findChildViewById(view, R.id.tv_name);
        if (nameTextView == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(R.id.tv_name)));
        }
        // Argument order matches the constructor: the image, then the LinearLayout, then the name
        // text. The root cast requires a ConstraintLayout.
        return new ItemFilterLayout1Binding((ConstraintLayout) view, ivImage,
                llFilter, nameTextView);
    }

  public static ItemFilterLayout1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Every lookup finishes inside the two-argument inflate before this method decides about
    // attaching.
    ItemFilterLayout1Binding binding = inflate(inflater, parent);
    if (attachToParent) {
      // Because attaching comes after all lookups, a failed binding leaves the parent unchanged.
      parent.addView(binding.rootLayout);
    }
    return binding;
  }
}
