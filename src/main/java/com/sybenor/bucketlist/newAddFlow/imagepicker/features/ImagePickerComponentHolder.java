/*
 * Process-wide singleton holding the thumbnail loader; getInstance returns the same instance every
 * time.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features;

import com.sybenor.bucketlist.newAddFlow.imagepicker.features.imageloader.DefaultImageLoader;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.imageloader.ImageLoader;

/** Holds the image loader the picker's lists draw their thumbnails with. */
public class ImagePickerComponentHolder {

    private static final ImagePickerComponentHolder INSTANCE = new ImagePickerComponentHolder();

    /**
     * Public and mutable, starting as DefaultImageLoader, so another loader can be swapped in for
     * every list that reads it here.
     */
    public ImageLoader imageLoader = new DefaultImageLoader();

    public static ImagePickerComponentHolder getInstance() {
        return INSTANCE;
    }
}
