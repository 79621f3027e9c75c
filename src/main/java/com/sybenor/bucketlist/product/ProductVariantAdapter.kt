/*
 * Shows one row per product option, and each row holds a nested RecyclerView listing that option's
 * values. detailsMode decides the row layout for every holder: detail rows use a two-column grid
 * backed by VariantDetailsAdapter, and other rows use a wrapping flexbox backed by
 * SubProductVariantAdapter. Each row's nested adapter and layout manager are built the first time
 * that position is bound. They are then kept in lists indexed by position, so later binds reuse
 * them. addOptions records a selected row and scroll offset, which later binds read to restore
 * scroll and decide which rows reload their values.
 */
package com.sybenor.bucketlist.product

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemVariantDetailsBinding
import com.sybenor.bucketlist.databinding.ItemVariantsBinding
import com.sybenor.bucketlist.models.server.Options
import com.sybenor.bucketlist.uitools.FeedItemDecoration
import com.sybenor.bucketlist.utils.Utility
import app.product.listeners.VariantClickListener

class ProductVariantAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    var options: ArrayList<Options?>
    val requestManager: RequestManager?
    val listener: SybenorEventListener
    val context: Context?
    var subAdapters: ArrayList<SubProductVariantAdapter> = ArrayList()
    var detailAdapters: ArrayList<VariantDetailsAdapter> = ArrayList()
    var flexLayoutManagers: ArrayList<FlexboxLayoutManager> = ArrayList()
    var gridLayoutManagers: ArrayList<GridLayoutManager> = ArrayList()
    var itemType = 0
    var detailsMode = false
    /**
     * -1 means no row is selected; since every position is at least 0, every reused row then
     * passes the refresh check and reloads its values.
     */
    var selectedPosition = -1
    /**
     * Item index inside the nested list of the row at selectedPosition, not a position in this
     * adapter.
     */
    var scrollPosition = 0

    /**
     * Defaults detailsMode to false, giving flexbox rows.
     */
    constructor(
        options: ArrayList<Options?>,
        requestManager: RequestManager?,
        listener: SybenorEventListener,
        context: Context?,
        itemType: Int
    ) : this(options, requestManager, listener, context, itemType, false)

    constructor(
        options: ArrayList<Options?>,
        requestManager: RequestManager?,
        listener: SybenorEventListener,
        context: Context?,
        itemType: Int,
        detailsMode: Boolean
    ) {
        this.options = options
        this.requestManager = requestManager
        this.listener = listener
        this.context = context
        this.itemType = itemType
        this.detailsMode = detailsMode
    }

    /**
     * Appends rather than replaces, then rebinds all rows. For example, with selectedPosition 2
     * and scrollPosition 5, reused row 2 scrolls its nested list to item 5, rows 2 and later
     * reload their values, and rows 0 and 1 keep what their nested adapters already hold.
     */
    fun addOptions(mOptions: ArrayList<Options?>, selectedPosition: Int, scrollPosition: Int) {
        options.addAll(mOptions)
        this.selectedPosition = selectedPosition
        this.scrollPosition = scrollPosition
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is VariantsViewHolder) {
            val option = options[position]
            holder.binding.titleText.text = option!!.optionName
            // No nested adapter exists yet for this position, so this is its first bind.
            if (position >= detailAdapters.size) {
                var viewMore = false
                // More than six values get a "view more" toggle
                if (option.optionValues!!.size > 6) {
                    Utility.showViews(holder.binding.subtitleText)
                    viewMore = true
                }
                // The !! on requestManager and context throws if either was passed as null.
                detailAdapters.add(VariantDetailsAdapter(requestManager!!, listener, position, context!!, viewMore))
                gridLayoutManagers.add(GridLayoutManager(context, 2))
                val recyclerView = holder.binding.recyclerView
                recyclerView.layoutManager = gridLayoutManagers[position]
                recyclerView.adapter = detailAdapters[position]
                // The dimension is in pixels and is truncated to an Int for the decoration
                // spacing.
                val intDiff = recyclerView.resources.getDimension(R.dimen.margin_small).toInt()
                recyclerView.addItemDecoration(FeedItemDecoration(intDiff))
                // Copies the values into a fresh list so the nested adapter's list is separate
                // from the option's own list object.
                detailAdapters[position].optionsValues.addAll(ArrayList(option.optionValues!!))
                // The last argument is 0 for detail rows and 1 for flexbox rows;
                // VariantClickListener receives this adapter, the row position and the holder.
                holder.binding.subtitleText.setOnClickListener(VariantClickListener(this, position, holder, 0))
            } else {
                // A recycled holder may still show another row's nested adapter, so it is swapped
                // by identity only when it differs.
                if (holder.binding.recyclerView.adapter !== detailAdapters[position]) {
                    holder.binding.recyclerView.adapter = detailAdapters[position]
                }
                // Once a row has an adapter, rebinding reuses it. Only the row at
                // selectedPosition is scrolled back, to scrollPosition.
                if (position == selectedPosition) {
                    holder.binding.recyclerView.scrollToPosition(scrollPosition)
                }
                if (position >= selectedPosition) {
                    detailAdapters[position].optionsValues.clear()
                    detailAdapters[position].optionsValues.addAll(ArrayList(option.optionValues!!))
                    detailAdapters[position].notifyDataSetChanged()
                }
            }
        }
        if (holder is ViewHolder) {
            val option = options[position]
            val title = option!!.optionName
            // Case-insensitive match; a null title does not match, so the clickable area is
            // hidden.
            if (title?.lowercase() == "color") {
                Utility.showViews(holder.binding.viewClickableArea, holder.binding.mediumBoldTV2)
            } else {
                Utility.hideViews(holder.binding.viewClickableArea, holder.binding.mediumBoldTV2)
            }
            // If optionName is null, Kotlin's nullable string concatenation makes the text begin
            // with the word null.
            holder.binding.tvVariantType.text = title?.plus(": ") + option.selectedOption
            // Underline the clickable label
            holder.binding.mediumBoldTV2.paintFlags = holder.binding.mediumBoldTV2.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            if (position >= subAdapters.size) {
                val manager = FlexboxLayoutManager(context)
                // Per the Flexbox constants, 1 means wrap, direction 0 means row and alignItems 0
                // means flex start, so value chips flow left to right and wrap onto new lines.
                manager.flexWrap = 1
                manager.flexDirection = 0
                manager.justifyContent = JustifyContent.FLEX_START
                manager.alignItems = 0
                subAdapters.add(SubProductVariantAdapter(requestManager!!, listener, position, context!!))
                flexLayoutManagers.add(manager)
                val recyclerView = holder.binding.rvVariants
                recyclerView.layoutManager = flexLayoutManagers[position]
                recyclerView.adapter = subAdapters[position]
                subAdapters[position].optionsValues.addAll(ArrayList(option.optionValues!!))
            } else {
                if (holder.binding.rvVariants.adapter !== subAdapters[position]) {
                    holder.binding.rvVariants.adapter = subAdapters[position]
                }
                if (position == selectedPosition) {
                    holder.binding.rvVariants.scrollToPosition(scrollPosition)
                }
                if (position >= selectedPosition) {
                    subAdapters[position].optionsValues.clear()
                    subAdapters[position].optionsValues.addAll(ArrayList(option.optionValues!!))
                    subAdapters[position].notifyDataSetChanged()
                }
            }
            // Set on every bind, so a recycled holder's label always reports its current position.
            holder.binding.mediumBoldTV2.setOnClickListener(VariantClickListener(this, position, holder, 1))
        }
    }

    /**
     * Swaps in an empty list without notifying the RecyclerView, and leaves the nested adapter and
     * layout manager lists unchanged.
     */
    fun clearOptions() {
        options = ArrayList()
    }

    override fun getItemCount(): Int {
        return options.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored, so one adapter instance only ever produces one holder kind.
        if(detailsMode){
            val binding: ItemVariantDetailsBinding = ItemVariantDetailsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
            return VariantsViewHolder(binding)
        }
        val binding: ItemVariantsBinding = ItemVariantsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ViewHolder(binding)
    }

    /**
     * Inner, so each holder keeps a reference to its adapter.
     */
    inner class VariantsViewHolder(var binding: ItemVariantDetailsBinding) : RecyclerView.ViewHolder(binding.root)

    inner class ViewHolder(var binding: ItemVariantsBinding) : RecyclerView.ViewHolder(binding.root)

}
