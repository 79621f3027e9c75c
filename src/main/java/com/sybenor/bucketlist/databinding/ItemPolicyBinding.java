/*
 * Binds item_policy: a ConstraintLayout root with a left image, a MediumBoldTV policy text and an
 * info image. The private constructor looks up all three through RequiredViews.require, so bind
 * only casts the root. Each inflate overload reaches bind through the three-argument form.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;

/** View binding of the item_policy layout. */
public final class ItemPolicyBinding {
    public final ConstraintLayout rootView;
    public final ImageView ivLeft;
    public final MediumBoldTV textView;
    public final ImageView ivInfo;

    /**
     * Lookups run iv_left, tv_policy, iv_info, and textView comes from the tv_policy id. Since the
     * fields are final, each lookup happens exactly once, here.
     */
    private ItemPolicyBinding(ConstraintLayout rootView) {
        this.rootView = rootView;
        ivLeft = RequiredViews.require(rootView, R.id.iv_left);
        textView = RequiredViews.require(rootView, R.id.tv_policy);
        ivInfo = RequiredViews.require(rootView, R.id.iv_info);
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ItemPolicyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated against the parent for its layout params and added only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.item_policy, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemPolicyBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemPolicyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemPolicyBinding bind(View view) {
        return new ItemPolicyBinding((ConstraintLayout) view);
    }
}
