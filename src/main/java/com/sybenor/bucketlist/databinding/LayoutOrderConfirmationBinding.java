/*
 * Checks that a view inflated elsewhere holds four children by id, then wraps its ConstraintLayout
 * root together with only the btnRoot LinearLayout. The class has no inflate, so bind is the sole
 * way in. The other three children are looked up and verified to exist but are not kept.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

public final class LayoutOrderConfirmationBinding {
  public final ConstraintLayout rootView;

  public final LinearLayout btnRoot;

  public LayoutOrderConfirmationBinding(ConstraintLayout rootView,
      LinearLayout btnRoot) {
    this.rootView = rootView;
    this.btnRoot = btnRoot;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutOrderConfirmationBinding bind(View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.btnAddCart;
      // btnAddCart must be present, though the binding does not hold it.
      BoldTV btnAddCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddCart == null) {
        break missingId;
      }

      id = R.id.btnRoot;
      LinearLayout btnRoot = ViewBindings.findChildViewById(rootView, id);
      if (btnRoot == null) {
        break missingId;
      }

      id = R.id.iv_warning;
      ImageView ivWarning = ViewBindings.findChildViewById(rootView, id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.tv_warning_msg;
      RegTV tvWarningMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningMsg == null) {
        break missingId;
      }

      // Only btnRoot is kept; the three other views were needed only to pass their checks, and the
      // root cast throws if it is not a ConstraintLayout.
      return new LayoutOrderConfirmationBinding((ConstraintLayout) rootView, btnRoot);
    }
    // getResourceName gives the package:type/entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
