/*
 * Inflates item_cart_product_list and wraps its ConstraintLayout root and one RecyclerView.
 * inflate creates the tree unattached, adds it to parent when asked, then passes it to bind. bind
 * looks up rv_products through req, which throws NullPointerException with the resource name when
 * the id is not found.
 */
package com.sybenor.bucketlist.databinding;

import com.sybenor.bucketlist.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

public final class ItemCartProductListBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rvProducts;

  public ItemCartProductListBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    // The constructor parameter is named recyclerView but is stored in rvProducts.
    this.rvProducts = recyclerView;
  }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemCartProductListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_cart_product_list, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCartProductListBinding bind(@NonNull View rootView) {
        ItemCartProductListBinding binding = new ItemCartProductListBinding((ConstraintLayout) rootView, req(rootView, R.id.rv_products));
        return binding;
    }

    /**
     * T comes from the constructor parameter the result fills, so a view under rv_products that is
     * not a RecyclerView fails with ClassCastException in bind.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
