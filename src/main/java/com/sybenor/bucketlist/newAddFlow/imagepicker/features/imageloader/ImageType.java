/*
 * Kinds of picture loaded; FOLDER selects the folder placeholder drawables.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features.imageloader;

public enum  ImageType {
  FOLDER,
  GALLERY
}
