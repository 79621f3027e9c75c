/*
 * Holds four view references as public final fields: a root ConstraintLayout, a divider, an inner
 * ConstraintLayout and a RecyclerView. There is no inflate or bind, so the caller finds these
 * views and passes them in this order.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class FragReportBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ConstraintLayout contentContainer;

  @NonNull
  public final RecyclerView recyclerView;

  public FragReportBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ConstraintLayout contentContainer, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.divider = divider;
    this.contentContainer = contentContainer;
    this.recyclerView = recyclerView;
  }
}
