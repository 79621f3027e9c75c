/*
 * Shows each Category as a grid cell holding two icon and label pairs, one for the selected look
 * and one for the unselected look. A tap flips isSelected on the shared Category object before
 * sending event 170 to the listener, so the listener receives the updated state. The adapter keeps
 * the caller's list instance rather than a copy. showSelection sets visibility and the overlay on
 * every bind and on every tap.
 */
package com.sybenor.bucketlist.interestSelection

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.viewHolder.InterestSelectionViewHolder
import com.sybenor.bucketlist.models.server.Category
import com.sybenor.bucketlist.uitools.InterestSelectionIcons
import java.util.ArrayList

class InterestSelectionAdapter(
    private val requestManager: RequestManager,
    categoryList: ArrayList<Category>,
    private val listener: SybenorEventListener,
    var context: Context
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Same ArrayList instance as the constructor argument, so changes the caller makes appear here
     * after a notify call.
     */
    private val mCategoryList: ArrayList<Category> = categoryList

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? InterestSelectionViewHolder)?.let {
            val category = mCategoryList[position]
            it.unselectedLabel.text = category.catName
            it.selectedLabel.text = category.catName
            // Both icon variants are loaded on each bind, so a toggle only swaps visibility and
            // starts no new load.
            requestManager.load(InterestSelectionIcons.getIcon(category, false))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.color.bg_fill)
                .into(it.unselectedIcon)
            requestManager.load(InterestSelectionIcons.getIcon(category, true))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.color.bg_fill)
                .into(it.selectedIcon)
            // Applies the state on every bind, since a recycled holder still shows the visibility
            // of its previous row.
            showSelection(it, category.isSelected)
            // Replaced on every bind, so a tap always toggles the category currently bound to this
            // holder.
            it.itemView.setOnClickListener { _ ->
                // toggle the selection and let the listener update its lists
                category.isSelected = !category.isSelected
                showSelection(it, category.isSelected)
                listener.onEvent(170, category)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return InterestSelectionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_choose_category, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return mCategoryList.size
    }

    /**
     * Selected shows selectedIcon, selectedLabel, checkIcon and the overlay. Unselected shows only
     * the unselected pair and clears the foreground.
     */
    private fun showSelection(holder: InterestSelectionViewHolder, selected: Boolean) {
        val on = if (selected) View.VISIBLE else View.GONE
        val off = if (selected) View.GONE else View.VISIBLE
        holder.selectedIcon.visibility = on
        holder.selectedLabel.visibility = on
        holder.unselectedIcon.visibility = off
        holder.unselectedLabel.visibility = off
        holder.checkIcon.visibility = on
        holder.frame.foreground = if (selected) ContextCompat.getDrawable(context, R.drawable.selected_overlay) else null
    }
}
