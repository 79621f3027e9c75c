/*
 * Wraps the LinearLayout root of item_empty, which has no child views bound by id, so binding is
 * just a cast. The one- and two-argument inflate overloads default the parent to null and
 * attachment to false. They route through the three-argument form, which calls bind.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.sybenor.bucketlist.R;

/** View binding of the item_empty layout. */
public final class ItemEmptyBinding {
    public final LinearLayout rootLayout;

    /**
     * Private, so instances come only from bind, which every inflate overload reaches.
     */
    private ItemEmptyBinding(LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public LinearLayout getRoot() {
        return rootLayout;
    }

    public static ItemEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's layout params here. The root joins the parent solely
        // through the addView below.
        View root = inflater.inflate(R.layout.item_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemEmptyBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemEmptyBinding bind(View view) {
        return new ItemEmptyBinding((LinearLayout) view);
    }
}
