/*
 * Shows each cancel reason as a row of text with a checkbox icon. The icon is checked when the
 * reason's isSelected flag is set or its position equals selectedPosition, and row clicks go to an
 * ActionClickListener built from this adapter and the holder.
 */
package com.sybenor.bucketlist.faq

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.clicks2.ActionClickListener

import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemReasonBinding
import com.sybenor.bucketlist.models.server.CancelReason

class ReasonAdapter(
    listReason: ArrayList<CancelReason>, val selectable: Boolean,
    mListerner: SybenorEventListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set from the parent in onCreateViewHolder, which RecyclerView runs before any bind of that
     * holder.
     */
    lateinit var mContext: Context
    private val reasons = listReason
    val listener = mListerner
    /**
     * NO_POSITION matches no row, so at first only isSelected flags mark rows; changing this value
     * alone does not redraw.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    inner class ViewHolder(val binding: ItemReasonBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolder -> {
                val reason = reasons[position]
                holder.binding.textView.setText(reason.reason)
                // The two tests are combined, so a flagged row and the row at selectedPosition can
                // both show checked.
                if (reason.isSelected || selectedPosition == holder.adapterPosition) {
                    holder.binding.iconImage.setImageDrawable(ResourcesCompat.getDrawable(mContext.resources, R.drawable.ic_check_box, mContext.theme))
                } else {
                    holder.binding.iconImage.setImageDrawable(ResourcesCompat.getDrawable(mContext.resources, R.drawable.ic_uncheck_box, mContext.theme))
                }
                holder.itemView.setOnClickListener(ActionClickListener(this, holder, 8))
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        mContext = parent.context
        return ViewHolder(ItemReasonBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return reasons.size
    }
}
