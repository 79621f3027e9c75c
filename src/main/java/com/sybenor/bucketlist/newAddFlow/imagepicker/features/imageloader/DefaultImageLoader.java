/*
 * Loads an image's path into an ImageView through Glide, with a cross-fade. ImageType picks the
 * drawable shown while loading and on failure: FOLDER gets the folder drawable, and any other type
 * gets the image drawable.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image;

public class DefaultImageLoader implements ImageLoader {

    /**
     * The same placeholder drawable, chosen by imageType, is the placeholder and the error image. FOLDER gets
     * the folder drawable; every other type gets the image drawable.
     */
    public final void loadImage(Image image, ImageView imageView, ImageType imageType) {
        int placeHolder = imageType == ImageType.FOLDER
                ? R.drawable.ef_folder_placeholder
                : R.drawable.ef_image_placeholder;

        // The request is bound to the view's context, so Glide ties it to that context's
        // lifecycle.
        Glide.with(imageView.getContext())
                .load(image.path)
                .apply(new RequestOptions()
                        .placeholder(placeHolder)
                        .error(imageType == ImageType.FOLDER
                                ? R.drawable.ef_folder_placeholder
                                : R.drawable.ef_image_placeholder))
                .transition(DrawableTransitionOptions.withCrossFade())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }
}
