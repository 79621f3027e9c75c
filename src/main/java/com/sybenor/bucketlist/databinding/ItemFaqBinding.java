/*
 * Wraps an already inflated item_faq view and keeps its question, answer, arrow, divider and help
 * views in final fields. All of them are looked up once in the constructor through
 * RequiredViews.require.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;

/** Binds item_faq: a question row that expands into its answer and a contact-us link. */
public final class ItemFaqBinding {
    @NonNull
    public final ConstraintLayout root;
    public final RegTV tvFaq;
    public final RegTV answerText;
    public final ImageView ivUpArrow;
    public final ImageView ivDownArrow;
    public final View vDivider1;
    public final View vDivider2;
    public final RegTV tvNeedHelp;
    public final RegTV tvContactUs;

    /**
     * The lookups run in declaration order against the root passed to bind. Since the fields are
     * final, they keep pointing at these same views for the binding's lifetime.
     */
    private ItemFaqBinding(@NonNull ConstraintLayout root) {
        this.root = root;
        tvFaq = RequiredViews.require(root, R.id.tvFaq);
        answerText = RequiredViews.require(root, R.id.answerText);
        ivUpArrow = RequiredViews.require(root, R.id.ivUpArrow);
        ivDownArrow = RequiredViews.require(root, R.id.ivDownArrow);
        vDivider1 = RequiredViews.require(root, R.id.vDivider1);
        vDivider2 = RequiredViews.require(root, R.id.vDivider2);
        tvNeedHelp = RequiredViews.require(root, R.id.tvNeedHelp);
        tvContactUs = RequiredViews.require(root, R.id.tvContactUs);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemFaqBinding bind(@NonNull View view) {
        // The view passed in must be the item_faq root itself, not a child or parent of it; any
        // other type makes this cast throw ClassCastException.
        return new ItemFaqBinding((ConstraintLayout) view);
    }
}
