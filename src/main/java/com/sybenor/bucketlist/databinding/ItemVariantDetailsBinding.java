package com.sybenor.bucketlist.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/**
 * Holds the views of one variant-details item. There is no inflate or bind here, so the caller
 * supplies every view.
 */
public final class ItemVariantDetailsBinding {
  public final ConstraintLayout rootView;

  public final RecyclerView recyclerView;

  public final MediumBoldTV titleText;

  public final RegTV subtitleText;

  public ItemVariantDetailsBinding(ConstraintLayout rootView,
      RecyclerView recyclerView, MediumBoldTV titleText,
      RegTV subtitleText) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
