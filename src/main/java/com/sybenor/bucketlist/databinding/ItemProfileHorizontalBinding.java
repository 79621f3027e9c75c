package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.RegTV;
import com.sybenor.bucketlist.utils.SybenorFrame;

/**
 * Keeps the root, avatar and name; constraint and bold are accepted but discarded.
 */
public final class ItemProfileHorizontalBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final RegTV name;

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
}
