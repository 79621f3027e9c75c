package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

import java.util.Objects;

public final class ItemCategoryChipBinding {
  @NonNull
  public final MediumBoldTV firstText;

  @NonNull
  public final MediumBoldTV secondText;

  public ItemCategoryChipBinding(@NonNull MediumBoldTV firstText,
      @NonNull MediumBoldTV secondText) {
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @NonNull
  public static ItemCategoryChipBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout's root is itself a MediumBoldTV, so both fields end up as the same view and a
    // change through one shows through the other. A root of any other type makes the cast throw
    // ClassCastException.
    View root = inflater.inflate(R.layout.item_category_chip, parent, false);
    Objects.requireNonNull(root, "rootView");

    MediumBoldTV rootView = (MediumBoldTV) root;
    return new ItemCategoryChipBinding(rootView, rootView);
  }
}
