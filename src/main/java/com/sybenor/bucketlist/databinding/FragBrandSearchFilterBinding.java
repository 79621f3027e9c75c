/*
 * Stores a divider, title, search field and filter list for a brand search filter screen. The
 * constructor keeps bestSellersText as title and etSearch as searchField, and it keeps no
 * reference to the root layout. Nothing here inflates or looks views up.
 */
package com.sybenor.bucketlist.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.MediumET;

public final class FragBrandSearchFilterBinding {


    public final View divider;
    public final MediumBoldTV title;
    public final MediumET searchField;
    public final RecyclerView filterList;

    public FragBrandSearchFilterBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View divider,
            @NonNull MediumBoldTV bestSellersText,
            @NonNull MediumET etSearch,
            @NonNull RecyclerView filterList
    ) {
        this.divider = divider;
        this.title = bestSellersText;
        this.searchField = etSearch;
        this.filterList = filterList;

    }

}
