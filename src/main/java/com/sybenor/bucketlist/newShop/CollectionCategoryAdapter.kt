/*
 * Shows sub-categories as a single-select chip list. Each row shows one SubCat's subName and is
 * styled blue when its position equals selectedPosition, plain otherwise. A tap moves the
 * selection, reports the SubCat's handle to listener with code 281 and redraws every row. mContext
 * is captured in onCreateViewHolder and read in onBindViewHolder, so creation must come first,
 * which RecyclerView's create-then-bind order provides.
 */
package com.sybenor.bucketlist.newShop

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemCategoryChipBinding
import com.sybenor.bucketlist.models.server.SubCat

class CollectionCategoryAdapter(
    var subCatList: ArrayList<SubCat>,
    var listener: SybenorEventListener,
    manager: RequestManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    lateinit var mContext: Context
    /**
     * Starts at 0, so the first chip is highlighted before any tap; it is never checked against
     * the size of subCatList.
     */
    var selectedPosition = 0
    inner class ViewHolder(val binding: ItemCategoryChipBinding) :
        RecyclerView.ViewHolder(binding.firstText)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            val subCat = subCatList[position]
            holder.binding.secondText.text = subCat.subName
            if (selectedPosition == holder.absoluteAdapterPosition) {
                holder.binding.secondText.backgroundTintList =
                    ColorStateList.valueOf(
                        ContextCompat.getColor(
                            mContext, R.color.c_blue_trans
                        )
                    )
                holder.binding.secondText.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.c_blue
                    )
                )
            } else {
                holder.binding.secondText.background =
                    ContextCompat.getDrawable(mContext, R.drawable.rounded_white_chip_bg_1)
                holder.binding.secondText.setTextColor(
                    ContextCompat.getColor(
                        mContext,
                        R.color.dark_black
                    )
                )
                // Clearing the tint matters because a recycled view may still carry the blue tint
                // from when it showed the selected row.
                holder.binding.secondText.backgroundTintList = null
            }
            holder.itemView.setOnClickListener {
                // Reads the holder's position at tap time rather than the bound position, so the
                // stored index follows the row if items moved after binding; notifyDataSetChanged
                // then rebinds all rows so the previously selected chip loses its highlight.
                selectedPosition = holder.absoluteAdapterPosition
                listener.onEvent(281, subCat.handle)
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Cached for the color and drawable lookups in onBindViewHolder, which would fail on an
        // uninitialised lateinit if it ran before any creation.
        mContext = parent.context
        return ViewHolder(
            ItemCategoryChipBinding.inflate(
                LayoutInflater.from(parent.context), parent
            )
        )
    }

    override fun getItemCount(): Int {
        return subCatList.size
    }
}
