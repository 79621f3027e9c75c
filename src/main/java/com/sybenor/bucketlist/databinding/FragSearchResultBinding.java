/*
 * Gives typed access to the back control, query title, tab strip and pager of the
 * frag_search_result layout. inflate produces the root and passes it to bind. bind looks up the
 * five child ids with RequiredViews.require and hands them, with the root cast to
 * ConstraintLayout, to the constructor. The public constructor also lets a caller build the
 * binding from views it already holds.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.bucketlist.R;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

/** The view binding of the search results screen (frag_search_result.xml), kept by hand. */
public final class FragSearchResultBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View backView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final MediumBoldTV tvQueryName;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  public FragSearchResultBinding(@NonNull ConstraintLayout rootView, @NonNull View backView, @NonNull ImageView ivBack, @NonNull MediumBoldTV tvQueryName, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backView = backView;
    this.ivBack = ivBack;
    this.tvQueryName = tvQueryName;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragSearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only shapes the layout parameters. Attaching
    // happens separately through addView, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.frag_search_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragSearchResultBinding bind(@NonNull View rootView) {
    return new FragSearchResultBinding((ConstraintLayout) rootView, RequiredViews.require(rootView, R.id.back_view), RequiredViews.require(rootView, R.id.iv_back), RequiredViews.require(rootView, R.id.tv_query_name), RequiredViews.require(rootView, R.id.tab_layout), RequiredViews.require(rootView, R.id.view_pager));
  }
}
