/*
 * Inflates item_search_featured_brand and checks seven child ids one after another. Each failed
 * lookup throws a NullPointerException carrying that id's resource name, so the first absent view
 * ends the build. The fields hold the ConstraintLayout root and the looked-up views the
 * constructor is given. There is no getRoot or attaching overload, so callers read rootView and
 * add it to a parent themselves.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemSearchFeaturedBrandBinding {
  public final ConstraintLayout rootView;

  /**
   * Filled from the view with id brandImage.
   */
  public final CircleImageView avatarImage;

  /**
   * Filled from the view with id tv_discount_p, typed as MediumBoldTV.
   */
  public final MediumBoldTV titleText;

  public final RegTV countText;

  public final BoldTV discountText;

  /**
   * Filled from the view with id view.
   */
  public final ImageView accentImage;

  /**
   * Filled from the view with id view13. It is typed only as View, so any view class in the layout
   * passes.
   */
  public final View divider;

  public ItemSearchFeaturedBrandBinding(ConstraintLayout rootView,
      CircleImageView avatarImage, MediumBoldTV titleText,
      RegTV countText, BoldTV discountText, ImageView accentImage,
      View divider) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.titleText = titleText;
    this.countText = countText;
    this.discountText = discountText;
    this.accentImage = accentImage;
    this.divider = divider;
  }

  public static ItemSearchFeaturedBrandBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // parent only supplies layout params here; the root is never added to it.
    View rootView = inflater.inflate(R.layout.item_search_featured_brand, parent, false);

    int id = R.id.brandImage;
    // If a view exists under this id but is of another class, the assignment fails with a
    // ClassCastException rather than the missing-view message.
    CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
    if (avatarImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // llDetails is required like the others; a layout without it throws here.
    id = R.id.llDetails;
    LinearLayout details = ViewBindings.findChildViewById(rootView, id);
    if (details == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.tv_discount_p;
    MediumBoldTV titleText = ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.tvProductCount;
    RegTV countText = ViewBindings.findChildViewById(rootView, id);
    if (countText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.tvDiscount;
    BoldTV discountText = ViewBindings.findChildViewById(rootView, id);
    if (discountText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.view;
    ImageView accentImage = ViewBindings.findChildViewById(rootView, id);
    if (accentImage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.view13;
    View divider = ViewBindings.findChildViewById(rootView, id);
    if (divider == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to ConstraintLayout only after all seven checks pass, so a missing child is
    // reported before a wrong root type.
    return new ItemSearchFeaturedBrandBinding((ConstraintLayout) rootView, avatarImage, titleText,
        countText, discountText, accentImage, divider);
  }
}
