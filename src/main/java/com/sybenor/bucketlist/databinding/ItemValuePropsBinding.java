package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

/**
 * Holds a ConstraintLayout root with an icon and a MediumBoldTV title. All fields are final.
 */
public final class ItemValuePropsBinding {
  public final ConstraintLayout rootView;

  public final ImageView iconImage;

  public final MediumBoldTV titleText;

  public ItemValuePropsBinding(ConstraintLayout rootView, ImageView iconImage,
      MediumBoldTV titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.titleText = titleText;
  }
}
