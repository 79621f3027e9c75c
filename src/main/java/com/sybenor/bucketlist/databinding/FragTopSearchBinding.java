/*
 * Holds eleven views of the top-search layout that a caller has already found and passed to the
 * public constructor; nothing here inflates or searches. Every field is final and set once, so a
 * binding keeps pointing at the views it was given. The @NonNull marks are not checked at run
 * time, so a null argument is stored as is and only fails when that field is used.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

/** View binding of frag_top_search.xml, kept by hand: TopSearchFragment finds the views and passes them in. */
public final class FragTopSearchBinding {
  @NonNull
  public final ConstraintLayout rootLayout;
  @NonNull
  public final ImageView ivNoData;
  @NonNull
  public final ProgressBar pbLoader;
  @NonNull
  public final RecyclerView rvBrands;
  @NonNull
  public final RecyclerView rvProducts;
  @NonNull
  public final RecyclerView rvProfiles;
  @NonNull
  public final MediumBoldTV tvHeader;
  @NonNull
  public final BoldTV tvProducts;
  @NonNull
  public final BoldTV tvProfiles;
  @NonNull
  public final BoldTV tvTopBrand;
  @NonNull
  public final View vWrapper;

  /**
   * Parameters follow field order. Three adjacent RecyclerView parameters and three BoldTV
   * parameters share a type, so swapping two of them still compiles but binds the wrong view.
   */
  public FragTopSearchBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView ivNoData,
      @NonNull ProgressBar pbLoader, @NonNull RecyclerView rvBrands, @NonNull RecyclerView rvProducts,
      @NonNull RecyclerView rvProfiles, @NonNull MediumBoldTV tvHeader, @NonNull BoldTV tvProducts,
      @NonNull BoldTV tvProfiles, @NonNull BoldTV tvTopBrand, @NonNull View vWrapper) {
    this.rootLayout = rootLayout;
    this.ivNoData = ivNoData;
    this.pbLoader = pbLoader;
    this.rvBrands = rvBrands;
    this.rvProducts = rvProducts;
    this.rvProfiles = rvProfiles;
    this.tvHeader = tvHeader;
    this.tvProducts = tvProducts;
    this.tvProfiles = tvProfiles;
    this.tvTopBrand = tvTopBrand;
    this.vWrapper = vWrapper;
  }

  /**
   * This is not an override, because the class does not implement ViewBinding, so an instance
   * cannot be passed where a ViewBinding is expected.
   */
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
