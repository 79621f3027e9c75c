/*
 * Inflates the horizontal profile row layout and holds typed references to its avatar, name and
 * three bold text views. inflate builds the view detached, adds it to the parent only when asked,
 * resolves each child by id through RequiredViews and passes the results to the constructor. The
 * three bold views are assigned to their fields afterwards, so they stay null on an instance built
 * by calling the constructor directly.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.RegTV;
import com.sybenor.bucketlist.utils.SybenorFrame;

public final class ItemProfileHorizontalBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RegTV name;

  /** The follower count, and the follow / following buttons (SearchProfileAdapter's search rows). */
  public BoldTV tvFollowerCount;

  public BoldTV tvFollow;

  public BoldTV tvFollowing;

  /**
   * Both the SybenorFrame and BoldTV arguments are unused.
   */
  public ItemProfileHorizontalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView avatar, @NonNull SybenorFrame constraint,
      @NonNull RegTV name, @NonNull BoldTV bold) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.name = name;
  }

  @NonNull
  public static ItemProfileHorizontalBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, so the root is added at most once,
    // by the branch below.
    View root = inflater.inflate(R.layout.item_profile_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    ItemProfileHorizontalBinding binding = new ItemProfileHorizontalBinding((ConstraintLayout) root,
        RequiredViews.require(root, R.id.iv_avatar), RequiredViews.require(root, R.id.sybenor_frame),
        RequiredViews.require(root, R.id.tv_name), RequiredViews.require(root, R.id.tv_follower_count));
    // These fields are not final and are filled only here, after construction. The follower count
    // view is looked up a second time because the constructor does not keep its copy.
    binding.tvFollowerCount = RequiredViews.require(root, R.id.tv_follower_count);
    binding.tvFollow = RequiredViews.require(root, R.id.tv_follow);
    binding.tvFollowing = RequiredViews.require(root, R.id.tv_following);
    return binding;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }
}
