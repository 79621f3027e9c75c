/*
 * Finds the add-product-link screen's views once from its LinearLayout root and keeps them in
 * public fields for the screen's code. bind casts the given view, and the private constructor then
 * runs one findViewById per field. The fields are therefore set only when bind is called on a
 * layout that is already inflated.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.RegET;
import com.sybenor.bucketlist.uitools.RegTV;

/**
 * ViewBinding look-alike for {@link R.layout#frag_add_product_link}: the link field and its
 * remove and loading views, back and Next, and the link's preview.
 */
public final class FragAddProductLinkBinding {

    @NonNull
    private final LinearLayout rootView;
    public final ImageButton ibBackButton;
    public final BoldTV tvNext;
    public final LinearLayout linkInputView;
    public final RegET etProductLink;
    public final ImageView ivRemoveLink;
    public final ProgressBar progressBar;
    public final RegTV textViewGoBack;
    public final LinearLayout linkDetailsView;
    public final RegTV previewHeader;
    public final LinearLayout layoutProductLinkPreview;
    public final ImageView productLinkPreviewImageView;
    public final BoldTV tvLinkTitle;
    public final RegTV productLinkPreviewTextViewUrl;
    public final RegTV productLinkPreviewTextViewDescription;

    /**
     * findViewById also checks the root itself and searches its whole subtree, returning the first
     * match for each id.
     */
    private FragAddProductLinkBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        ibBackButton = rootView.findViewById(R.id.ibBackButton);
        tvNext = rootView.findViewById(R.id.tvNext);
        linkInputView = rootView.findViewById(R.id.linkInputView);
        etProductLink = rootView.findViewById(R.id.etProductLink);
        ivRemoveLink = rootView.findViewById(R.id.ivRemoveLink);
        progressBar = rootView.findViewById(R.id.progressBar);
        textViewGoBack = rootView.findViewById(R.id.textViewGoBack);
        linkDetailsView = rootView.findViewById(R.id.linkDetailsView);
        previewHeader = rootView.findViewById(R.id.previewHeader);
        layoutProductLinkPreview = rootView.findViewById(R.id.layoutProductLinkPreview);
        productLinkPreviewImageView = rootView.findViewById(R.id.productLinkPreviewImageView);
        tvLinkTitle = rootView.findViewById(R.id.tvLinkTitle);
        productLinkPreviewTextViewUrl = rootView.findViewById(R.id.productLinkPreviewTextViewUrl);
        productLinkPreviewTextViewDescription = rootView.findViewById(R.id.productLinkPreviewTextViewDescription);
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The view must be a LinearLayout, or the cast throws ClassCastException before any lookup
     * runs.
     */
    @NonNull
    public static FragAddProductLinkBinding bind(@NonNull View view) {
        return new FragAddProductLinkBinding((LinearLayout) view);
    }
}
