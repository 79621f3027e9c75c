/*
 * Generic base that holds one public view reference, bounded to ImagePickerView subtypes.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features.common;

import com.sybenor.bucketlist.newAddFlow.imagepicker.features.ImagePickerView;

public class BasePresenter<T extends ImagePickerView> {

  public T view;
}
