/*
 * Holds typed references to the root and five views of the item_profile_vertical layout. inflate
 * builds the tree, and bind collects the five views through RequiredViews.require and passes them
 * straight to the constructor. It does not declare the ViewBinding interface, though it offers the
 * same getRoot, inflate and bind entry points as the other bindings.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.bucketlist.R;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;
import de.hdodenhof.circleimageview.CircleImageView;

/** The view binding of item_profile_vertical.xml (a profile row: picture, name, followers, follow buttons), kept by hand. */
public final class ItemProfileVerticalBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView profileImage;

  @NonNull
  public final MediumBoldTV tvUserName;

  /**
   * Filled from the id tv_followers, not from an id named after the field.
   */
  @NonNull
  public final RegTV regTV7;

  @NonNull
  public final BoldTV tvFollow;

  @NonNull
  public final BoldTV tvFollowing;

  public ItemProfileVerticalBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView profileImage, @NonNull MediumBoldTV tvUserName, @NonNull RegTV regTV7, @NonNull BoldTV tvFollow, @NonNull BoldTV tvFollowing) {
    this.rootView = rootView;
    this.profileImage = profileImage;
    this.tvUserName = tvUserName;
    this.regTV7 = regTV7;
    this.tvFollow = tvFollow;
    this.tvFollowing = tvFollowing;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProfileVerticalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get layout params and attaches separately, so bind receives
    // the item's own root; an attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_profile_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileVerticalBinding bind(@NonNull View rootView) {
    // The arguments match the constructor by position: iv_profile_image fills profileImage,
    // tv_user_name fills tvUserName, tv_followers fills regTV7, then tv_follow and tv_following. A
    // root that is not a ConstraintLayout fails the cast with ClassCastException.
    return new ItemProfileVerticalBinding((ConstraintLayout) rootView, RequiredViews.require(rootView, R.id.iv_profile_image), RequiredViews.require(rootView, R.id.tv_user_name), RequiredViews.require(rootView, R.id.tv_followers), RequiredViews.require(rootView, R.id.tv_follow), RequiredViews.require(rootView, R.id.tv_following));
  }
}
