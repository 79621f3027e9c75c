package com.sybenor.bucketlist.databinding;

import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

/**
 * Exposes the layout's WebView as a final field set once at construction.
 */
public final class FragValentineBinding {
  @NonNull
  public final WebView webView;

  public FragValentineBinding(@NonNull RelativeLayout rootView, @NonNull WebView webView) {
    this.webView = webView;
  }
}
