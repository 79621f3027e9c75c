/*
 * Holds typed references to the root and eighteen child views of the frag_search_suggestion
 * layout. These include an edit text, two image views, a nested scroll view, four title text
 * views, six RecyclerViews, a progress bar and a second ConstraintLayout. Both inflate overloads
 * end in bind, which casts the root and looks up every child id with RequiredViews.require. The
 * public constructor only stores whatever views it is given, so a binding built through bind is
 * the only kind whose fields are guaranteed to come from this layout.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.bucketlist.R;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

/** The view binding of the search suggestion screen (frag_search_suggestion.xml), kept by hand. */
public final class FragSearchSuggestionBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView back;

  @NonNull
  public final AppCompatEditText etSearch;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final View vDivider1;

  @NonNull
  public final NestedScrollView nsvTop;

  /**
   * Filled from the tv_top_searches id. All four title fields drop the tv_ prefix their ids carry:
   * tv_featured_products becomes featuredProductsTitle, tv_top_brands becomes topBrandsTitle, and
   * tv_creators becomes creatorsTitle.
   */
  @NonNull
  public final MediumBoldTV topSearchesTitle;

  @NonNull
  public final RecyclerView rvTopSearch;

  @NonNull
  public final MediumBoldTV featuredProductsTitle;

  /**
   * Filled from rv_products. It is a different RecyclerView from rvResultProducts, which comes
   * from rv_result_products.
   */
  @NonNull
  public final RecyclerView rvProducts;

  @NonNull
  public final MediumBoldTV topBrandsTitle;

  @NonNull
  public final RecyclerView rvBrands;

  @NonNull
  public final MediumBoldTV creatorsTitle;

  @NonNull
  public final RecyclerView rvProfile;

  @NonNull
  public final ConstraintLayout clSuggestion;

  @NonNull
  public final ProgressBar pbSearch;

  @NonNull
  public final RecyclerView rvSearchKeyWords;

  @NonNull
  public final RecyclerView rvResultProducts;

  /**
   * Stores each view exactly as given, with no lookups and no run-time null checks, since the
   * NonNull annotations are not enforced here. A caller using this constructor directly must pass
   * views in the same order as the fields.
   */
  public FragSearchSuggestionBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clRoot, @NonNull ImageView back, @NonNull AppCompatEditText etSearch, @NonNull ImageView ivClear, @NonNull View vDivider1, @NonNull NestedScrollView nsvTop, @NonNull MediumBoldTV topSearchesTitle, @NonNull RecyclerView rvTopSearch, @NonNull MediumBoldTV featuredProductsTitle, @NonNull RecyclerView rvProducts, @NonNull MediumBoldTV topBrandsTitle, @NonNull RecyclerView rvBrands, @NonNull MediumBoldTV creatorsTitle, @NonNull RecyclerView rvProfile, @NonNull ConstraintLayout clSuggestion, @NonNull ProgressBar pbSearch, @NonNull RecyclerView rvSearchKeyWords, @NonNull RecyclerView rvResultProducts) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.back = back;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.vDivider1 = vDivider1;
    this.nsvTop = nsvTop;
    this.topSearchesTitle = topSearchesTitle;
    this.rvTopSearch = rvTopSearch;
    this.featuredProductsTitle = featuredProductsTitle;
    this.rvProducts = rvProducts;
    this.topBrandsTitle = topBrandsTitle;
    this.rvBrands = rvBrands;
    this.creatorsTitle = creatorsTitle;
    this.rvProfile = rvProfile;
    this.clSuggestion = clSuggestion;
    this.pbSearch = pbSearch;
    this.rvSearchKeyWords = rvSearchKeyWords;
    this.rvResultProducts = rvResultProducts;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout parameters. The root is
    // attached afterwards by addView only when attachToParent is true, and that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.frag_search_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragSearchSuggestionBinding bind(@NonNull View rootView) {
    // Arguments are evaluated left to right. The cast runs first, so a root that is not a
    // ConstraintLayout fails before any lookup. The nineteen arguments then line up with the
    // constructor parameters by position, for example tv_top_searches fills topSearchesTitle and
    // rv_profile fills rvProfile. Reordering any one lookup would shift its view into a different
    // field.
    return new FragSearchSuggestionBinding((ConstraintLayout) rootView, RequiredViews.require(rootView, R.id.cl_root), RequiredViews.require(rootView, R.id.back), RequiredViews.require(rootView, R.id.et_search), RequiredViews.require(rootView, R.id.iv_clear), RequiredViews.require(rootView, R.id.v_divider1), RequiredViews.require(rootView, R.id.nsv_top), RequiredViews.require(rootView, R.id.tv_top_searches), RequiredViews.require(rootView, R.id.rv_top_search), RequiredViews.require(rootView, R.id.tv_featured_products), RequiredViews.require(rootView, R.id.rv_products), RequiredViews.require(rootView, R.id.tv_top_brands), RequiredViews.require(rootView, R.id.rv_brands), RequiredViews.require(rootView, R.id.tv_creators), RequiredViews.require(rootView, R.id.rv_profile), RequiredViews.require(rootView, R.id.cl_suggestion), RequiredViews.require(rootView, R.id.pb_search), RequiredViews.require(rootView, R.id.rv_search_key_words), RequiredViews.require(rootView, R.id.rv_result_products));
  }
}
