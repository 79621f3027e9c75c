package com.sybenor.bucketlist.newAddFlow.imagepicker.features;

import com.sybenor.bucketlist.newAddFlow.imagepicker.features.common.ImageLoaderListener;

/**
 * The presenter's listener for one media-store read, named as DefaultImageFileLoader names it: the
 * presenter (this$0) and whether the read is for the folder list (val$isFolderMode).
 */
public class ImagePickerPresenter$1 implements ImageLoaderListener {

    public final ImagePickerPresenter this$0;
    public final boolean val$isFolderMode;

    public ImagePickerPresenter$1(ImagePickerPresenter presenter, boolean isFolderMode) {
        this.this$0 = presenter;
        this.val$isFolderMode = isFolderMode;
    }
}
