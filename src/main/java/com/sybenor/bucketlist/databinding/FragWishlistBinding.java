/*
 * Inflates frag_wishlist and holds its divider, TabLayout and ViewPager2 as fields, with the root
 * ConstraintLayout reached through getRoot. inflate creates the tree unattached, adds it to parent
 * on request and hands it to bind. bind resolves each id through req, which throws
 * NullPointerException with the resource name of the first id not found.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.sybenor.bucketlist.R;

public final class FragWishlistBinding {
  /**
   * Private, so callers read the root only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public FragWishlistBinding(@NonNull ConstraintLayout rootLayout, @NonNull View divider,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootLayout = rootLayout;
    this.divider = divider;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragWishlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_wishlist, parent, false);
    // Throws NullPointerException when parent is null. The root is attached before bind checks its
    // children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragWishlistBinding bind(@NonNull View rootView) {
    // Java evaluates arguments left to right, so when several ids are missing the message names
    // divider first, then tabLayout, then viewPager.
    return new FragWishlistBinding((ConstraintLayout) rootView, req(rootView, R.id.divider),
        req(rootView, R.id.tabLayout), req(rootView, R.id.viewPager));
  }

  /**
   * T comes from the constructor parameter the result fills, so a view of the wrong class fails
   * with ClassCastException at the call in bind.
   */
  private static <T extends View> T req(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
    }
    return view;
  }
}
