/*
 * Wraps an inflated item_10018 tree: a RelativeLayout root, a LinearLayout found by R.id.ll_dots
 * and a ViewPager2. getDotsLayout returns that same LinearLayout, so the method and the field
 * refer to one object. Inflation follows three steps: inflate unattached, addView if asked, then
 * bind. bind casts the root, and the private constructor looks up both children.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.viewpager2.widget.ViewPager2;
import com.sybenor.bucketlist.R;

/** View binding of the item_10018 layout. */
public final class Item10018Binding {
    public final RelativeLayout rootLayout;
    public final LinearLayout linearLayout;
    public final ViewPager2 viewPager;

    private Item10018Binding(RelativeLayout rootLayout) {
        this.rootLayout = rootLayout;
        // The field name linearLayout does not show the id; the lookup uses R.id.ll_dots.
        linearLayout = RequiredViews.require(rootLayout, R.id.ll_dots);
        viewPager = RequiredViews.require(rootLayout, R.id.view_pager);
    }

    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /** linearLayout, under the name its callers read. */
    public LinearLayout getDotsLayout() {
        return linearLayout;
    }

    public static Item10018Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_10018, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    public static Item10018Binding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static Item10018Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static Item10018Binding bind(View view) {
        // The cast throws ClassCastException if view is not a RelativeLayout.
        return new Item10018Binding((RelativeLayout) view);
    }
}
