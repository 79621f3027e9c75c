package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;

public final class ItemViewType1Binding {
  public final CardView rootView;

  public final ImageView viewTypeImage;

  public final BoldTV typeName;

  public ItemViewType1Binding(CardView rootView, ImageView viewTypeImage,
      BoldTV typeName) {
    this.rootView = rootView;
    this.viewTypeImage = viewTypeImage;
    this.typeName = typeName;
  }

  /**
   * Inflated detached from parent, like the other item layouts. A missing iv_view_type or
   * tv_type_name throws NullPointerException carrying that view's resource name.
   */
  public static ItemViewType1Binding inflate(LayoutInflater inflater, ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_view_type_1, parent, false);
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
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

      // The layout root must be a CardView or this cast throws.
      return new ItemViewType1Binding((CardView) rootView, viewTypeImage, typeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
