/*
 * Shows subcategories as chips and keeps exactly one position highlighted, tracked in
 * mPreviousSelected, which starts at 0 so the first chip is lit. onBindViewHolder paints the
 * tracked position with shop_now and white text, and every other chip with bg_color and dark_text.
 * A click runs handleItemClick, which stores the position, sends the subcategory id as event 122
 * and the position as event 134, and then rebinds every row. updateSubcategory swaps the list
 * without touching the tracked position.
 */
package com.sybenor.bucketlist.models.server.explore.Feeds

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.viewholders.SubcatViewHolder
import com.sybenor.bucketlist.models.server.Subcategory
import com.sybenor.bucketlist.uitools.RegTV

class SubcategoryAdapter(subcatList: ArrayList<Subcategory>,
                            private val listener: SybenorEventListener,
                            private var mContext: Context):
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mSubcatList = subcatList
    private var mPreviousSelected = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SubcatViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chip, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A holder of another type skips the title, but it still gets the click listener and the
        // colours below.
        val subcatViewHolder = holder as? SubcatViewHolder
        subcatViewHolder?.let { subCatViewHolder ->
            val subcategory = mSubcatList[position]
            subCatViewHolder.subcategoryName.text = subcategory.subName
        }

        // The click captures the bind-time position, which stays current because every change here
        // calls notifyDataSetChanged and rebinds all rows.
        holder.itemView.setOnClickListener { handleItemClick(this, position, it) }

        // Both branches set tint and text colour, because recycled views keep whatever colours
        // they had from a previous bind.
        if (mPreviousSelected == position) {
            holder.itemView.findViewById<RegTV>(R.id.tvSubcategoryName)
                    .backgroundTintList = ColorStateList.valueOf(mContext.resources.getColor(R.color.shop_now))
            holder.itemView.findViewById<RegTV>(R.id.tvSubcategoryName).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
        }else {
            holder.itemView.findViewById<RegTV>(R.id.tvSubcategoryName)
                    .backgroundTintList = ColorStateList.valueOf(mContext.resources.getColor(R.color.bg_color))
            holder.itemView.findViewById<RegTV>(R.id.tvSubcategoryName).setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.dark_text))
        }
    }

    /**
     * mPreviousSelected is not reset, so the same index stays highlighted in the new list, and
     * none is lit if the new list is shorter.
     */
    fun updateSubcategory(subcatList: ArrayList<Subcategory>) {
        mSubcatList = subcatList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = mSubcatList.size


    companion object {
        /** A chip's click (also ClickDispatcher kind 5). */
        fun handleItemClick(adapter: SubcategoryAdapter, position: Int, v: View?) = with(adapter) {
            // The position is stored before notifyDataSetChanged so that the rebind paints the new
            // chip; an index outside mSubcatList throws before either event is sent.
            mPreviousSelected = position
            listener.onEvent(122, mSubcatList[position].subId)
            listener.onEvent(134,  position)
            notifyDataSetChanged()
        }
    }
}
