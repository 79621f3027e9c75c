package com.sybenor.bucketlist.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/**
 * Holds final references to the container, list and two text views. Two of them are text types,
 * RegTV and MediumBoldTV, so their constructor slots are not interchangeable.
 */
public final class Item10016Binding {
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RegTV textView;

  @NonNull
  public final MediumBoldTV titleText;

  public Item10016Binding(@NonNull LinearLayout linearLayout, @NonNull RecyclerView recyclerView,
      @NonNull RegTV textView, @NonNull MediumBoldTV titleText) {
    this.linearLayout = linearLayout;
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.titleText = titleText;
  }
}
