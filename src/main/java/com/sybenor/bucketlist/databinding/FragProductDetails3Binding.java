/*
 * Bundles forty-nine view references from one layout as public final fields: a ConstraintLayout
 * root, four nested ConstraintLayouts, four LinearLayouts, six RecyclerViews, eight ImageViews,
 * nine MediumBoldTV, four BoldTV, three RegTV, seven plain dividers, a MediumET, a
 * ShimmerFrameLayout and a ProgressBar. The class has only a constructor, with no inflate, bind or
 * getRoot. Whatever creates it must therefore find every view itself and pass them in the declared
 * order. Once built, the references never change.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.MediumET;
import com.sybenor.bucketlist.uitools.RegTV;

public final class FragProductDetails3Binding {
  /**
   * The outermost view. There is no getRoot, so code that needs the root reads this field
   * directly.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MediumBoldTV titleText;

  @NonNull
  public final BoldTV boldTextFirst;

  @NonNull
  public final BoldTV boldTextSecond;

  @NonNull
  public final LinearLayout linearFirst;

  @NonNull
  public final RegTV textFirst;

  /**
   * Four nested ConstraintLayouts under the root. As separate fields, each can be shown, hidden or
   * filled on its own by the caller.
   */
  @NonNull
  public final ConstraintLayout containerFirst;

  @NonNull
  public final ConstraintLayout containerSecond;

  @NonNull
  public final ConstraintLayout containerThird;

  @NonNull
  public final ConstraintLayout containerFourth;

  @NonNull
  public final View divider;

  /**
   * The single MediumET in the binding; no other field has that type.
   */
  @NonNull
  public final MediumET editText;

  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final ImageView iconFourth;

  @NonNull
  public final ImageView iconFifth;

  @NonNull
  public final ImageView iconSixth;

  @NonNull
  public final MediumBoldTV titleSecond;

  @NonNull
  public final MediumBoldTV titleThird;

  @NonNull
  public final MediumBoldTV titleFourth;

  @NonNull
  public final LinearLayout linearSecond;

  @NonNull
  public final LinearLayout linearThird;

  @NonNull
  public final View dividerSecond;

  /**
   * Sits beside shimmerLayout. Nothing in this class starts, stops or changes the visibility of
   * either view, so the caller handles both.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Six RecyclerViews. Each shows nothing until the caller gives it a layout manager and an
   * adapter.
   */
  @NonNull
  public final RecyclerView recyclerFirst;

  @NonNull
  public final RecyclerView recyclerSecond;

  @NonNull
  public final RecyclerView recyclerThird;

  @NonNull
  public final RecyclerView recyclerFourth;

  @NonNull
  public final RecyclerView recyclerFifth;

  @NonNull
  public final RecyclerView recyclerSixth;

  @NonNull
  public final View dividerThird;

  /**
   * A ShimmerFrameLayout from the Facebook shimmer library. It animates a shine over its children
   * only while its shimmer is started.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  @NonNull
  public final LinearLayout linearFourth;

  @NonNull
  public final ImageView iconSeventh;

  @NonNull
  public final ImageView iconEighth;

  @NonNull
  public final RegTV textSecond;

  @NonNull
  public final BoldTV boldTextThird;

  @NonNull
  public final BoldTV boldTextFourth;

  @NonNull
  public final MediumBoldTV titleFifth;

  @NonNull
  public final MediumBoldTV titleSixth;

  @NonNull
  public final MediumBoldTV titleSeventh;

  @NonNull
  public final RegTV textThird;

  @NonNull
  public final MediumBoldTV titleEighth;

  @NonNull
  public final MediumBoldTV titleNinth;

  @NonNull
  public final View dividerFourth;

  @NonNull
  public final View dividerFifth;

  @NonNull
  public final View dividerSixth;

  @NonNull
  public final View dividerSeventh;

  public FragProductDetails3Binding(@NonNull ConstraintLayout rootLayout,
      @NonNull MediumBoldTV titleText, @NonNull BoldTV boldTextFirst,
      @NonNull BoldTV boldTextSecond, @NonNull LinearLayout linearFirst,
      @NonNull RegTV textFirst, @NonNull ConstraintLayout containerFirst,
      @NonNull ConstraintLayout containerSecond, @NonNull ConstraintLayout containerThird,
      @NonNull ConstraintLayout containerFourth, @NonNull View divider,
      @NonNull MediumET editText, @NonNull ImageView iconFirst, @NonNull ImageView iconSecond,
      @NonNull ImageView iconThird, @NonNull ImageView iconFourth, @NonNull ImageView iconFifth,
      @NonNull ImageView iconSixth, @NonNull MediumBoldTV titleSecond,
      @NonNull MediumBoldTV titleThird, @NonNull MediumBoldTV titleFourth,
      @NonNull LinearLayout linearSecond, @NonNull LinearLayout linearThird,
      @NonNull View dividerSecond, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerFirst, @NonNull RecyclerView recyclerSecond,
      @NonNull RecyclerView recyclerThird, @NonNull RecyclerView recyclerFourth,
      @NonNull RecyclerView recyclerFifth, @NonNull RecyclerView recyclerSixth,
      @NonNull View dividerThird, @NonNull ShimmerFrameLayout shimmerLayout,
      @NonNull LinearLayout linearFourth, @NonNull ImageView iconSeventh,
      @NonNull ImageView iconEighth, @NonNull RegTV textSecond, @NonNull BoldTV boldTextThird,
      @NonNull BoldTV boldTextFourth, @NonNull MediumBoldTV titleFifth,
      @NonNull MediumBoldTV titleSixth, @NonNull MediumBoldTV titleSeventh,
      @NonNull RegTV textThird, @NonNull MediumBoldTV titleEighth, @NonNull MediumBoldTV titleNinth,
      @NonNull View dividerFourth, @NonNull View dividerFifth, @NonNull View dividerSixth,
      @NonNull View dividerSeventh) {
    // Assignments mirror the parameter list one to one. Inserting a view means updating the field
    // list, this list and every call site's argument order together.
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.boldTextFirst = boldTextFirst;
    this.boldTextSecond = boldTextSecond;
    this.linearFirst = linearFirst;
    this.textFirst = textFirst;
    this.containerFirst = containerFirst;
    this.containerSecond = containerSecond;
    this.containerThird = containerThird;
    this.containerFourth = containerFourth;
    this.divider = divider;
    this.editText = editText;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.iconFourth = iconFourth;
    this.iconFifth = iconFifth;
    this.iconSixth = iconSixth;
    this.titleSecond = titleSecond;
    this.titleThird = titleThird;
    this.titleFourth = titleFourth;
    this.linearSecond = linearSecond;
    this.linearThird = linearThird;
    this.dividerSecond = dividerSecond;
    this.progressBar = progressBar;
    this.recyclerFirst = recyclerFirst;
    this.recyclerSecond = recyclerSecond;
    this.recyclerThird = recyclerThird;
    this.recyclerFourth = recyclerFourth;
    this.recyclerFifth = recyclerFifth;
    this.recyclerSixth = recyclerSixth;
    this.dividerThird = dividerThird;
    this.shimmerLayout = shimmerLayout;
    this.linearFourth = linearFourth;
    this.iconSeventh = iconSeventh;
    this.iconEighth = iconEighth;
    this.textSecond = textSecond;
    this.boldTextThird = boldTextThird;
    this.boldTextFourth = boldTextFourth;
    this.titleFifth = titleFifth;
    this.titleSixth = titleSixth;
    this.titleSeventh = titleSeventh;
    this.textThird = textThird;
    this.titleEighth = titleEighth;
    this.titleNinth = titleNinth;
    this.dividerFourth = dividerFourth;
    this.dividerFifth = dividerFifth;
    this.dividerSixth = dividerSixth;
    this.dividerSeventh = dividerSeventh;
  }
}
