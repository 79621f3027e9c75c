/*
 * Holds final references to views of a screen whose root is a ConstraintLayout, each set once by
 * the constructor and never reassigned.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

public final class FragEmptyCartBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton button;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RegTV regTv;

  @NonNull
  public final View divider;

  /**
   * Of the fourteen non-null views passed in, only rootView, button, progressBar, recyclerView,
   * regTv and divider are stored, so the remaining eight arguments are accepted but not kept and
   * cannot be reached from this object afterwards.
   */
  public FragEmptyCartBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonContainer, @NonNull ImageButton button,
      @NonNull ImageView imageView, @NonNull LinearLayout itemContainer,
      @NonNull MediumBoldTV mediumTv, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull View resizingView,
      @NonNull LinearLayout suggScrollView, @NonNull MediumBoldTV tvClear,
      @NonNull MediumBoldTV tvDelete, @NonNull RegTV regTv, @NonNull View divider) {
    this.rootView = rootView;
    this.button = button;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.regTv = regTv;
    this.divider = divider;
  }
}
