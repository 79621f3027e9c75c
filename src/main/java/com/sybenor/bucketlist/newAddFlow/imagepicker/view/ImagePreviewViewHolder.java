/*
 * bind loads the picture through Glide, center-cropped, sets the frame from Image.selected and
 * wires the tap. bindPartial touches only the frame and leaves the loaded picture as it is.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.view;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.base.SybenorEventListener;
import com.sybenor.bucketlist.base.adapter.CustomRecyclerViewData;
import com.sybenor.bucketlist.base.adapter.CustomRecyclerViewHolder;
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image;

/**
 * A thumbnail of the preview's strip (layout item_image): the picture, framed while it is the one
 * shown; a tap sends event 194 with its position to the listener.
 */
public class ImagePreviewViewHolder extends CustomRecyclerViewHolder<Image> {

    public final ImageView imageView;
    public final View selectedFrame;

    public ImagePreviewViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.ivImage);
        selectedFrame = itemView.findViewById(R.id.vSelected);
    }

    @Override
    public void bind(CustomRecyclerViewData dataItem, SybenorEventListener listener, RequestManager glideManager, int position) {
        // The cast expects only Image rows here; any other data item throws ClassCastException.
        Image image = (Image) dataItem;
        glideManager.load(image.path).centerCrop().into(imageView);
        // INVISIBLE rather than GONE keeps the frame's space in layout, so showing or hiding it
        // does not change the item's size.
        selectedFrame.setVisibility(image.selected ? View.VISIBLE : View.INVISIBLE);
        // The position is captured at bind time, so a tap reports the position from the last bind
        // of this holder.
        itemView.setOnClickListener(v -> listener.onEvent(194, position));
    }

    @Override
    public void bindPartial(CustomRecyclerViewData element) {
        selectedFrame.setVisibility(((Image) element).selected ? View.VISIBLE : View.INVISIBLE);
    }
}
