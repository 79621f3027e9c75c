package com.sybenor.bucketlist.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.RegTV;

/**
 * A ConstraintLayout root holding one RegTV name label.
 */
public final class ItemSubcategoryBinding {
  public final ConstraintLayout rootView;

  public final RegTV nameText;

  public ItemSubcategoryBinding(ConstraintLayout rootView, RegTV nameText) {
    this.rootView = rootView;
    this.nameText = nameText;
  }
}
