/*
 * Binds layout frag_cart, exposing a divider, a tab layout and a ViewPager2. inflate makes the
 * view, adds it to the parent only on request, and delegates to bind. bind requires each child by
 * id and then records the root. getRoot returns that recorded root, so a binding built with the
 * constructor alone has none.
 */
package com.sybenor.bucketlist.databinding;

import com.sybenor.bucketlist.R;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.Nullable;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class FragCartBinding {

    public final View divider;
    public final TabLayout tabs;
    public final ViewPager2 pager;

    public FragCartBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View divider,
            @NonNull TabLayout tabs,
            @NonNull ViewPager2 pager
    ) {
        this.divider = divider;
        this.tabs = tabs;
        this.pager = pager;
    }
    private ConstraintLayout boundRoot;

    @NonNull
    public ConstraintLayout getRoot() {
        return boundRoot;
    }

    @NonNull
    public static FragCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated detached, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.frag_cart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragCartBinding bind(@NonNull View rootView) {
        // Children are looked up in argument order, so the first absent id among divider, tabs and
        // pager is the one reported.
        FragCartBinding binding = new FragCartBinding((ConstraintLayout) rootView, req(rootView, R.id.divider), req(rootView, R.id.tabs), req(rootView, R.id.pager));
        binding.boundRoot = (ConstraintLayout) rootView;
        return binding;
    }

    /**
     * The generic return lets each call fill a parameter of a different view type, and the cast is
     * checked where the value is passed.
     */
    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
