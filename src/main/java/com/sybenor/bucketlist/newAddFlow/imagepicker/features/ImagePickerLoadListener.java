package com.sybenor.bucketlist.newAddFlow.imagepicker.features;

import com.sybenor.bucketlist.newAddFlow.imagepicker.features.common.ImageLoaderListener;

/**
 * The presenter's listener for one media-store read, as DefaultImageFileLoader reads it: the
 * presenter and whether the read is for the folder list.
 */
public class ImagePickerLoadListener implements ImageLoaderListener {

    public final ImagePickerPresenter presenter;
    public final boolean isFolderMode;

    public ImagePickerLoadListener(ImagePickerPresenter presenter, boolean isFolderMode) {
        this.presenter = presenter;
        this.isFolderMode = isFolderMode;
    }
}
