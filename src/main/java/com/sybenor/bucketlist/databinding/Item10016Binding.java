/*
 * Wraps an inflated item_10016 tree: a LinearLayout root plus a RecyclerView, a RegTV and a
 * MediumBoldTV. The inflate overloads all end in the three-argument form, which inflates without
 * attaching, adds the root to parent only on request, and calls bind. bind casts the root, and the
 * private constructor fetches each child by id through RequiredViews.require.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/** View binding of the item_10016 layout. */
public final class Item10016Binding {
    public final LinearLayout linearLayout;
    public final RecyclerView recyclerView;
    public final RegTV textView;
    public final MediumBoldTV titleText;

    private Item10016Binding(LinearLayout linearLayout) {
        this.linearLayout = linearLayout;
        recyclerView = RequiredViews.require(linearLayout, R.id.recyclerView);
        // Field names differ from the ids: textView is read from R.id.tv_sub_title and titleText
        // from R.id.tv_title.
        textView = RequiredViews.require(linearLayout, R.id.tv_sub_title);
        titleText = RequiredViews.require(linearLayout, R.id.tv_title);
    }

    public LinearLayout getRoot() {
        return linearLayout;
    }

    public static Item10016Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_10016, parent, false);
        if (attachToParent) {
            // A null parent here throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    public static Item10016Binding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    /**
     * Without a parent, the root's layout_ attributes are not turned into layout parameters.
     */
    public static Item10016Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The cast throws ClassCastException when view is not a LinearLayout.
     */
    public static Item10016Binding bind(View view) {
        return new Item10016Binding((LinearLayout) view);
    }
}
