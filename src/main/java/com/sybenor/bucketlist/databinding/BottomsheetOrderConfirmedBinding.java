/*
 * Binds layout bottomsheet_order_confirmed, exposing its root and one image view. inflate creates
 * the view detached, adds it to the parent only when attachToParent is true, and passes it to
 * bind. bind requires the icon child and records the root.
 */
package com.sybenor.bucketlist.databinding;

import com.sybenor.bucketlist.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class BottomsheetOrderConfirmedBinding {


    public final ImageView icon;

    public BottomsheetOrderConfirmedBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView icon
    ) {
        this.icon = icon;
    }
    private ConstraintLayout boundRoot;

    @NonNull
    public ConstraintLayout getRoot() {
        return boundRoot;
    }

    @NonNull
    public static BottomsheetOrderConfirmedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null only when attachToParent is false, because addView is then called on
        // it.
        View root = inflater.inflate(R.layout.bottomsheet_order_confirmed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomsheetOrderConfirmedBinding bind(@NonNull View rootView) {
        BottomsheetOrderConfirmedBinding binding = new BottomsheetOrderConfirmedBinding((ConstraintLayout) rootView, req(rootView, R.id.icon));
        binding.boundRoot = (ConstraintLayout) rootView;
        return binding;
    }

    /**
     * Throws NullPointerException with the id's resource name when the child is absent. A layout
     * mismatch therefore fails at bind time rather than on first use of the field.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
