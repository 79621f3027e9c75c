/*
 * Caches one bucket row's image and name views, found by id once so binding need not search the
 * layout again.
 */
package com.sybenor.bucketlist.base.viewHolder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.RegTV

class BucketViewHolder(view: View): RecyclerView.ViewHolder(view) {

    val bucketImage = view.findViewById<ImageView>(R.id.ivBucketImage)
    val bucketName = view.findViewById<RegTV>(R.id.tvBucketName)

}
