/*
 * Caches the six views of one gallery cell for a recycler adapter: the image, a selection overlay,
 * a circular selector, a selection count text, a duration text and a video icon. Each is found by
 * id once in the constructor, and findViewById leaves a field null if the inflated layout lacks
 * its id.
 */
package com.sybenor.bucketlist.base.viewHolder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.BoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

import de.hdodenhof.circleimageview.CircleImageView;

public final class GalleryViewHolder extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final CircleImageView imageSelector;
    public final View selectedOverlay;
    public final RegTV selectCount;
    public final BoldTV duration;
    public final ImageView video;

    public GalleryViewHolder(View itemView) {
        super(itemView);

        image = itemView.findViewById(R.id.ivGalleryImage);
        selectedOverlay = itemView.findViewById(R.id.vSelectedOverlay);
        imageSelector = itemView.findViewById(R.id.civImageSelector);
        selectCount = itemView.findViewById(R.id.tvSelectCount);
        duration = itemView.findViewById(R.id.tvDuration);
        video = itemView.findViewById(R.id.ivVideo);
    }
}
