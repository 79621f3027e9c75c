/*
 * Binds item_image_progress: a ConstraintLayout root, kept private and reached through getRoot,
 * and a child view with id progressView. Both inflate overloads lead to bind. Its labeled block
 * either returns the binding or falls through to a NullPointerException naming the missing id.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;

/** View binding of item_image_progress.xml: its root and the views looked up by id. */
public final class ItemImageProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so any view class carrying the progressView id satisfies the lookup.
   */
  @NonNull
  public final View progressView;

  public ItemImageProgressBinding(@NonNull ConstraintLayout rootView, @NonNull View progressView) {
    this.rootView = rootView;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the parent only shapes the layout params. With true, the root is
    // added before the child lookup in bind.
    View root = inflater.inflate(R.layout.item_image_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.progressView;
      View progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }
      return new ItemImageProgressBinding((ConstraintLayout) rootView, progressView);
    }
    // The resource name is looked up only on failure, so the success path does no resource lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

