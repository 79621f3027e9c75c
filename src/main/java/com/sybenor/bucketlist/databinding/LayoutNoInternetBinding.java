package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;

public final class LayoutNoInternetBinding {
  public final LinearLayout rootView;

  public LayoutNoInternetBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  /**
   * The child llTryAgain must be present. If it is absent, a NullPointerException
   * carries that id's resource name.
   */
  public static LayoutNoInternetBinding bind(View view) {
    LinearLayout layout = ViewBindings.findChildViewById(view, R.id.llTryAgain);
    if (layout == null) {
      String missingId = view.getResources().getResourceName(R.id.llTryAgain);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root itself must be a LinearLayout as well.
    LinearLayout root = (LinearLayout) view;
    return new LayoutNoInternetBinding(root);
  }

  // The root as the screens read it.
  public LinearLayout getRoot() {
    return rootView;
  }
}
