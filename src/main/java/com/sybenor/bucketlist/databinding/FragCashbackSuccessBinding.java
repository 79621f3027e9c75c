/*
 * Wraps an already inflated view whose root is a ConstraintLayout, holding it with an icon and a
 * message text. bind builds the binding, and getRoot hands back the stored root.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;

public final class FragCashbackSuccessBinding {

    /** The root, kept for getRoot (SuccessCashBackFragment returns it as its view). */
    private ConstraintLayout rootView;


    public final ImageView icon;

    public final RegTV message;


    public FragCashbackSuccessBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView icon,
            @NonNull RegTV message
    ) {
        this.rootView = rootView;
        this.icon = icon;
        this.message = message;

    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragCashbackSuccessBinding bind(@NonNull View root) {
        // The icon is read from id iv_icon and the message from id tv_message, each through
        // RequiredViews.require. A root that is not a ConstraintLayout throws ClassCastException.
        return new FragCashbackSuccessBinding((ConstraintLayout) root, RequiredViews.require(root, R.id.iv_icon),
                RequiredViews.require(root, R.id.tv_message));
    }
}
