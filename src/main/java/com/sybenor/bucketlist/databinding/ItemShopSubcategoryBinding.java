package com.sybenor.bucketlist.databinding;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a RelativeLayout root, an inner LinearLayout container and the subcategory RecyclerView.
 * All fields are final.
 */
public final class ItemShopSubcategoryBinding {
  public final RelativeLayout rootView;

  public final LinearLayout containerLayout;

  public final RecyclerView subcategoryList;

  public ItemShopSubcategoryBinding(RelativeLayout rootView,
      LinearLayout containerLayout, RecyclerView subcategoryList) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.subcategoryList = subcategoryList;
  }
}
