/*
 * Feeds a RecyclerView from one growing list of VideoTypes, drawing each entry as an image tile or
 * as one of two chip styles chosen by the constructor flags. It can also append shimmer
 * placeholder rows. getItemCount and getItemViewType both read showShimmer and the list size, and
 * addVideoTypes and handleViewTypes change those and then redraw the whole list.
 * onCreateViewHolder maps each view type to a holder class. onBindViewHolder then fills that
 * holder, styles the chip at selectedPosition as selected and attaches an AdapterClickListener to
 * the row.
 */
package com.sybenor.bucketlist.videoType

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.product.listeners.AdapterClickListener
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemCategoryChipBinding
import com.sybenor.bucketlist.databinding.ItemShimmerCategoryChipBinding
import com.sybenor.bucketlist.databinding.ItemShimmerViewType1Binding
import com.sybenor.bucketlist.databinding.ItemViewType1Binding
import com.sybenor.bucketlist.models.server.VideoTypes

/**
 * Lists video types as image tiles or as text chips. A tile tap sends 320 (id, position, text), a chip
 * tap 307 (see AdapterClickListener). If both flags are set, useChipLayout wins.
 */
class VideoTypesAdapter(
    val eventListener: SybenorEventListener, private val context: Context?,
    private val requestManager: RequestManager,private val useSmallChips: Boolean = false,private val useChipLayout: Boolean = false
):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only ever appended to. Positions below its size are real items, and while showShimmer is
     * set, every position past it is a placeholder.
     */
    private var videoTypesList = ArrayList<VideoTypes>()
    private var showShimmer = false
    /**
     * Compared against each chip holder's adapterPosition during bind, so the default 0 marks the
     * first chip as selected. Changing it triggers no redraw here, so rows restyle only when they
     * are next bound.
     */
    var selectedPosition: Int = 0

    /**
     * Appends without dropping duplicates or earlier items, then redraws every row. If shimmer is
     * still on, the placeholders move to follow the new last item.
     */
    fun addVideoTypes(videoTypeList: ArrayList<VideoTypes>) {
        videoTypesList.addAll(videoTypeList)
        notifyDataSetChanged()
    }

    /**
     * While showShimmer is set, only the trailing eight rows after the loaded items are
     * placeholders.
     */
    override fun getItemViewType(position: Int): Int {
        // Example with 5 items and showShimmer true: with useSmallChips true, positions 5 to 12
        // get type 5 (chip shimmer). With useSmallChips false they get type 1 instead, even when
        // useChipLayout is set.
        return if(showShimmer && useSmallChips && position >= videoTypesList.size) VIEW_TYPE_SHIMMER_VIDEO_TYPE_CHIP
        else if (showShimmer && position >= videoTypesList.size) VIEW_TYPE_SHIMMER
        else if(useChipLayout) VIEW_TYPE_VIDEO_TYPE_CHIP
        else if(useSmallChips) VIEW_TYPE_VIDEO_TYPE_CHIP_1
        else VIEW_TYPE_CONTENT

    }

     /**
      * Only position 1 has any effect; any other value leaves showShimmer unchanged and triggers
      * no redraw. With position 1, show true turns the placeholders on and false removes them.
      */
     fun handleViewTypes(position: Int, show: Boolean) {
        if (show) {
            if(position == 1) {
                showShimmer = true
                // the whole list is redrawn with the trailing placeholders
                notifyDataSetChanged()
            }
        } else {
            if(position == 1) {
                showShimmer = false
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Each real-item branch indexes videoTypesList directly, so it relies on getItemViewType
     * giving content types only to positions inside the list. Every branch that uses context
     * dereferences it with !!, so a null context throws when such a row is bound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       if(holder is VideoTypesViewHolder){
           val videoTypes = videoTypesList[position]
           // The tile label is shown lowercased, and a null imageText leaves the label empty.
           holder.binding.typeName.text = videoTypes.imageText?.lowercase()
           // Rows without a mobile image URL fall back to the bundled chokri drawable, loaded with
           // disk caching set to ALL.
           videoTypes.imageUrlMob?.let {
               requestManager.load(it)
                   .into(holder.binding.viewTypeImage)
           } ?: requestManager.run {
               load(ResourcesCompat.getDrawable(context!!.resources, R.drawable.chokri, context.theme))
                   .diskCacheStrategy(DiskCacheStrategy.ALL)
                   .into(holder.binding.viewTypeImage)
           }
           // The last argument differs per holder type: 6 here, and 5 and 4 in the chip branches.
           // The chip branches also pass the holder before the item.
           holder.itemView.setOnClickListener(AdapterClickListener(this, videoTypes, holder, 6))
       }else if(holder is VideoTypeChipViewHolder){
           val videoTypes = videoTypesList[position]
           holder.binding.secondText.text = videoTypes.imageText
           // Uses the holder's current adapter position, not the bind position. Both branches set
           // background, text colour and tint, so a recycled view does not keep the other state.
           if (selectedPosition == holder.adapterPosition) {
               (holder.binding.secondText ).background = ContextCompat.getDrawable(
                   context!!, R.drawable.round_white_chip_bg )
               (holder.binding.secondText ).backgroundTintList = ColorStateList
                   .valueOf(ContextCompat.getColor(context, R.color.c_blue_trans))
               (holder.binding.secondText ).setTextColor(
                   ContextCompat.getColor(context, R.color.c_blue))
           }else{
               (holder.binding.secondText ).background = ContextCompat.getDrawable(
                   context!!, R.drawable.round_white_chip_bg)
               (holder.binding.secondText ).setTextColor(
                   ContextCompat.getColor(context, R.color.dark_black))
               (holder.binding.secondText ).backgroundTintList = null
           }
           holder.itemView.setOnClickListener(AdapterClickListener(this, holder, videoTypes, 5))
       }else if(holder is VideoTypeChip1ViewHolder){
           val videoTypes = videoTypesList[position]
           holder.binding.secondText.text = videoTypes.imageText
           // Unlike the other chip branch, the selected case only tints and recolours the text and
           // keeps whatever background the view already has. The unselected case switches to
           // rounded_white_chip_bg_1.
           if (selectedPosition == holder.adapterPosition) {
               (holder.binding.secondText ).backgroundTintList = ColorStateList
                   .valueOf(ContextCompat.getColor(context!!, R.color.c_blue_trans))
               (holder.binding.secondText ).setTextColor(
                   ContextCompat.getColor(context, R.color.c_blue))
           }else{
               (holder.binding.secondText ).background = ContextCompat.getDrawable(
                   context!!, R.drawable.rounded_white_chip_bg_1)
               (holder.binding.secondText ).setTextColor(
                   ContextCompat.getColor(context, R.color.dark_black))
               (holder.binding.secondText ).backgroundTintList = null
           }
           holder.itemView.setOnClickListener(AdapterClickListener(this, holder, videoTypes, 4))
       }
        // Placeholder rows carry no data, so nothing is bound to them.
        if (holder is ShimmerViewHolder) {

        }
        if (holder is ShimmerVideoTypeChipViewHolder) {

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CONTENT -> {
                val binding = ItemViewType1Binding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
                VideoTypesViewHolder(binding)
            }
            // The useChipLayout type creates VideoTypeChip1ViewHolder and the useSmallChips type
            // creates VideoTypeChipViewHolder, and both inflate the same chip layout.
            VIEW_TYPE_VIDEO_TYPE_CHIP ->{
                ItemCategoryChipBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false).run {
                    VideoTypeChip1ViewHolder(this)
                }
            }
            VIEW_TYPE_VIDEO_TYPE_CHIP_1 ->{
                ItemCategoryChipBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false).run {
                    VideoTypeChipViewHolder(this)
                }
            }
            VIEW_TYPE_SHIMMER_VIDEO_TYPE_CHIP ->{
                ItemShimmerCategoryChipBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false).run {
                    ShimmerVideoTypeChipViewHolder(this)
                }
            }
            else -> {
                // Reached for VIEW_TYPE_SHIMMER and any other unlisted type. This branch inflates
                // by resource id and then binds, while the others use the generated inflate.
                val view = LayoutInflater.from(parent.context).inflate(
                    R.layout.item_shimmer_view_type_1,
                    parent,false
                )
                val binding = ItemShimmerViewType1Binding.bind(view)
                ShimmerViewHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int {
        // Example: 5 items with showShimmer on give 13 rows, 5 real and 8 placeholders. An empty
        // list with shimmer on gives only the 8 placeholders.
        return videoTypesList.size + if(showShimmer) SHIMMER_ITEM_COUNT else 0
    }

    companion object {
        /**
         * These values are only compared with one another in getItemViewType and
         * onCreateViewHolder, so each must stay distinct.
         */
        private const val VIEW_TYPE_CONTENT = 2
        private const val VIEW_TYPE_SHIMMER = 1
        private const val VIEW_TYPE_VIDEO_TYPE_CHIP = 4
        private const val VIEW_TYPE_VIDEO_TYPE_CHIP_1 = 3
        private const val VIEW_TYPE_SHIMMER_VIDEO_TYPE_CHIP = 5

        private const val SHIMMER_ITEM_COUNT = 8
    }

    inner class VideoTypesViewHolder(val binding: ItemViewType1Binding): RecyclerView.ViewHolder(binding.root)
    /**
     * The chip holders use the firstText view as their item view rather than the binding root, so
     * click listeners and recycling act on that view.
     */
    inner class VideoTypeChipViewHolder(val binding: ItemCategoryChipBinding):
        RecyclerView.ViewHolder(binding.firstText)
    inner class VideoTypeChip1ViewHolder(val binding: ItemCategoryChipBinding):
        RecyclerView.ViewHolder(binding.firstText)
    inner class ShimmerVideoTypeChipViewHolder(binding: ItemShimmerCategoryChipBinding):
        RecyclerView.ViewHolder(binding.root)
    inner class ShimmerViewHolder(binding: ItemShimmerViewType1Binding):
        RecyclerView.ViewHolder(binding.root)
}
