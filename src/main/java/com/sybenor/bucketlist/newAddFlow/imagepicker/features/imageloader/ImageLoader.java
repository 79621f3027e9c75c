/*
 * Empty type with no methods; DefaultImageLoader implements it.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features.imageloader;

public interface ImageLoader {
}
