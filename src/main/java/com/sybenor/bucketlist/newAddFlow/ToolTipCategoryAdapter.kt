/*
 * Binds categories into tooltip rows that show each name and an icon chosen by the item's
 * isSelected flag. Selected names are drawn in add_tag_color and all others in white. Selection is
 * read from each Category, not from the adapter, so a row's look changes only after its Category's
 * isSelected changes and the row is bound again. Each row's click goes to a ClickDispatcher
 * holding this adapter, the bound position and action code 6.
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
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.uitools.CategoryIcons
import com.sybenor.bucketlist.utils.ExceptionLogger

import java.util.ArrayList

import app.clicks2.ClickDispatcher
import kotlinx.android.synthetic.main.item_tooltip_product.view.*

class ToolTipCategoryAdapter(
    val categories: ArrayList<Category>,
    val listener: SybenorEventListener,
    val requestManager: RequestManager
) :
    RecyclerView.Adapter<ViewHolder>() {

    // -1 matches no adapter position, so it means no row.
    var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return CategoryViewHolder(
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
        holder.takeIf { it is CategoryViewHolder }?.let {
            // This lookup sits outside the try, so a position past the end of the list is not
            // caught here.
            val category = categories[position]

            try {
                it.itemView.tvProductName.text = category.catName

                // With a null catId no load starts, and a recycled row keeps the icon it showed
                // before.
                category.catId?.let { catId ->
                    requestManager.load(CategoryIcons.getCategoryIcon(category, category.isSelected)).placeholder(R.color.white)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .into(it.itemView.ivProductIcon)
                }

                // Both branches set the colour because a recycled row still has the colour of its
                // previous item.
                if (category.isSelected) {
                    it.itemView.tvProductName.setTextColor(
                        ContextCompat.getColor(
                            it.itemView.context,
                            R.color.add_tag_color
                        )
                    )
                } else {
                    it.itemView.tvProductName.setTextColor(
                        ContextCompat.getColor(
                            it.itemView.context,
                            R.color.white
                        )
                    )
                }
            } catch (e: Exception) {
                ExceptionLogger.getLogger(CategoryViewHolder::class.java).log(e)
            }
        }

        // The last argument selects the action to run
        holder.itemView.setOnClickListener(ClickDispatcher(this, position, 6))
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    class CategoryViewHolder(itemView: View) : ViewHolder(itemView)
}
