/*
 * Wraps an inflated item_home card and the ConstraintLayout inside it with id cl_root. The one-
 * and two-argument inflate overloads fill in a null parent and no attachment. The three-argument
 * form inflates and optionally attaches, and bind performs the single lookup. bind can also wrap a
 * card inflated by other code.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;

/** View binding of item_home.xml: its root and the views looked up by id. */
public final class ItemHomeBinding implements ViewBinding {
  @NonNull
  public final CardView cardRoot;

  @NonNull
  public final ConstraintLayout clRoot;

  public ItemHomeBinding(@NonNull CardView rootView, @NonNull ConstraintLayout clRoot) {
    this.cardRoot = rootView;
    this.clRoot = clRoot;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return cardRoot;
  }

  @NonNull
  public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ItemHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent lets its layout params apply to the card, while the attach
    // decision stays with the caller.
    View root = inflater.inflate(R.layout.item_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cl_root;
      // findChildViewById looks among the card's descendants, not the card itself, so cl_root must
      // be on an inner view.
      ConstraintLayout clRoot = ViewBindings.findChildViewById(rootView, id);
      if (clRoot == null) {
        break missingId;
      }
      // Reached only when cl_root was found. A root that is not a CardView fails this cast.
      return new ItemHomeBinding((CardView) rootView, clRoot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

