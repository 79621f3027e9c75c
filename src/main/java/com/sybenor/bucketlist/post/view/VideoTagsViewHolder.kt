/*
 * Binds one tag entry into a recycled row. The tag name goes into the text view, the remove button
 * is hidden, and the tag image is fetched as a bitmap through a custom target held in imageTarget.
 * The holder is reused across positions, so each bind first clears the target from the previous
 * bind; without that, an older load could finish into this row. A click on the row goes to the
 * listener together with the bound model.
 */
package com.sybenor.bucketlist.post.view

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sybenor.bucketlist.R
import com.sybenor.bucketlist.base.SybenorEventListener
import com.sybenor.bucketlist.base.adapter.CustomRecyclerViewData
import com.sybenor.bucketlist.base.adapter.CustomRecyclerViewHolder
import com.sybenor.bucketlist.models.local.LocalTagsModel
import com.sybenor.bucketlist.uitools.RegTV
import app.clicks2.ActionClickListener
import de.hdodenhof.circleimageview.CircleImageView

class VideoTagsViewHolder(view : View) : CustomRecyclerViewHolder<LocalTagsModel>(view) {
    private val tagNameView = view.findViewById<RegTV>(R.id.tvBrandNameRight)
    private val tagImageView = view.findViewById<ImageView>(R.id.civBrandPicRight)
    private val removeButton = view.findViewById<CircleImageView>(R.id.civRightTagRemoveTop)
    /**
     * Kept between binds only so the next bind can cancel this load. It stays null until a bind
     * runs with a non-null RequestManager.
     */
    private var imageTarget: CustomTarget<Bitmap>? = null

    override fun bind(data: CustomRecyclerViewData?, listener: SybenorEventListener,glide: RequestManager?,position : Int){
        // This is an unchecked cast: data of any other type throws here. A null passes, which
        // leaves the name text empty and makes the load model null.
        data as LocalTagsModel?
        tagNameView.text = data?.tagsSummary?.tagName
        removeButton.visibility = View.GONE
        imageTarget?.let { glide?.clear(it) }
        glide?.asBitmap()?.placeholder(R.color.white)?.error(R.color.white)?.load(data?.tagsSummary?.tagImageUrl)?.let { builder ->
            imageTarget = builder.into(object : CustomTarget<Bitmap>(){
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The bitmap is only set once it is ready; until then the view shows the
                    // placeholder that clearing the previous load left.
                    tagImageView.setImageBitmap(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                    tagImageView.setImageDrawable(placeholder)
                }

            })
        }
        itemView.setOnClickListener(ActionClickListener((data),listener,25))
    }

    override fun bindPartial(data: CustomRecyclerViewData?) {
        data as LocalTagsModel?
    }
}
