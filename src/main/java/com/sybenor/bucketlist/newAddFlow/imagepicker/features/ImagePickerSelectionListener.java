package com.sybenor.bucketlist.newAddFlow.imagepicker.features;

import com.sybenor.bucketlist.newAddFlow.imagepicker.features.common.BaseConfig;
import com.sybenor.bucketlist.newAddFlow.imagepicker.listeners.OnImageSelectedListener;

/** Ties the grid's adapter to the picker screen and its config (read by ImagePickerAdapter). */
public class ImagePickerSelectionListener implements OnImageSelectedListener {

    public final ImagePickerFragment fragment;
    public final BaseConfig config;

    public ImagePickerSelectionListener(ImagePickerFragment fragment, BaseConfig config) {
        this.fragment = fragment;
        this.config = config;
    }
}
