/*
 * Holds the root layout, the chip container and its label for one chip item. It only stores views
 * that callers have already found and does no inflation or lookup of its own.
 */
package com.sybenor.bucketlist.databinding;

import android.widget.RelativeLayout;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

public final class ItemChipsBinding {
    public final MediumBoldTV label;
    public final RelativeLayout chipLayout;
    public final RelativeLayout rootLayout;

    public ItemChipsBinding(RelativeLayout rootLayout, MediumBoldTV label, RelativeLayout chipLayout) {
        this.rootLayout = rootLayout;
        this.label = label;
        this.chipLayout = chipLayout;
    }
}
