package com.sybenor.bucketlist.databinding;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Holder pairing a CardView root with its inner ConstraintLayout; there is no inflate here.
 */
public final class ItemHomeBinding {
    public final CardView cardRoot;
    public final ConstraintLayout clRoot;

    public ItemHomeBinding(CardView cardRoot, ConstraintLayout clRoot) {
        this.cardRoot = cardRoot;
        this.clRoot = clRoot;
    }
}
