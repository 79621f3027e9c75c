/*
 * Inflates item_category_tab_1 and binds its ConstraintLayout root, a MediumBoldTV, a plain
 * divider View and an ImageView. The one- and two-argument inflate overloads pass attachToParent
 * false to the three-argument form. That form inflates unattached, optionally adds the root to
 * parent, and calls bind. bind checks three ids in order inside a labeled block and either returns
 * the binding or throws NullPointerException naming the first id it could not find.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

/** View binding of item_category_tab_1.xml: its root and the views looked up by id. */
public final class ItemCategoryTab1Binding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which implements ViewBinding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MediumBoldTV tvCategoryTitle;

  @NonNull
  public final View divider1;

  @NonNull
  public final ImageView iv1;

  public ItemCategoryTab1Binding(@NonNull ConstraintLayout rootView, @NonNull MediumBoldTV tvCategoryTitle, @NonNull View divider1, @NonNull ImageView iv1) {
    this.rootView = rootView;
    this.tvCategoryTitle = tvCategoryTitle;
    this.divider1 = divider1;
    this.iv1 = iv1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryTab1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryTab1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static ItemCategoryTab1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category_tab_1, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView, before any
    // child lookup runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryTab1Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the break leaves it holding the missing one. If divider1 is
    // absent, the message names id/divider1 and iv1 is never looked up.
    missingId: {
      id = R.id.tvCategoryTitle;
      MediumBoldTV tvCategoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTitle == null) {
        break missingId;
      }
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }
      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }
      // The root is cast only here, so a root that is not a ConstraintLayout throws
      // ClassCastException after all three children were found.
      return new ItemCategoryTab1Binding((ConstraintLayout) rootView, tvCategoryTitle, divider1, iv1);
    }
    // getResourceName turns the recorded numeric id into its package:id/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

