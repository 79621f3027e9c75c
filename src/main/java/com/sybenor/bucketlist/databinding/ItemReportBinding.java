/*
 * Holds the views of a report row (a container, an icon and a message) under its ConstraintLayout
 * root. There is no inflate or lookup here, so callers pass every view to the constructor.
 */
package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

public final class ItemReportBinding {
  public final ConstraintLayout rootView;

  public final ConstraintLayout containerLayout;

  public final ImageView iconImage;

  public final MediumBoldTV messageText;

  /** The radio mark: iconImage under the name AdapterClickListener reads. */
  public final ImageView radioImage;

  public ItemReportBinding(ConstraintLayout rootView,
      ConstraintLayout containerLayout, ImageView iconImage,
      MediumBoldTV messageText) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.iconImage = iconImage;
    // radioImage refers to the same object as iconImage, not a copy.
    this.radioImage = iconImage;
    this.messageText = messageText;
  }
}
