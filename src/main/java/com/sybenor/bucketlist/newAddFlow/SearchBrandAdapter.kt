package com.sybenor.bucketlist.newAddFlow

import app.callbacks.DispatchingClickListener

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.SearchBrand
import com.sybenor.bucketlist.utils.ExceptionLogger

import java.util.ArrayList

import app.clicks2.ActionClickListener
import kotlinx.android.synthetic.main.item_brand_search.view.*
import kotlinx.android.synthetic.main.item_not_a_brand.view.*

class SearchBrandAdapter(
    var brands: ArrayList<SearchBrand>,
    val listener: SybenorEventListener,
    val requestManager: RequestManager
) :
    RecyclerView.Adapter<ViewHolder>() {

    val fixedSize = 5 // This size is never going to change.
    var showNotABrand: Boolean = false

    companion object {
        private const val VIEW_TYPE = 0
    }

    /** The latest search results replace the shown ones. */
    fun updateBrands(results: ArrayList<SearchBrand>) {
        brands = ArrayList(results)
        notifyDataSetChanged()
    }

    /** Drops the trailing "not a brand" row (searchText: what was searched for). */
    fun hideFooter(searchText: String) {
        showNotABrand = false
        notifyDataSetChanged()
    }

    /** Adds the trailing "not a brand" row. */
    fun showFooter() {
        showNotABrand = true
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Any view type other than VIEW_TYPE gets the "not a brand" layout.
        return if (viewType == VIEW_TYPE) {
            BrandSearchViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_brand_search,
                    parent,
                    false
                )
            )
        } else {
            NotABrandViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_not_a_brand,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.takeIf { it is BrandSearchViewHolder }?.let {
            val brand = brands[position]
            it.itemView.let { viewItem ->

                // A failure while binding a brand row is logged so the list does not crash. Steps
                // after the failing one are skipped for that row.
                try {
                    requestManager
                        .load(brand.tags?.tagImageUrl)
                        .thumbnail(0.25F)
                        .apply(RequestOptions().centerCrop())
                        .into(viewItem.civBrandPic)
                    viewItem.tvBrandName.text =
                        brand.tags?.tagName
                    // The last argument selects the action to run
                    viewItem.setOnClickListener(ActionClickListener(listener, brand, 11))
                } catch (e: Exception) {
                    ExceptionLogger.getLogger(BrandSearchViewHolder::class.java).log(e)
                }
            }
        }

        holder.takeIf { it is NotABrandViewHolder }?.let {
            it.itemView.let { viewItem ->
                // Unlike brand rows, this click carries no item, only the action number.
                viewItem.tvNotABrand.setOnClickListener(
                    DispatchingClickListener(
                        listener,
                        14
                    )
                )
            }
        }
    }

    override fun getItemCount(): Int {
        // One extra trailing row is added when showNotABrand is set. With 3 brands that gives 4
        // rows, and position 3 is the "not a brand" row.
        return brands.size + if (showNotABrand) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // Positions inside the brand list report VIEW_TYPE. When brands holds exactly fixedSize
        // entries and no footer is shown, every position reports VIEW_TYPE. Any other position is
        // the "not a brand" row.
        return if ((fixedSize == brands.size && !showNotABrand) || position < brands.size) {
            VIEW_TYPE
        } else {
            1 // "Not a brand" row
        }
    }

    inner class BrandSearchViewHolder(itemView: View) : ViewHolder(itemView)

    inner class NotABrandViewHolder(itemView: View) : ViewHolder(itemView)
}
