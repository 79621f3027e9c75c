package com.sybenor.bucketlist.newAddFlow.imagepicker.features.common;

/**
 * The file loader casts every listener to ImagePickerPresenter$1, so other implementations fail
 * there.
 */
public interface ImageLoaderListener {
}
