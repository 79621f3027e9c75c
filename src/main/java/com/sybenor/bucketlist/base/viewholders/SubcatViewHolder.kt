/*
 * Wraps one RecyclerView row and finds its subcategory name view once, so later binds can reuse
 * it.
 */
package com.sybenor.bucketlist.base.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.RegTV

class SubcatViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The row layout must contain tvSubcategoryName as a RegTV, or construction fails.
     */
    val subcategoryName: RegTV = view.findViewById(R.id.tvSubcategoryName)
}
