/*
 * Binds a list of product option values into a RecyclerView, choosing one of three row kinds from
 * each value's type: an image swatch loaded with Glide, a solid colour swatch from a colour code,
 * or a text chip showing the option name. Each bind first paints the selected state, then attaches
 * a ClickHandler, and last, for a disabled value, overlays the disabled look and replaces that
 * click listener. Callers fill mOptionsValues directly, and the adapter has no setter that
 * notifies, so they must call a notify method themselves.
 */
package com.sybenor.bucketlist.product

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.extension.addStrikeThrough
import com.sybenor.bucketlist.base.extension.removeStrikeThrough
import com.sybenor.bucketlist.databinding.ItemColorVariantBinding
import com.sybenor.bucketlist.databinding.ItemOtherVariantBinding
import com.sybenor.bucketlist.models.server.OptionsValues
import app.callbacks5.ViewClickListener
import app.clicks2.ClickHandler

class SubProductVariantAdapter(private val glide: RequestManager,
                               val listener: SybenorEventListener,
                               val viewType: Int,
                               val mContext: Context):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list read by every bind and count call; it is public and mutable, so whoever changes
     * it must notify the adapter before the next layout pass.
     */
    var mOptionsValues: ArrayList<OptionsValues> = arrayListOf()
    /**
     * Returns the same list object, not a copy, so changes made through it show up in the adapter.
     */
    val optionsValues get() = mOptionsValues

    /**
     * Maps each value's type string to a view type: "image" gives 0, "code" gives 1 and anything
     * else gives 2; onCreateViewHolder must use the same numbers.
     */
    override fun getItemViewType(position: Int): Int {
        return when (mOptionsValues[position].type) {
            "image" -> 0
            "code" -> 1
            else -> 2
        }
    }

    /**
     * The three holder classes are distinct, so exactly one of the safe casts below matches and
     * the other blocks are skipped.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as? ColorCodeVariantViewHolder)?.let { hldr ->

            val item = mOptionsValues[position]

            // A code such as "#FF0000" tints the swatch red; Color.parseColor throws
            // IllegalArgumentException for a string it cannot parse, which aborts this bind.
            hldr.binding.variantImage.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(item.colorCode))

            // isSelected is asserted non-null, and this block has no try, so a null flag throws
            // out of the bind.
            if (item.isSelected!!) {
                hldr.binding.variantImage.foreground =
                    ResourcesCompat.getDrawable(mContext.resources, R.drawable.selection, mContext.theme)
            } else {
                hldr.binding.variantImage.foreground = null
            }

            hldr.itemView.setOnClickListener(ClickHandler(this, item, hldr, 24))

            // Runs after the selection foreground and ClickHandler are set, so a disabled value
            // shows the disabled drawable even when selected, and its ClickHandler is replaced.
            if (!item.isEnabled!!) {
                hldr.binding.variantImage.isEnabled = false
                hldr.binding.variantImage.foreground =
                    ResourcesCompat.getDrawable(mContext.resources, R.drawable.variant_diseble, mContext.theme)
                // unavailable variants swallow the click
                hldr.itemView.setOnClickListener(ViewClickListener.COLOR_CODE_CLICK)
            }

        }

        (holder as? ColorVariantViewHolder)?.let { hldr ->

            val item = mOptionsValues[position]

            // Glide loads the image asynchronously into the reused view, replacing any earlier
            // request on that same view.
            glide.load(item.imageUrl).into(hldr.binding.variantImage)

            hldr.itemView.setOnClickListener(ClickHandler(this, item, hldr, 25))

            // A null isSelected or isEnabled throws NullPointerException inside this try; the
            // catch only logs it, and the row keeps its image and ClickHandler.
            try {
                if (item.isSelected!!) {
                    hldr.binding.variantImage.foreground =
                        ResourcesCompat.getDrawable(mContext.resources, R.drawable.selection, mContext.theme)
                } else {
                    hldr.binding.variantImage.foreground = null
                }

                if (!item.isEnabled!!) {
                    hldr.binding.variantImage.isEnabled = false
                    hldr.binding.variantImage.foreground =
                        ResourcesCompat.getDrawable(mContext.resources, R.drawable.variant_diseble, mContext.theme)
                    // unavailable variants swallow the click
                    hldr.itemView.setOnClickListener(ViewClickListener.COLOR_CLICK)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        (holder as? OtherVariantViewHolder)?.let { hldr ->

            val item = mOptionsValues[position]

            hldr.binding.tvVariant.text = item.optionName

            // Selected chips get the blue border and navy text, others the white border and light
            // black text; both branches set both properties, so a recycled chip never keeps its
            // old look.
            if (item.isSelected!!) {
                hldr.binding.tvVariant.background =
                    ResourcesCompat.getDrawable(
                        mContext.resources,
                        R.drawable.rounded_circular_blue_border_50,
                        mContext.theme
                    )
                hldr.binding.tvVariant.setTextColor(
                    mContext.resources.getColor(R.color.navy_blue)
                )
            } else {
                hldr.binding.tvVariant.background =
                    ResourcesCompat.getDrawable(
                        mContext.resources,
                        R.drawable.rounded_circular_white_border_50, mContext.theme
                    )
                hldr.binding.tvVariant.setTextColor(
                    mContext.resources.getColor(R.color.black_light_2)
                )
            }

            // Here the listener goes on the text view, whereas the swatch rows attach theirs to
            // itemView.
            hldr.binding.tvVariant.setOnClickListener(ClickHandler(this, item, hldr, 26))

            // Both branches set the enabled state and the strike-through, so a recycled chip
            // reflects only its current value's availability.
            if (!item.isEnabled!!) {
                hldr.binding.tvVariant.isEnabled = false
                hldr.binding.tvVariant.addStrikeThrough()
                // unavailable variants swallow the click
                hldr.binding.tvVariant.setOnClickListener(ViewClickListener.OTHER_CLICK)
            } else {
                hldr.binding.tvVariant.isEnabled = true
                hldr.binding.tvVariant.removeStrikeThrough()
            }
        }

    }

    /**
     * Types 0 and 1 share the colour variant layout and differ only in holder class, which decides
     * how onBindViewHolder fills it; 2 and any other number get the text chip.
     */
    override fun onCreateViewHolder(parent: ViewGroup, vType: Int): RecyclerView.ViewHolder {
        return when (vType) {
            0 -> {
                val bnd = ItemColorVariantBinding.inflate(LayoutInflater.from(parent.context), parent)
                ColorVariantViewHolder(bnd)
            }
            1 -> {
                val bnd = ItemColorVariantBinding.inflate(LayoutInflater.from(parent.context), parent)
                ColorCodeVariantViewHolder(bnd)
            }
            2 -> {
                val bnd = ItemOtherVariantBinding.inflate(LayoutInflater.from(parent.context), parent)
                OtherVariantViewHolder(bnd)
            }
            else -> {
                val bnd = ItemOtherVariantBinding.inflate(LayoutInflater.from(parent.context), parent)
                OtherVariantViewHolder(bnd)
            }
        }
    }

    override fun getItemCount(): Int {
        return mOptionsValues.size
    }

    /**
     * These holder classes serve as markers for onBindViewHolder's casts; the two swatch holders
     * wrap the same binding type.
     */
    inner class ColorVariantViewHolder(val binding: ItemColorVariantBinding):
        RecyclerView.ViewHolder(binding.rootLayout)

    inner class ColorCodeVariantViewHolder(val binding: ItemColorVariantBinding):
        RecyclerView.ViewHolder(binding.rootLayout)

    inner class OtherVariantViewHolder(val binding: ItemOtherVariantBinding):
        RecyclerView.ViewHolder(binding.rootLayout)

}
