/*
 * Pairs a ConstraintLayout root with its RegTV keyword label. It only stores views given to its
 * constructor and inflates nothing itself.
 */
package com.sybenor.bucketlist.databinding;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.uitools.RegTV;

public final class ItemKeywordSuggestionBinding {
    public final RegTV keywordText;

    public final ConstraintLayout rootLayout;

    public ItemKeywordSuggestionBinding(ConstraintLayout rootLayout, RegTV keywordText) {
        this.rootLayout = rootLayout;
        this.keywordText = keywordText;
    }
}
