/*
 * Binds layout frag_empty_order. inflate creates the view and attaches it on request. bind
 * requires the divider, title and subtitle for the constructor, then sets a back area and a
 * shop-now button on the finished object. Any absent id makes bind throw NullPointerException with
 * the id's resource name, and getRoot returns the constructor's root.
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

import com.sybenor.bucketlist.uitools.MediumBoldTV;

public final class FragEmptyOrderBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    public final View divider;

    public final MediumBoldTV titleText;

    public final MediumBoldTV subtitleText;

    public FragEmptyOrderBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View divider,
            @NonNull MediumBoldTV titleText,
            @NonNull MediumBoldTV subTitleText

    ) {
        this.rootLayout = rootView;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subTitleText;
    }
    /**
     * These two are set only by bind, after construction, so they stay null on a binding made with
     * the constructor directly.
     */
    public View backClickableArea;
    public MediumBoldTV btnShopNow;

    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FragEmptyOrderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is always inflated detached, and with attachToParent true parent must be
        // non-null.
        View root = inflater.inflate(R.layout.frag_empty_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragEmptyOrderBinding bind(@NonNull View rootView) {
        // title_text maps to titleText and sub_title_text to subtitleText. The three constructor
        // children are checked before back_clickable_area and btn_shop_now, so a missing extra
        // view is reported only once those three exist.
        FragEmptyOrderBinding binding = new FragEmptyOrderBinding((ConstraintLayout) rootView, req(rootView, R.id.divider), req(rootView, R.id.title_text), req(rootView, R.id.sub_title_text));
        binding.backClickableArea = req(rootView, R.id.back_clickable_area);
        binding.btnShopNow = req(rootView, R.id.btn_shop_now);
        return binding;
    }

    private static <T extends View> T req(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
