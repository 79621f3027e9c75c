package com.sybenor.bucketlist.utils;

/** Told how far an upload has got; a holder that shows no progress keeps the empty default. */
public interface ImageUploadCallback {
    /** progress is the percent of the body written, 0 to 100. */
    default void onUploadProgress(int progress) {
    }
}
