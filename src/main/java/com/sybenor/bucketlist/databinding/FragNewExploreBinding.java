/*
 * The constructor stores eight given views, then fills three more by findViewById under the root,
 * so it needs a root that has already been inflated. getRoot returns that MotionLayout.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.sybenor.bucketlist.R;

/**
 * View binding of frag_new_explore.xml, built by NewExploreFragment from the views it looks up;
 * the loaders and the category strip's container are read from the root.
 */
public final class FragNewExploreBinding implements ViewBinding {
  @NonNull
  public final MotionLayout rootLayout;
  public final View divider1;
  public final View divider2;
  public final ImageView ivSave;
  public final ImageView ivSearch;
  public final RecyclerView rvCategoryTab;
  public final RecyclerView rvCategoryChip;
  public final RecyclerView rvFeeds;
  public final View categoryContainer;
  public final View categoryLoader;
  public final View chipLoader;

  public FragNewExploreBinding(@NonNull MotionLayout rootLayout, View divider1, View divider2,
      ImageView ivSave, ImageView ivSearch, RecyclerView rvCategoryTab, RecyclerView rvCategoryChip,
      RecyclerView rvFeeds) {
    this.rootLayout = rootLayout;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.ivSave = ivSave;
    this.ivSearch = ivSearch;
    this.rvCategoryTab = rvCategoryTab;
    this.rvCategoryChip = rvCategoryChip;
    this.rvFeeds = rvFeeds;
    // findViewById returns null when an id is absent, and unlike rootLayout these three fields
    // carry no @NonNull, so a missing view simply leaves its field null.
    this.categoryContainer = rootLayout.findViewById(R.id.categoryContainer);
    this.categoryLoader = rootLayout.findViewById(R.id.categoryLoader);
    this.chipLoader = rootLayout.findViewById(R.id.chipLoader);
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootLayout;
  }
}
