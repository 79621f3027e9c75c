package com.sybenor.bucketlist.addFlow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.utils.Utility
import app.clicks2.ActionClickListener
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The adapter reads this list directly, so callers that change it must notify the adapter.
 */
class SelectedImageAdapter(
    val imagePaths: ArrayList<String>,
    val listener: SybenorEventListener
):RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ViewHolder){
            val path = imagePaths[position]
            // RoundedCorners runs after CenterCrop, so the 24 px corners round the cropped image.
            Glide.with(holder.itemView.context)
                .load(path)
                .transform(
                CenterCrop(),
                RoundedCorners(24))
                .into(holder.imageView)
            // The listener is replaced on every bind, so a recycled holder never reports a stale
            // path.
            // The remove event carries the path, not the position, so the listener matches the
            // image by its path.
            holder.removeButton.setOnClickListener(ActionClickListener(this, path, 1))
            // The last remaining image cannot be removed
            if(imagePaths.size == 1) Utility.hideViews(holder.removeButton) else holder.removeButton.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_selected_images, parent, false))

    override fun getItemCount(): Int = imagePaths.size

    inner class ViewHolder(view:View):RecyclerView.ViewHolder(view){
        val imageView: ImageView = view.findViewById(R.id.ivSelectedImage)
        val removeButton: CircleImageView = view.findViewById(R.id.civRemove)
    }
}
