/*
 * Holds a LinearLayout root and one ImageView, both passed in by the caller; the class inflates
 * nothing and looks nothing up itself.
 */
package com.sybenor.bucketlist.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;

public final class ItemSubCatBinding {
  public final LinearLayout rootView;

  public final ImageView iconImage;

  public ItemSubCatBinding(LinearLayout rootView, ImageView iconImage) {
    this.rootView = rootView;
    this.iconImage = iconImage;
  }

  /** The root view, as view binding names it. */
  public LinearLayout getRoot() {
    return rootView;
  }
}
