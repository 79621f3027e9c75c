package com.sybenor.bucketlist.newAddFlow.imagepicker.features.common;

/**
 * The file loader casts every listener to ImagePickerLoadListener, so other implementations fail
 * there.
 */
public interface ImageLoaderListener {
}
