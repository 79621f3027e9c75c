/*
 * Caches the subcategory name text view of a recycler row, found by id once in the constructor so
 * that each rebind sets its text without a lookup.
 */
package com.sybenor.bucketlist.base.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;

public final class SubcatViewHolder extends RecyclerView.ViewHolder {

    public final RegTV subcategoryName;

    public SubcatViewHolder(@NonNull View itemView) {
        super(itemView);

        subcategoryName = itemView.findViewById(R.id.tvSubcategoryName);

    }
}
