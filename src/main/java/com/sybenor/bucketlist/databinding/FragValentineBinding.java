/*
 * Inflates frag_valentine and exposes its RelativeLayout root through getRoot and its WebView as a
 * field. Both shorter inflate overloads call the three-argument one with attachToParent false.
 * That one inflates without attaching, optionally calls addView, then passes the root to bind.
 * bind throws NullPointerException naming the resource when the WebView is missing.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.sybenor.bucketlist.R;

/** View binding of frag_valentine.xml: its root and the views looked up by id. */
public final class FragValentineBinding implements ViewBinding {
  /**
   * Private, unlike webview, so the root is reached only through getRoot, as the ViewBinding
   * interface expects.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView webview;

  public FragValentineBinding(@NonNull RelativeLayout rootView, @NonNull WebView webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragValentineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragValentineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
    return inflate(inflater, parent, false);
  }

  @NonNull
  public static FragValentineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_valentine, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView. The view is
    // added before bind checks its children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragValentineBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup, so at the break it holds the id that was not found.
    missingId: {
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new FragValentineBinding((RelativeLayout) rootView, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

