/*
 * Callbacks through which the presenter drives the picker screen, from loading through results,
 * errors or an empty state to handing back the picks.
 */
package com.sybenor.bucketlist.newAddFlow.imagepicker.features;

import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Folder;
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image;

import java.util.List;

/** The picker screen as its presenter sees it. */
public interface ImagePickerView {
    void showLoading(boolean isLoading);

    /**
     * folders is null outside folder mode, as LoadSuccessTask calls it.
     */
    void showFetchCompleted(List<Image> images, List<Folder> folders);

    void showError(Throwable throwable);

    void showEmpty();

    void finishPickImages(List<Image> images);
}
