/*
 * Draws a row of columnCount equal segments across the screen, like a segmented progress bar.
 * Segments at indices up to progress are white, and the rest are a translucent white.
 * onCreateViewHolder stores the display width in screenWidth, and onBindViewHolder then reads it
 * to size each segment. The adapter never refreshes itself, so a new progress value shows only on
 * rows that are bound again.
 */
package com.sybenor.bucketlist.newPost.singlePost

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.MainActivity
import com.sybenor.bucketlist.databinding.ItemImageProgressBinding

class ImageProgressAdapter(
    private var context: Context,
    private var columnCount: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var screenWidth = 0
    /**
     * Index of the last lit segment; it starts at 0, so the first segment is lit before anything
     * is set.
     */
    var progress = 0
    private var displayMetrics: DisplayMetrics = DisplayMetrics()
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ViewHolder).run {
            val padding = context.resources.getDimension(R.dimen.d2).toInt()
            // Integer division drops the remainder: on a 1080 px screen with d2 at 4 px and 5
            // columns, each segment is (1080 - 4) / 5 = 215 px wide.
            val width = (screenWidth - padding) / columnCount

            val lp = itemView.layoutParams
            lp.width = width
            lp.height = lp.height
            itemView.layoutParams = lp

            // The comparison includes equality, so progress 2 lights positions 0, 1 and 2.
            if (progress >= position) {
                binding.progressView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white
                    )
                )
            } else {
                binding.progressView.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.white_trans_20
                    )
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        (parent.context as MainActivity).windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenWidth = displayMetrics.widthPixels
        val binding = ItemImageProgressBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    /**
     * The segment count equals the divisor in the width formula, so the segments together span the
     * screen width minus the padding.
     */
    override fun getItemCount(): Int {
        return columnCount
    }

    inner class ViewHolder(val binding: ItemImageProgressBinding) : RecyclerView.ViewHolder(binding.root)
}
