/*
 * Backs a grid of device media where taps move a single highlight and build a numbered
 * multi-selection, except media type 3, which is picked alone. toggleSelection drives every change
 * by calling highlightItem and clearSelection and rewriting selectedIndex and isHighlighted on the
 * GalleryMedia objects in mediaList. It then asks the RecyclerView to rebind, and onBindViewHolder
 * draws the rows from those flags. Each step is reported to the listener as a numeric event, and
 * the counters below must stay consistent with the selectedIndex values in mediaList.
 */
package com.sybenor.bucketlist.addFlow.gallery

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.viewHolder.GalleryViewHolder
import com.sybenor.bucketlist.models.local.GalleryMedia
import com.sybenor.bucketlist.utils.Utility

class GalleryAdapter (
    val mediaList: ArrayList<GalleryMedia>,
    private val requestManager: RequestManager?,
    val listener: SybenorEventListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Highest order number handed out so far, zero-based, with -1 meaning nothing is
     * multi-selected; it equals the number of selected items minus one, so the cap check in
     * toggleSelection allows indices 0 to 19, twenty items.
     */
    private var selectedCount: Int = -1
    /**
     * Adapter positions of the multi-selected items, so they can be renumbered or reset without
     * scanning the whole list.
     */
    private val selectedPositions: ArrayList<Int> = ArrayList()
    /**
     * Position of the lone type 3 selection, or -1 when there is none.
     */
    private var singleSelectedPosition: Int = -1
    /**
     * Starts at the first row so that row is highlighted when it is first bound.
     */
    private var highlightedPosition: Int = 0
    /**
     * Lets onBindViewHolder apply the starting highlight once instead of on every rebind of that
     * row.
     */
    private var initialHighlightPending: Boolean = true

    override fun getItemViewType(position: Int): Int {
        return 1
    }

    /**
     * Type 0 inflates the camera tile; any other type, including the 1 that getItemViewType
     * returns, inflates the picture tile.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> CameraViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_gallery_camera, parent, false)
            )
            else -> GalleryViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_gallery_picture, parent, false)
            )
        }
    }

    /**
     * Clears the old row before setting the new one, so highlighting the position that is already
     * highlighted leaves it highlighted; both rows are rebound so their overlays update.
     */
    fun highlightItem(position: Int) {
        listener.onEvent(137, mediaList[position])
        mediaList[highlightedPosition].isHighlighted = false
        notifyItemChanged(highlightedPosition)
        mediaList[position].isHighlighted = true
        notifyItemChanged(position)
        highlightedPosition = position
    }

    fun toggleSelection(position: Int) {
        val media = mediaList[position]
        // Media type 3 (video) is picked on its own and drops any multi-selection
        if (media.mediaType == 3) {
            clearSelection()
            highlightItem(position)
            // On a second tap of the current type 3 item its index is cleared here, so the check
            // below sees -1 but fails on position and falls to the branch that deselects it;
            // tapping a different type 3 item moves the selection instead.
            if (singleSelectedPosition != -1) {
                mediaList[singleSelectedPosition].selectedIndex = -1
                notifyItemChanged(singleSelectedPosition)
            }
            if (mediaList[position].selectedIndex == -1 && singleSelectedPosition != position) {
                singleSelectedPosition = position
                mediaList[position].selectedIndex = 0
                notifyItemChanged(position)
            } else if (singleSelectedPosition == position) {
                singleSelectedPosition = -1
            }

        } else {
            // Picking any other type first drops a pending type 3 selection, before the numbered
            // list is touched.
            highlightItem(position)
            if (singleSelectedPosition != -1) {
                mediaList[singleSelectedPosition].selectedIndex = -1
                notifyItemChanged(singleSelectedPosition)
                singleSelectedPosition = -1
            }
            if (mediaList[position].selectedIndex == -1) {
                // With twenty items selected (selectedCount 19) the tap only reports event 140 and
                // selects nothing.
                if (selectedCount >= 19) {
                    listener.onEvent(140, null)
                }
                else {

                    listener.onEvent(136, mediaList[position])

                    // The new item gets the next order number; the third pick, for example, gets
                    // index 2 and shows badge 3.
                    selectedCount++
                    mediaList[position].selectedIndex = selectedCount
                    selectedPositions.add(position)
                    notifyItemChanged(position)
                }
            }
            else {

                listener.onEvent(138, mediaList[position])
                // On a list of Int, remove takes the position as an element to find, not as an
                // index.
                selectedPositions.remove(position)
                // Removing the newest pick needs no renumbering, but removing an earlier pick
                // leaves a gap that the loop below closes.
                if (selectedCount == mediaList[position].selectedIndex) {
                    mediaList[position].selectedIndex = -1
                    notifyItemChanged(position)
                } else {
                    val oldIndex = mediaList[position].selectedIndex
                    mediaList[position].selectedIndex = -1
                    notifyItemChanged(position)

                    // Shift down the order numbers of everything selected after the removed item
                    for (i in selectedPositions.indices) {
                        if (mediaList[selectedPositions[i]].selectedIndex > oldIndex) {
                            mediaList[selectedPositions[i]].selectedIndex -= 1

                            listener.onEvent(139, mediaList[selectedPositions[i]])

                            notifyItemChanged(selectedPositions[i])
                        }
                    }
                }
                // The count falls by one either way, so it stays equal to the highest remaining
                // index; with A, B, C at 0, 1, 2, deselecting B renumbers C to 1 and this takes
                // the count from 2 to 1.
                selectedCount--
            }
        }
    }

    /**
     * Resets only the numbered multi-selection and reports event 179; the type 3 selection and the
     * highlight are left as they are.
     */
    fun clearSelection() {
        selectedCount = -1
        for (i in selectedPositions) {
            mediaList[i].selectedIndex = -1
            notifyItemChanged(i)
        }
        selectedPositions.clear()
        listener.onEvent(179, null)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // highlightItem has not run before the first bind, so the starting row is marked and
        // reported here, once.
        if (highlightedPosition == position && initialHighlightPending) {
            listener.onEvent(137, mediaList[position])
            mediaList[position].isHighlighted = true
            initialHighlightPending = false
        }
        when(holder) {
            is GalleryViewHolder -> {
                val media = mediaList[position]
                requestManager
                    ?.load(media.mediaPath)
                    ?.placeholder(R.color.gray_border)
                    ?.into(holder.image)
                // Type 3 shows the duration and the video marker and hides both when no duration
                // is known; type 1 hides them.
                when (media.mediaType) {
                    3 -> {
                        Utility.showViews(holder.duration, holder.video)
                        media.duration?.apply {
                            holder.duration.text = this
                        } ?: Utility.hideViews(holder.duration, holder.video)
                    }
                    1 ->
                        Utility.hideViews(holder.duration, holder.video)
                }

                when {
                    media.isHighlighted -> Utility.showViews(holder.selectedOverlay)
                    else -> Utility.hideViews(holder.selectedOverlay)
                }

                // Type 3 items never show an order badge; other types show it here, and the next
                // block hides it again when the item is unselected.
                when (media.mediaType) {
                    3 -> Utility.hideViews(holder.selectCount)
                    else -> Utility.showViews(holder.selectCount)
                }

                when {
                    media.selectedIndex != -1 -> {
                        requestManager
                            ?.load(R.drawable.circle_fill_primary)
                            ?.placeholder(R.color.colorAccent)
                            ?.into(holder.imageSelector)

                            // Stored indices are zero-based, so the badge adds one.
                            holder.selectCount.text = (media.selectedIndex + 1).toString()
                    }
                    else -> {
                        requestManager
                            ?.load(R.drawable.circle_fill_translucent)
                            ?.placeholder(R.color.white_translucent_45)
                            ?.into(holder.imageSelector)

                        Utility.hideViews(holder.selectCount)
                    }

                }
            }
            is CameraViewHolder -> {
                // Reads bindingAdapterPosition when the click happens and ignores the click if the
                // holder no longer has a position.
                holder.cameraImage.setOnClickListener {
                    if(holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
                        listener.onEvent(156, mediaList[holder.bindingAdapterPosition])
                    }
                }
            }
        }
        if (holder is GalleryViewHolder) {
            // The click keeps the position from this bind, and each rebind replaces the listener.
            holder.itemView.findViewById<ImageView>(R.id.ivGalleryImage).setOnClickListener {
                toggleSelection(position)
            }
        }
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    inner class CameraViewHolder(view: View): RecyclerView.ViewHolder(view) {
        val cameraImage: ImageView = view.findViewById(R.id.ivGalleryCamera)
    }
}
