/*
 * Shows a list of search keyword strings in a RecyclerView, either as chips or as keyword
 * suggestion rows, chosen once for the whole list by the showChips constructor flag.
 * getItemViewType turns that flag into a view type. onCreateViewHolder inflates the matching
 * layout and binds it into one of the two inner holder classes. onBindViewHolder fills in the text
 * from searchKeywords and attaches a click listener built from the adapter and the holder. The
 * item count is the size of searchKeywords, so after that list changes the adapter must be
 * notified before the rows refresh.
 */
package com.sybenor.bucketlist.search

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.clicks2.ActionClickListener
import app.listeners.ItemClickListener

import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemChipsBinding
import com.sybenor.bucketlist.databinding.ItemKeywordSuggestionBinding
import com.sybenor.bucketlist.uitools.MediumBoldTV
import com.sybenor.bucketlist.uitools.RegTV

class TopSearchAdapter(listener: SybenorEventListener, val showChips: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable; each row reads its text from this list by adapter position, so the list
     * and the item count must stay in step.
     */
    var searchKeywords = ArrayList<String>()
    var listener: SybenorEventListener

    init {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TopSearchViewHolder) {
            holder.binding.label.text = searchKeywords[position]
            // The listener is set on every bind rather than at creation, because a recycled holder
            // is rebound to a new position.
            holder.binding.chipLayout.setOnClickListener(ItemClickListener(this, holder, 0))
        }
        if (holder is SearchKeywordViewHolder) {
            holder.binding.keywordText.text = searchKeywords[position]
            holder.binding.keywordText.setOnClickListener(ActionClickListener(this, holder, 29))
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // View type 0 is a chip, any other type is a keyword suggestion row
        return when (viewType) {
            0 -> {
                val view = AppHelpers.inflate(parent, R.layout.item_chips, parent, false)
                val label = ViewBindings.findChildViewById<MediumBoldTV>(view, R.id.chips)
                    ?: throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(R.id.chips)
                    )
                // Casting the inflated root throws ClassCastException if item_chips has any other
                // root type; the same root view is passed as both layout arguments of the binding.
                val chipLayout = view as RelativeLayout
                TopSearchViewHolder(ItemChipsBinding(chipLayout, label, chipLayout))
            }
            else -> {
                val view = AppHelpers.inflate(parent, R.layout.item_keyword_suggestion, parent, false)
                // Id of the first required child view that is missing
                var missingId = R.id.iv_clock
                // The clock icon is only checked for presence and is not kept in the binding.
                // missingId moves on before each lookup, so if the icon exists but tv_keyword_name
                // does not, the exception names tv_keyword_name.
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_clock) != null) {
                    missingId = R.id.tv_keyword_name
                    val keywordText = ViewBindings.findChildViewById<RegTV>(view, R.id.tv_keyword_name)
                    if (keywordText != null) {
                        return SearchKeywordViewHolder(
                            ItemKeywordSuggestionBinding(view as ConstraintLayout, keywordText)
                        )
                    }
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return searchKeywords.size
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, so one adapter never mixes chips and suggestion rows.
        return if (showChips) {
            0
        } else {
            1
        }
    }


    inner class TopSearchViewHolder(val binding: ItemChipsBinding) :
        RecyclerView.ViewHolder(binding.rootLayout)

    inner class SearchKeywordViewHolder(val binding: ItemKeywordSuggestionBinding) :
        RecyclerView.ViewHolder(binding.rootLayout)
}
