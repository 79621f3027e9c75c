/*
 * Shows each ValueProps as an icon loaded through Glide with its name beside it. The rows come
 * from the public mValuePropsList, which callers fill and then notify the adapter about.
 */
package com.sybenor.bucketlist.cart

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.databinding.ItemValuePropsBinding
import com.sybenor.bucketlist.models.server.ValueProps

class ValuePropsAdapter(
    private var requestManager: RequestManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both getItemCount and binding read this list, so it must not change without a matching
     * notify call, or a bind can index past its end.
     */
    var mValuePropsList: ArrayList<ValueProps> = arrayListOf()

    inner class ValuePropsViewHolder(val binding: ItemValuePropsBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ValuePropsViewHolder -> {
                val currentItem = mValuePropsList[position]
                // A new load into the same ImageView replaces any earlier request on a recycled
                // row, so an old icon cannot land on the new item.
                requestManager.load(currentItem.propImage).into(holder.binding.iconImage)
                holder.binding.viewName.text = currentItem.propName
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ValuePropsViewHolder(
            ItemValuePropsBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return mValuePropsList.size
    }
}
