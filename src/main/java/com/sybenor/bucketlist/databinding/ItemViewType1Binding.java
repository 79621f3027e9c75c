/*
 * Inflates or binds item_view_type_1, a CardView holding an image and a bold text view. All three
 * inflate overloads meet in the one taking attachToParent. That overload inflates detached,
 * attaches only on request, then calls bind. bind can also wrap a tree inflated elsewhere.
 * Implementing ViewBinding lets generic code read the root through getRoot.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;

/** View binding of item_view_type_1.xml: its root and the views looked up by id. */
public final class ItemViewType1Binding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView viewTypeImage;

  @NonNull
  public final BoldTV typeName;

  public ItemViewType1Binding(@NonNull CardView rootView, @NonNull ImageView viewTypeImage, @NonNull BoldTV typeName) {
    this.rootView = rootView;
    this.viewTypeImage = viewTypeImage;
    this.typeName = typeName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewType1Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the XML root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemViewType1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ItemViewType1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the returned view as the card itself, so bind searches under the
    // right root even when it is attached afterwards.
    View root = inflater.inflate(R.layout.item_view_type_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewType1Binding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id set to that view's id and jumps past the block to the throw.
    missingId: {
      id = R.id.iv_view_type;
      ImageView viewTypeImage = ViewBindings.findChildViewById(rootView, id);
      if (viewTypeImage == null) {
        break missingId;
      }
      id = R.id.tv_type_name;
      BoldTV typeName = ViewBindings.findChildViewById(rootView, id);
      if (typeName == null) {
        break missingId;
      }
      // The cast throws ClassCastException unless the root is a CardView.
      return new ItemViewType1Binding((CardView) rootView, viewTypeImage, typeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

