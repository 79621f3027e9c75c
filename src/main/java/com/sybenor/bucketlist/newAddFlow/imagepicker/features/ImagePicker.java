package com.sybenor.bucketlist.newAddFlow.imagepicker.features;

/** A picker request: the config that the picker screen (loadFragment 25) opens with. */
public abstract class ImagePicker {

    public final ImagePickerConfig config = new ImagePickerConfig();

    /** The request an activity makes for itself. */
    public static class ImagePickerWithActivity extends ImagePicker {
    }
}
