/*
 * Caches the views of one gallery cell, looked up by id once when the holder is built: the
 * thumbnail, a selection overlay, a round selector with a count label, and a duration label with a
 * video icon, for an adapter to bind.
 */
package com.sybenor.bucketlist.base.viewHolder

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.uitools.BoldTV
import com.sybenor.bucketlist.uitools.RegTV
import de.hdodenhof.circleimageview.CircleImageView

class GalleryViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val galleryImage = view.findViewById<ImageView>(R.id.ivGalleryImage)
    val selectedOverlay = view.findViewById<View>(R.id.vSelectedOverlay)
    val imageSelector = view.findViewById<CircleImageView>(R.id.civImageSelector)
    val selectCount = view.findViewById<RegTV>(R.id.tvSelectCount)
    val duration = view.findViewById<BoldTV>(R.id.tvDuration)
    val videoIcon = view.findViewById<ImageView>(R.id.ivVideo)

}
