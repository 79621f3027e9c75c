package com.sybenor.bucketlist.databinding;

import android.widget.LinearLayout;

/**
 * Holder for a layout whose only bound view is its LinearLayout root; there is no inflate here.
 */
public final class ItemEmptyBinding {
    public final LinearLayout rootLayout;

    public ItemEmptyBinding(LinearLayout rootLayout) {
        this.rootLayout = rootLayout;
    }
}
