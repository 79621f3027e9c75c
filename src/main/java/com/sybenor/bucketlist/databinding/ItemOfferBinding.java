package com.sybenor.bucketlist.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.MediumBoldTV;

/**
 * titleText and amountText share a type, so passing them in swapped order compiles silently.
 */
public final class ItemOfferBinding {

    public final MediumBoldTV titleText;
    public final MediumBoldTV amountText;

    public final ConstraintLayout rootLayout;

    public ItemOfferBinding(ConstraintLayout rootLayout, MediumBoldTV titleText, MediumBoldTV amountText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.amountText = amountText;
    }
}
