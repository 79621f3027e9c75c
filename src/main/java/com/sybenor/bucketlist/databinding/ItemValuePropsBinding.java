/*
 * Inflates item_value_props and binds icon_image and view_name under its ConstraintLayout root. A
 * private req helper does each lookup and throws a NullPointerException naming any missing id.
 */
package com.sybenor.bucketlist.databinding;

import com.sybenor.bucketlist.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import androidx.annotation.NonNull;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

public final class ItemValuePropsBinding {
  public final ConstraintLayout rootView;

  public final ImageView iconImage;

  public final MediumBoldTV viewName;

  public ItemValuePropsBinding(ConstraintLayout rootView, ImageView iconImage,
      MediumBoldTV titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.viewName = titleText;
  }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemValuePropsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_value_props, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemValuePropsBinding bind(@NonNull View rootView) {
        // Arguments are evaluated left to right, so icon_image is checked before view_name, and
        // only the first missing id is reported.
        ItemValuePropsBinding binding = new ItemValuePropsBinding((ConstraintLayout) rootView, req(rootView, R.id.icon_image), req(rootView, R.id.view_name));
        return binding;
    }

    private static <T extends View> T req(View root, int id) {
        // T is inferred from the constructor parameter the result is passed to. A found view of
        // another class fails at that call with a ClassCastException.
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // The resource name is looked up only on this failure path.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
