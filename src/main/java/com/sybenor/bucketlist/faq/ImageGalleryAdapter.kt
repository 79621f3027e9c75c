/*
 * Shows image files in a RecyclerView, with an optional footer item after them. Positions below
 * images.size are images; when hasFooter is set, one more position follows for the footer. Image
 * items load their file through Glide and send ISTYPE_REMOVE_IMAGE with that File when their
 * remove view is tapped. The footer sends ISTYPE_ATTACH_IMAGE. The adapter does not change images
 * on those events; HelpCenterFragment edits the list and notifies the adapter.
 */
package com.sybenor.bucketlist.faq

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemGalleryImageBinding
import com.sybenor.bucketlist.databinding.ItemPlaceholderBinding
import java.io.File

class ImageGalleryAdapter(
    var listener: SybenorEventListener,
    private val glide: RequestManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Adds one position to itemCount while set.
     */
    private var hasFooter = false
    var images = ArrayList<File>()

    /**
     * The flag is set before notifying, so itemCount already reflects the change. With 3 images,
     * showing gives itemCount 4 and inserts position 3; hiding gives itemCount 3 and removes
     * position 3.
     */
    fun setFooterVisible(vType: Int, visible: Boolean) {
        if (visible) {
            hasFooter = true
            notifyItemInserted(itemCount - 1)
        } else {
            hasFooter = false
            notifyItemRemoved(itemCount)
        }
    }

    /**
     * 1 is an image, 2 is the footer and 3 is any other position. Both 2 and 3 get a placeholder
     * holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position < images.size -> 1
            hasFooter -> 2
            else -> 3
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe casts, so exactly one of these is non-null, matching the holder's type.
        val imageHolder = holder as? AddPhotoViewHolder
        val endOfPhotoHolder = holder as? EndOfPhotoViewHolder
        imageHolder?.binding?.run {
            val photo = images[position]
            // DiskCacheStrategy.NONE keeps the file out of Glide's disk cache, so it is read from
            // its path whenever it is not in memory.
            glide.load(photo.path).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(primaryImage)
            // Set again on every bind, so a recycled holder reports the file it currently shows.
            secondaryImage.setOnClickListener {
                listener.onEvent(ISTYPE_REMOVE_IMAGE, photo)
            }
        }
        endOfPhotoHolder?.itemView?.setOnClickListener {
            listener.onEvent(
                ISTYPE_ATTACH_IMAGE,
                HelpCenterFragment.DEFAULT_ID
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = AppHelpers.inflate(parent, R.layout.item_gallery_image, parent, false)
                // Bind the required views; the id of the first missing one is reported below
                var id = R.id.card_image
                run {
                    ViewBindings.findChildViewById<CardView>(view, id) ?: return@run
                    id = R.id.iv
                    val primaryImage = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                    id = R.id.iv_remove
                    val secondaryImage = ViewBindings.findChildViewById<ImageView>(view, id) ?: return@run
                    return ItemGalleryImageBinding(view as ConstraintLayout, primaryImage, secondaryImage)
                        .run {
                            AddPhotoViewHolder(this)
                        }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
            }
            3 ->
                ItemPlaceholderBinding
                    .inflate(LayoutInflater.from(parent.context), parent)
                    .run {
                        EndOfPhotoViewHolder(this)
                    }
            else ->
                ItemPlaceholderBinding
                    .inflate(LayoutInflater.from(parent.context), parent)
                    .run {
                        EndOfPhotoViewHolder(this)
                    }
        }
    }

    /**
     * With 3 images this is 4 when the footer is shown and 3 when it is not.
     */
    override fun getItemCount(): Int = if (hasFooter) images.size + 1 else images.size + 0

    /**
     * Keeps the binding so onBindViewHolder can reach the two image views.
     */
    inner class AddPhotoViewHolder(val binding: ItemGalleryImageBinding) :
        RecyclerView.ViewHolder(binding.root)

    inner class EndOfPhotoViewHolder(binding: ItemPlaceholderBinding) :
        RecyclerView.ViewHolder(binding.rootLayout)
}
