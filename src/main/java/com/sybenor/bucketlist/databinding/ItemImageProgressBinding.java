package com.sybenor.bucketlist.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * progressView is typed as a plain View, so only View methods are available on it without a cast.
 */
public final class ItemImageProgressBinding {
    public final View progressView;

    public final ConstraintLayout rootLayout;

    public ItemImageProgressBinding(ConstraintLayout rootLayout, View progressView) {
        this.rootLayout = rootLayout;
        this.progressView = progressView;
    }
}
