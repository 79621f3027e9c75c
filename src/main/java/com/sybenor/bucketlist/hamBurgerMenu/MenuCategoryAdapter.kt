/*
 * Binds MenuCategory entries into RecyclerView rows, loading each image through the injected Glide
 * RequestManager and showing tag_name as the row title. The caller fills mMenuCategoryList
 * directly. The adapter keeps no other state, so after the list changes the caller must notify the
 * adapter before rows reflect it.
 */
package com.sybenor.bucketlist.hamBurgerMenu

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemCategoryMenuBinding
import java.util.ArrayList

/**
 * Shows one row per entry of mMenuCategoryList. A tap sends event 303 with that row's category
 * id to listener.
 */
class MenuCategoryAdapter(
    var listener: SybenorEventListener,
    private val requestManager: RequestManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount and onBindViewHolder both read this list; changing it without a notify call can
     * leave rows stale or bind past its end.
     */
    var mMenuCategoryList = ArrayList<MenuCategory>()

    /**
     * Holders of any other type are skipped without binding.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? CategoryViewHolder)?.let {
            val item = mMenuCategoryList[position]
            // The bg_fill color shows while the image loads; DiskCacheStrategy.ALL caches both the
            // source and the transformed image.
            requestManager.load(item.image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.bg_fill)
                .into(it.binding.iconImage)
            it.binding.titleText.text = item.tag_name

            // The listener is reset on every bind and captures this bind's item, so a recycled row
            // reports the id of the item it shows now; that id may be null.
            it.itemView.setOnClickListener {
                listener.onEvent(
                    303,
                    item.id
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CategoryViewHolder(
            ItemCategoryMenuBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return mMenuCategoryList.size
    }

    inner class CategoryViewHolder(val binding: ItemCategoryMenuBinding) :
        RecyclerView.ViewHolder(binding.root)
}
