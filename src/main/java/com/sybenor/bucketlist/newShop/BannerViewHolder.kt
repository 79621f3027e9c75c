/*
 * Binds one shop section of banners: it sets the section title, fills the nested rv_banner list
 * with a BannerAdapter, then tells the listener that the section was bound.
 */
package com.sybenor.bucketlist.newShop

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.models.server.ShopTemplate
import com.sybenor.bucketlist.uitools.MediumBoldTV

class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view){

    fun bind(
        banner: ShopTemplate,
        mRequestManager: RequestManager,
        mListener: SybenorEventListener,
        sectionPosition: Int
    ) {
        if (banner.isVisibility) {
            // With isFixedRatio left false and the adapter starting without shimmer, items take
            // the rounded item_banner path, which never reads the screenWidth of 0.
            val bannersAdapter = BannerAdapter(
                banner.urls,
                mRequestManger = mRequestManager, screenWidth = 0, listener = mListener,
                sectionPosition = sectionPosition
            )
            // An empty title is replaced by the fixed text "Banner Mode".
            if (banner.title == "")
                itemView.findViewById<MediumBoldTV>(R.id.tv_title).text = "Banner Mode"
            else
                itemView.findViewById<MediumBoldTV>(R.id.tv_title).text = banner.title

            val linearLayoutManager =
                LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false).apply {
                    orientation = RecyclerView.VERTICAL
                }
            itemView.findViewById<RecyclerView>(R.id.rv_banner).apply {
                isNestedScrollingEnabled = false
                setHasFixedSize(true)
                layoutManager = linearLayoutManager
                adapter = bannersAdapter
            }

            // Event 333 carries this holder's absolute adapter position; when isVisibility is
            // false nothing is bound and no event is sent.
            mListener.onEvent(333, absoluteAdapterPosition)
        }
    }
}
