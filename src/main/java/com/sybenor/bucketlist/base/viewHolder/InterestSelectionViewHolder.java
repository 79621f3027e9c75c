/*
 * Caches the views of one interest cell for a recycler adapter. These are a frame layout, an icon
 * and a label for each of the unselected and selected states, and a check icon. All six are looked
 * up by id once in the constructor.
 */
package com.sybenor.bucketlist.base.viewHolder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;

public final class InterestSelectionViewHolder extends RecyclerView.ViewHolder {

    /**
     * A static constant with value 0 that other classes can read without a holder instance.
     */
    public static final int defaultPosition = 0;

    public final RegTV unselectedLabel;
    public final RegTV selectedLabel;

    public final ImageView unselectedIcon;
    public final ImageView selectedIcon;
    public final ImageView checkIcon;

    public final FrameLayout frame;

    public InterestSelectionViewHolder(@NonNull View itemView) {
        super(itemView);

        frame = itemView.findViewById(R.id.frame_iv);
        unselectedIcon = itemView.findViewById(R.id.civCategoryUnselec);
        selectedIcon = itemView.findViewById(R.id.civCategorySelec);
        unselectedLabel = itemView.findViewById(R.id.tvCategoryLabelUnselec);
        selectedLabel = itemView.findViewById(R.id.tvCategoryLabelSelec);
        checkIcon = itemView.findViewById(R.id.ivCheck);
    }
}
