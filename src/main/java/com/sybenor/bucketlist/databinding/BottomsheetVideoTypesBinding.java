/*
 * inflate and bind build this ViewBinding from layout bottomsheet_video_types. The shorter inflate
 * overloads default to no parent and no attachment. The full one inflates the view detached, adds
 * it to the parent on request and hands it to bind, which finds the icon and category list by id.
 * A missing child makes bind throw NullPointerException with that child's resource name.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;

/** View binding of bottomsheet_video_types.xml: its root and the views looked up by id. */
public final class BottomsheetVideoTypesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RecyclerView rvCategories;

  public BottomsheetVideoTypesBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon, @NonNull RecyclerView rvCategories) {
    this.rootView = rootView;
    this.icon = icon;
    this.rvCategories = rvCategories;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomsheetVideoTypesBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's own layout parameters from the layout file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomsheetVideoTypesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static BottomsheetVideoTypesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached. With attachToParent true the parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.bottomsheet_video_types, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomsheetVideoTypesBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. Breaking out at the first null leaves that id for the
    // error message, and a non-LinearLayout root throws ClassCastException.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }
      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }
      return new BottomsheetVideoTypesBinding((LinearLayout) rootView, icon, rvCategories);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

