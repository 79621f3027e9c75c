/*
 * Inflates item_placeholder and wraps its LinearLayout root, which has no children bound by id.
 * The root is never attached to the parent.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sybenor.bucketlist.R;

import java.util.Objects;

public final class ItemPlaceholderBinding {
    public final LinearLayout rootLayout;

    public ItemPlaceholderBinding(LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public static ItemPlaceholderBinding inflate(LayoutInflater inflater,
                                                 ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_placeholder, parent, false);
        // A null result fails here with a NullPointerException carrying the message rootView,
        // before the cast is reached.
        Objects.requireNonNull(rootView, "rootView");
        LinearLayout rootLayout = (LinearLayout) rootView;

        return new ItemPlaceholderBinding(rootLayout);
    }
}
