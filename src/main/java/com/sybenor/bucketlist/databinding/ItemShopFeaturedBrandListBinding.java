/*
 * Inflates item_shop_featured_brand_list and fills three public fields from rv_featured_brand,
 * tv_sub_title and tv_title. They are checked in that order, with a NullPointerException naming
 * the first absent id. There is no attaching overload or getRoot, so callers read rootView and add
 * it to a parent themselves.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

public final class ItemShopFeaturedBrandListBinding {
  public final LinearLayout rootView;

  /**
   * Comes from rv_featured_brand. The binding sets no adapter or layout manager on it.
   */
  public final RecyclerView featuredBrandList;

  /**
   * subtitleText comes from tv_sub_title and titleText from tv_title. The constructor takes the
   * subtitle before the title.
   */
  public final RegTV subtitleText;

  public final MediumBoldTV titleText;

  public ItemShopFeaturedBrandListBinding(LinearLayout rootView,
      RecyclerView featuredBrandList, RegTV subtitleText,
      MediumBoldTV titleText) {
    this.rootView = rootView;
    this.featuredBrandList = featuredBrandList;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  public static ItemShopFeaturedBrandListBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_shop_featured_brand_list, parent, false);

    int id = R.id.rv_featured_brand;
    RecyclerView featuredBrandList = ViewBindings.findChildViewById(rootView, id);
    if (featuredBrandList == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.tv_sub_title;
    RegTV subtitleText = ViewBindings.findChildViewById(rootView, id);
    if (subtitleText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    id = R.id.tv_title;
    MediumBoldTV titleText = ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to LinearLayout only after all three lookups succeed.
    return new ItemShopFeaturedBrandListBinding((LinearLayout) rootView, featuredBrandList,
        subtitleText, titleText);
  }
}
