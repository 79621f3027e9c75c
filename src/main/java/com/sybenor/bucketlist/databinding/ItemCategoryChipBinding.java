package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

/** View binding of item_category_chip.xml: its root and the views looked up by id. */
public final class ItemCategoryChipBinding implements ViewBinding {
  @NonNull
  private final MediumBoldTV rootView;

  @NonNull
  public final MediumBoldTV firstText;

  @NonNull
  public final MediumBoldTV secondText;

  public ItemCategoryChipBinding(@NonNull MediumBoldTV rootView, @NonNull MediumBoldTV firstText, @NonNull MediumBoldTV secondText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public MediumBoldTV getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryChipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ItemCategoryChipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category_chip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryChipBinding bind(@NonNull View rootView) {
    // The layout's root is itself a MediumBoldTV, so both fields are that same view and a change
    // through one shows through the other. A root of any other type makes the cast throw
    // ClassCastException.
    MediumBoldTV root = (MediumBoldTV) rootView;
    return new ItemCategoryChipBinding(root, root, root);
  }
}

