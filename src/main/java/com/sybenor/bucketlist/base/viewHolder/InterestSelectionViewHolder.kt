/*
 * Caches the views of one interest row, found by id at creation: a frame, paired selected and
 * unselected icons and labels, and a check icon. Click handling shows one pair and hides the
 * other.
 */
package com.sybenor.bucketlist.base.viewHolder

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.RegTV

class InterestSelectionViewHolder(view: View): RecyclerView.ViewHolder(view) {

    val frameIv = view.findViewById<FrameLayout>(R.id.frame_iv)
    val unselectedIcon = view.findViewById<ImageView>(R.id.civCategoryUnselec)
    val selectedIcon = view.findViewById<ImageView>(R.id.civCategorySelec)
    val unselectedLabel = view.findViewById<RegTV>(R.id.tvCategoryLabelUnselec)
    val selectedLabel = view.findViewById<RegTV>(R.id.tvCategoryLabelSelec)
    val checkIcon = view.findViewById<ImageView>(R.id.ivCheck)

}
