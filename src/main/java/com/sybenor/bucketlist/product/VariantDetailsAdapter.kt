/*
 * Shows a product's option values as selectable chips, one layout per value chosen from its type
 * string. getItemViewType sends "image" values to type 0 and all others to type 2.
 * onCreateViewHolder wraps each type in its own holder class, and onBindViewHolder branches on
 * that class. Image chips load a picture through Glide, while other chips hide the image and can
 * take a greyed, struck-through disabled look. In both branches, selection picks one of two
 * background drawables, and taps go to an AdapterClickListener tagged 1 or 2, except for disabled
 * values.
 */
package com.sybenor.bucketlist.product

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.addStrikeThrough
import com.sybenor.bucketlist.base.extension.removeStrikeThrough
import com.sybenor.bucketlist.databinding.ItemSubVariantBinding
import com.sybenor.bucketlist.models.server.OptionsValues
import com.sybenor.bucketlist.utils.Utility
import app.callbacks5.ViewClickListener
import app.product.listeners.AdapterClickListener

class VariantDetailsAdapter(
    private val glide: RequestManager,
    val listener: SybenorEventListener,
    val columnCount: Int,
    private val mContext: Context,
    var showPlaceholders: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Starts empty; optionsValues returns this same list object, not a copy, so whatever is put
     * into it is what later binds read.
     */
    private var mOptionsValues: ArrayList<OptionsValues> = ArrayList()
    val optionsValues get() = mOptionsValues

    /**
     * With showPlaceholders on, the count is fixed at 6 whatever the list holds: with 2 values,
     * positions 2–5 become empty chips, and with 8 values only the first 6 show.
     */
    override fun getItemCount() = if (showPlaceholders) 6 else mOptionsValues.size

    // view type 0: image variant, 2: any other variant
    override fun getItemViewType(position: Int): Int {
        // Placeholder positions past the end of the list get the plain layout instead of indexing
        // out of range.
        if (position >= mOptionsValues.size) return 2
        // Exact, case-sensitive match, so "Image" falls through to type 2.
        return if (mOptionsValues[position].type.equals("image"))
            0
        else
            2
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Placeholder slots are left unbound, so a recycled holder in such a slot keeps whatever
        // an earlier bind set on it.
        if (position >= mOptionsValues.size) return

        if (holder is ColorCodeVariantViewHolder) {
            val optionsValue = mOptionsValues[position]
        }

        if (holder is ColorVariantViewHolder) {
            val optionsValue = mOptionsValues[position]
            glide.load(optionsValue.imageUrl).into(holder.binding.variantImage)
            holder.binding.tvVariant.text = optionsValue.optionName

            //change variant selection
            if (optionsValue.isSelected!!) {
                // Every bind sets one of the two drawables, so a recycled holder never keeps
                // another value's highlight.
                holder.binding.containerLayout.setBackground(
                    mContext.resources.getDrawable(
                        R.drawable.variant_selection,
                        mContext.theme
                    )
                );
            } else {
                holder.binding.containerLayout.setBackground(
                    mContext.resources.getDrawable(
                        R.drawable.variant_default,
                        mContext.theme
                    )
                );
            }

            //set onClickListener on item to select
            holder.itemView.setOnClickListener(AdapterClickListener(this, optionsValue, holder, 1))

            // For a disabled value, the AdapterClickListener set just above is replaced by the
            // shared VARIANT_COLOR_CLICK listener; this branch applies no disabled styling.
            if(!optionsValue.isEnabled!!)
                holder.itemView.setOnClickListener(ViewClickListener.VARIANT_COLOR_CLICK)
        }

        if (holder is OtherVariantViewHolder) {
            val optionsValue = mOptionsValues[position];
            holder.binding.tvVariant.text = optionsValue.optionName
            // Text-only chips use the same layout as image chips, so its image view has to be
            // hidden.
            Utility.hideViews(holder.binding.variantImage)

            //change variant selection
            if (optionsValue.isSelected!!) {
                holder.binding.containerLayout.setBackground(
                    mContext.resources.getDrawable(
                        R.drawable.variant_selection,
                        mContext.theme
                    )
                );
            } else {

                holder.binding.containerLayout.setBackground(
                    mContext.resources.getDrawable(
                        R.drawable.variant_default,
                        mContext.theme
                    )
                );
            }

            //set onClickListener on item to select
            holder.itemView.setOnClickListener(AdapterClickListener(this, optionsValue, holder, 2))

            // The listener set here replaces the selection listener assigned just before, so a tap
            // on a disabled value never reaches AdapterClickListener.
            if(!optionsValue.isEnabled!!) {
                holder.binding.tvVariant.isEnabled = false
                holder.binding.tvVariant.setTextColor(mContext.resources.getColor(R.color.hint_text))   //for text color
                holder.binding.tvVariant.backgroundTintList = ColorStateList.valueOf(mContext.resources.getColor(R.color.bg_color))  //for container color
                holder.binding.tvVariant.addStrikeThrough()
                holder.itemView.setOnClickListener(ViewClickListener.VARIANT_OTHER_CLICK)
            } else {
                // A recycled holder may still carry the disabled look from an earlier disabled
                // item.
                holder.binding.tvVariant.isEnabled = true
                // Restores the values captured when the holder was created.
                holder.binding.tvVariant.setTextColor(holder.defaultTextColors)
                holder.binding.tvVariant.backgroundTintList = holder.defaultTint
                holder.binding.tvVariant.removeStrikeThrough()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Both view types inflate the same binding; only the holder class differs, and that
            // class decides which branch of onBindViewHolder runs.
            0 -> ColorVariantViewHolder(
                ItemSubVariantBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent
                )
            )

            2 -> OtherVariantViewHolder(
                ItemSubVariantBinding.inflate(
                    LayoutInflater.from(parent.context), parent
                )
            )

            else -> OtherVariantViewHolder(
                ItemSubVariantBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent
                )
            )
        }
    }

    inner class ColorVariantViewHolder(val binding: ItemSubVariantBinding) :
        RecyclerView.ViewHolder(binding.root)

    // holder without an item view
    inner class ColorCodeVariantViewHolder protected constructor() :
        RecyclerView.ViewHolder(null!!)

    inner class OtherVariantViewHolder(val binding: ItemSubVariantBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * Read at construction, before any bind can apply disabled styling, so these keep the
         * layout's own colors for undoing it.
         */
        val defaultTextColors: ColorStateList = binding.tvVariant.textColors
        val defaultTint: ColorStateList? = binding.tvVariant.backgroundTintList
    }

}
