/*
 * Lists BuyingDetails entries as policy rows, each showing a delivery icon loaded through the
 * given Glide manager, with the delivery text beside it. Binding is done in the adapter rather
 * than in the holder, and each row's info icon click goes to an ActionClickListener built from the
 * adapter, that row's data and 26.
 */
package com.sybenor.bucketlist.product

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.clicks2.ActionClickListener
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemPolicyBinding
import com.sybenor.bucketlist.models.server.BuyingDetails

class PolicyAdapter(var buyingDetails: List<BuyingDetails>, var glideManager: RequestManager, var listener: SybenorEventListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    companion object {
        const val viewType=0
    }
    override fun getItemCount(): Int {
        return buyingDetails.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return PolicyViewHolder(
            ItemPolicyBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        )
    }

    inner class PolicyViewHolder(val binding: ItemPolicyBinding):RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as? PolicyViewHolder)?.run {
            val data = buyingDetails[position]
            glideManager.load(data.delivery_img).into(binding.ivLeft)
            binding.textView.text = data.delivery
            // A new listener is created on every bind, so a recycled row always reports the data
            // item at its current position.
            binding.ivInfo.setOnClickListener(ActionClickListener(this@PolicyAdapter,data,26))
        }
    }

}
