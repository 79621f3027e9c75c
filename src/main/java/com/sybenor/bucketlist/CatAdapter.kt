/*
 * Lists categories, each showing two images, a name, a description and, when it has tag values, a
 * nested vertical list of them built with CatSubCatAdapter. Expand state lives in each CatSubcat's
 * expand flag rather than in the holder, so it survives recycling. A tap flips the flag and
 * rebinds that position, which reruns the visibility logic. listener is handed to the nested
 * adapters, so subcategory taps reach it directly.
 */
package com.sybenor.bucketlist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemCatBinding
import com.sybenor.bucketlist.models.server.CatSubcat
import com.sybenor.bucketlist.utils.Utility

class CatAdapter(
    var catSubCatList: ArrayList<CatSubcat>,
    var listener: SybenorEventListener,
    val requestManager: RequestManager,
    var sybenorEventListener: SybenorEventListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set in onCreateViewHolder, which always runs before any bind, and later used for the nested
     * layout manager.
     */
    lateinit var context: Context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = ItemCatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CatViewHolder(view)
    }

    inner class CatViewHolder(val binding: ItemCatBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int {
        return catSubCatList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? CatViewHolder)?.apply {
            val catSub = catSubCatList[position]
            requestManager.load(catSub.image).placeholder(R.color.bg_fill).into(this.binding.ivCat)
            requestManager.load(catSub.icBackground)
                .placeholder(R.color.bg_fill)
                .into(this.binding.icBackground)
            this.binding.tvCatName.text = catSub.tagName
            this.binding.tvHandle.text = catSub.desc
            catSub.tagValues?.let {
                // A new nested adapter is built on every bind, from a copy of the tag list.
                val adapter = CatSubCatAdapter(ArrayList(it), listener, requestManager)
                this.binding.rvSubCat.apply {
                    layoutManager = LinearLayoutManager(this@CatAdapter.context, LinearLayoutManager.VERTICAL, false)
                    this.adapter = adapter
                }
                Utility.showViews(this.binding.ivDownArrow)
            } ?: this.binding.apply {
                Utility.hideViews(ivDownArrow, ivUpArrow)
            }
            when {
                catSub.tagValues == null -> {
                    // Clearing the adapter stops a recycled row from keeping an earlier category's
                    // sub-list.
                    this.binding.rvSubCat.adapter = null
                    Utility.hideViews(this.binding.rvSubCat, this.binding.ivUpArrow, this.binding.ivDownArrow)
                }
                catSub.expand -> {
                    Utility.showViews(this.binding.rvSubCat, this.binding.ivUpArrow)
                    Utility.hideViews(this.binding.ivDownArrow)
                }
                else -> {
                    Utility.hideViews(this.binding.rvSubCat, this.binding.ivUpArrow)
                    Utility.showViews(this.binding.ivDownArrow)
                }
            }
            this.itemView.setOnClickListener {
                catSub.expand = !catSub.expand
                binding.ivUpArrow.visibility = View.GONE
                // adapterPosition, not the bound position, so the rebind targets the row's current
                // place.
                notifyItemChanged(adapterPosition)
            }
        }
    }
}
