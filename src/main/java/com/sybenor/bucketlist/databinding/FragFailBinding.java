package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/**
 * The root here is a NestedScrollView rather than a ConstraintLayout.
 */
public final class FragFailBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView recyclerView;

  public FragFailBinding(@NonNull NestedScrollView rootView,
      @NonNull View divider, @NonNull ImageView imageView2, @NonNull ImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull BoldTV boldTv, @NonNull RegTV regTv,
      @NonNull View divider2) {
    this.rootView = rootView;
    // The imageView field holds the imageView2 argument, not the parameter named imageView.
    this.imageView = imageView2;
    this.recyclerView = recyclerView;
  }
}
