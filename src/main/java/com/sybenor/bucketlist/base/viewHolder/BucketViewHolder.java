/*
 * Caches the image and name views of one recycler row. Both are found by id once in the
 * constructor, so an adapter can set them on each rebind without searching again.
 */
package com.sybenor.bucketlist.base.viewHolder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;

public final class BucketViewHolder extends RecyclerView.ViewHolder {

    public final RegTV name;
    public final ImageView image;

    public BucketViewHolder(@NonNull View itemView) {
        super(itemView);

        image = itemView.findViewById(R.id.ivBucketImage);
        name = itemView.findViewById(R.id.tvBucketName);
    }
}
