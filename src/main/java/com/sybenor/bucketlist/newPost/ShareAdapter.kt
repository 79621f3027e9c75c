/*
 * Shows each ShareSheet entry as an icon picked from its numeric id, with its name as a label, and
 * reports a tap to the listener as event 18 carrying that id. Rows come straight from shareList by
 * position, and getItemCount reads the same list.
 */
package com.sybenor.bucketlist.newPost

import android.content.Context
import android.util.DisplayMetrics
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.RequestManager
import com.google.android.gms.internal.firebase_auth.AppHelpers
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemShareBinding
import com.sybenor.bucketlist.models.server.ShareSheet

/**
 * Only ShareViewHolder instances are created, and each is bound to the item_share layout.
 */
class ShareAdapter(
    private val mContext: Context,
    private val listener: SybenorEventListener,
    context: Context,
    private var shareList: ArrayList<ShareSheet>,
    private val requestManager: RequestManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val dpi: DisplayMetrics

    init {
        dpi = DisplayMetrics()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = AppHelpers.inflate(
            parent,
            R.layout.item_share,
            parent,
            false)
        return ShareViewHolder(ItemShareBinding.bind(view))
    }


    override fun onBindViewHolder(holder1: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder returns nothing but ShareViewHolder, whatever
        // the view type.
        val holder = holder1 as ShareViewHolder
        val item = shareList[position]
        holder.binding.ivShare.setImageResource(
            when (item.id) {
                1 -> R.drawable.logo_instagram
                2 -> R.drawable.logo_twitter
                5 -> R.drawable.logo_facebook
                6 -> R.drawable.download
                7 -> R.drawable.hyperlink
                8 -> R.drawable.report
                9 -> R.drawable.more
                10 -> R.drawable.ic_unfollow
                12   ->  R.drawable.ic_notintrested
                13   ->  R.drawable.ic_notintrested
                else -> R.drawable.logo_whatsapp
            }
        )
        holder.binding.shareText.text = item.name
        // ShareBottomSheet passes itself as this listener, and it forwards the id to its own
        // caller as event 167.
        holder.itemView.setOnClickListener{listener.onEvent(18, item.id)}
    }

    override fun getItemCount(): Int {
        return shareList.size
    }

    class ShareViewHolder(val binding: ItemShareBinding) :
        RecyclerView.ViewHolder(binding.root)
}
