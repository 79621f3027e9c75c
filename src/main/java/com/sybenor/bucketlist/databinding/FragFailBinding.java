/*
 * Connects the frag_fail layout to typed view fields. inflate builds the view tree, bind looks up
 * each required child by ID through req, and the constructor keeps only the root, the close image
 * and the product list.
 */
package com.sybenor.bucketlist.databinding;

import com.sybenor.bucketlist.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

public final class FragFailBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvProducts;

  public FragFailBinding(@NonNull NestedScrollView rootView,
      @NonNull View divider, @NonNull ImageView imageView2, @NonNull ImageView imageView,
      @NonNull RecyclerView recyclerView, @NonNull BoldTV boldTv, @NonNull RegTV regTv,
      @NonNull View divider2) {
    this.rootView = rootView;
    // The ivClose field holds the imageView2 argument, not the parameter named imageView.
    this.ivClose = imageView2;
    this.rvProducts = recyclerView;
  }

    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragFailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view, while the parent still
        // supplies its layout params; attaching is then done manually below.
        View root = inflater.inflate(R.layout.frag_fail, parent, false);
        if (attachToParent) {
            // When attachToParent is true the parent must be non-null, otherwise this call throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragFailBinding bind(@NonNull View rootView) {
        // The root must be a NestedScrollView or the cast throws ClassCastException. Each req
        // result is typed by the matching constructor parameter, so a found view of the wrong
        // class also fails here.
        FragFailBinding binding = new FragFailBinding((NestedScrollView) rootView, req(rootView, R.id.divider), req(rootView, R.id.iv_close), req(rootView, R.id.image_view), req(rootView, R.id.rv_products), req(rootView, R.id.tv_payment_failed), req(rootView, R.id.tv_payment_failed_msg), req(rootView, R.id.divider2));
        return binding;
    }

    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // The message gives the resource name of the missing ID, such as the one for
            // rv_products, instead of its raw integer.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
