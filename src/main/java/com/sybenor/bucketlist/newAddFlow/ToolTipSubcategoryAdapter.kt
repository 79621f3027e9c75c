/*
 * Binds subcategories into tooltip rows that show each name, an icon chosen by the item's
 * isSelected flag, and a background that marks selection. A selected row gets add_tag_color text
 * on the white rounded fill, and any other row gets white text on the grey one. A row's look
 * changes only after its Subcategory's isSelected changes and the row is bound again. Each row's
 * click goes to a ClickDispatcher holding this adapter, the bound position and action code 7.
 */
package com.sybenor.bucketlist.newAddFlow

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.Subcategory
import com.sybenor.bucketlist.uitools.SubcategoryIcons
import com.sybenor.bucketlist.utils.ExceptionLogger

import java.util.ArrayList

import app.clicks2.ClickDispatcher
import kotlinx.android.synthetic.main.item_tooltip_product.view.*

class ToolTipSubcategoryAdapter(
    val subcategories: ArrayList<Subcategory>,
    val listener: SybenorEventListener,
    val requestManager: RequestManager
) :
    RecyclerView.Adapter<ViewHolder>() {

    // -1 matches no adapter position, so it means no row.
    var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return SubcategoryViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_tooltip_product,
                parent,
                false
            )
        )
    }

    // The click listener is replaced on every bind, so it carries the position from the latest
    // bind of that row.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.takeIf { it is SubcategoryViewHolder }?.let {
            val subcategory = subcategories[position]

            try {
                it.itemView.tvProductName.text = subcategory.subName

                // Unlike the category adapter, this load runs for every item and sets no
                // placeholder, and RESOURCE keeps the transformed image in the disk cache.
                requestManager.load(SubcategoryIcons.getSubcategoryIcon(subcategory, subcategory.isSelected)).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(it.itemView.ivProductIcon)

                // Each branch sets both the text colour and the background, so a recycled row
                // carries nothing over from its previous item.
                if (subcategory.isSelected) {
                    it.itemView.tvProductName.setTextColor(
                        ContextCompat.getColor(
                            it.itemView.context,
                            R.color.add_tag_color
                        )
                    )

                    it.itemView.vBg.setBackgroundResource(R.drawable.rounded_fill_white_50)
                } else {
                    it.itemView.tvProductName.setTextColor(
                        ContextCompat.getColor(
                            it.itemView.context,
                            R.color.white
                        )
                    )

                    it.itemView.vBg.setBackgroundResource(R.drawable.rounded_fill_grey_50)
                }
            } catch (e: Exception) {
                ExceptionLogger.getLogger(SubcategoryViewHolder::class.java).log(e)
            }
        }

        // The last argument selects the action to run
        holder.itemView.setOnClickListener(ClickDispatcher(this, position, 7))
    }

    override fun getItemCount(): Int {
        return subcategories.size
    }

    class SubcategoryViewHolder(itemView: View) : ViewHolder(itemView)
}
