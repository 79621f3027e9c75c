/*
 * Shows one image tile per Urls entry in a RecyclerView. onCreateViewHolder inflates item_sub_cat
 * and builds its binding by hand, and onBindViewHolder loads the entry's imageUrlMob into that
 * binding through Glide and attaches a click listener. The constructor arguments are kept in
 * mutable properties, and getItemCount reads urls, so replacing urls needs a RecyclerView notify
 * call afterwards.
 */
package com.sybenor.bucketlist.newShop

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.clicks2.ActionClickListener
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.databinding.ItemSubCatBinding
import com.sybenor.bucketlist.models.server.Urls

class SubCatAdapter(
  urls: List<Urls>,
  mRequestManager: RequestManager,
  mContext: Context,
  mListener: SybenorEventListener,
  spanCount: Int
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  var urls = urls
  var requestManager = mRequestManager
  var context = mContext
  var listener = mListener
  var category = spanCount

  inner class SubCatViewHolder(val binding: ItemSubCatBinding): RecyclerView.ViewHolder(binding.root)

  override fun getItemCount(): Int {
    return urls.size
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sub_cat, parent, false)
    // Throws with the resource name if the inflated layout lacks cvIcon.
    val icon = ViewBindings.findChildViewById<ImageView>(view, R.id.cvIcon)
      ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.cvIcon))
    // The cast requires the layout root to be a LinearLayout; any other root type throws
    // ClassCastException.
    return SubCatViewHolder(ItemSubCatBinding(view as LinearLayout, icon))
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // Binds only SubCatViewHolder instances; any other holder is left untouched.
    if (holder is SubCatViewHolder) {
      val item = urls[position]
      // Shows a quarter-size thumbnail first, uses white for both the placeholder and the error
      // state, and applies FitCenter before rounding corners to card_corner_radius_small.
      requestManager
        .load(item.imageUrlMob)
        .thumbnail(0.25f)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .placeholder(R.color.white)
        .transform(FitCenter(), RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.card_corner_radius_small)))
        .error(R.color.white)
        .priority(Priority.NORMAL)
        .into(holder.binding.iconImage)

      // The listener receives this adapter, the bound Urls item and the constant 22.
      holder.itemView.setOnClickListener(ActionClickListener(this, item, 22))
    }
  }
}
