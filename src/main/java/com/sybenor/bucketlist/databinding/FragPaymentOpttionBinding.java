package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/**
 * Holds one final, non-null reference to each view of this layout, so callers reach views without
 * repeated lookups. The binding never inflates or finds views itself; whoever calls the
 * constructor must pass views that already belong to one inflated hierarchy, and the references
 * then stay fixed for the binding's lifetime.
 */
public final class FragPaymentOpttionBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View separator;

  @NonNull
  public final MediumBoldTV titleText;

  @NonNull
  public final CardView cardFirst;

  @NonNull
  public final CardView cardSecond;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View overlay;

  @NonNull
  public final ImageView iconFirst;

  @NonNull
  public final ImageView iconSecond;

  @NonNull
  public final ImageView iconThird;

  @NonNull
  public final RegTV textFirst;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView iconFourth;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RegTV textSecond;

  @NonNull
  public final BoldTV boldText;

  @NonNull
  public final RegTV textThird;

  @NonNull
  public final RegTV textFourth;

  @NonNull
  public final RegTV textFifth;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final RegTV textSixth;

  @NonNull
  public final RegTV textSeventh;

  @NonNull
  public final BoldTV boldTextSecond;

  @NonNull
  public final BoldTV boldTextThird;

  @NonNull
  public final RegTV textEighth;

  @NonNull
  public final RegTV textNinth;

  @NonNull
  public final RegTV textTenth;

  @NonNull
  public final MediumBoldTV titleSecond;

  @NonNull
  public final BoldTV boldTextFourth;

  @NonNull
  public final MediumBoldTV titleThird;

  @NonNull
  public final RegTV textEleventh;

  @NonNull
  public final RegTV textTwelfth;

  @NonNull
  public final View viewFirst;

  @NonNull
  public final View viewSecond;

  public FragPaymentOpttionBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View separator, @NonNull MediumBoldTV titleText, @NonNull CardView cardFirst,
      @NonNull CardView cardSecond, @NonNull ConstraintLayout container, @NonNull View overlay,
      @NonNull ImageView iconFirst, @NonNull ImageView iconSecond, @NonNull ImageView iconThird,
      @NonNull RegTV textFirst, @NonNull ProgressBar progressBar, @NonNull ImageView iconFourth,
      @NonNull RecyclerView recyclerView, @NonNull RegTV textSecond, @NonNull BoldTV boldText,
      @NonNull RegTV textThird, @NonNull RegTV textFourth, @NonNull RegTV textFifth,
      @NonNull View dividerSecond, @NonNull RegTV textSixth, @NonNull RegTV textSeventh,
      @NonNull BoldTV boldTextSecond, @NonNull BoldTV boldTextThird, @NonNull RegTV textEighth,
      @NonNull RegTV textNinth, @NonNull RegTV textTenth, @NonNull MediumBoldTV titleSecond,
      @NonNull BoldTV boldTextFourth, @NonNull MediumBoldTV titleThird,
      @NonNull RegTV textEleventh, @NonNull RegTV textTwelfth, @NonNull View viewFirst,
      @NonNull View viewSecond) {
    this.rootLayout = rootLayout;
    this.separator = separator;
    this.titleText = titleText;
    this.cardFirst = cardFirst;
    this.cardSecond = cardSecond;
    this.container = container;
    this.overlay = overlay;
    this.iconFirst = iconFirst;
    this.iconSecond = iconSecond;
    this.iconThird = iconThird;
    this.textFirst = textFirst;
    this.progressBar = progressBar;
    this.iconFourth = iconFourth;
    this.recyclerView = recyclerView;
    this.textSecond = textSecond;
    this.boldText = boldText;
    this.textThird = textThird;
    this.textFourth = textFourth;
    this.textFifth = textFifth;
    this.dividerSecond = dividerSecond;
    this.textSixth = textSixth;
    this.textSeventh = textSeventh;
    this.boldTextSecond = boldTextSecond;
    this.boldTextThird = boldTextThird;
    this.textEighth = textEighth;
    this.textNinth = textNinth;
    this.textTenth = textTenth;
    this.titleSecond = titleSecond;
    this.boldTextFourth = boldTextFourth;
    this.titleThird = titleThird;
    this.textEleventh = textEleventh;
    this.textTwelfth = textTwelfth;
    this.viewFirst = viewFirst;
    this.viewSecond = viewSecond;
  }
}
