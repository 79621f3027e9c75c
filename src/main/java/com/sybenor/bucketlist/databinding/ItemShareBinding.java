package com.sybenor.bucketlist.databinding;

import android.widget.LinearLayout;

import com.sybenor.bucketlist.uitools.RegTV;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds a LinearLayout root with a circular avatar and a RegTV label. All fields are final.
 */
public final class ItemShareBinding {
  public final LinearLayout rootView;

  public final CircleImageView avatarImage;

  public final RegTV labelText;

  public ItemShareBinding(LinearLayout rootView, CircleImageView avatarImage,
      RegTV labelText) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.labelText = labelText;
  }
}
