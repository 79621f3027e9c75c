package com.sybenor.bucketlist.newAddFlow.imagepicker.features;

import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Folder;
import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Image;

import java.util.List;

/**
 * Hands what the media store holds to the picker screen: nothing shows the empty state; in folder
 * mode the folders are shown, else the pictures.
 */
public class LoadSuccessTask implements Runnable {

    public final ImagePickerLoadListener listener;
    public final boolean isFolderMode;
    public final List<Folder> folders;
    public final List<Image> images;

    public LoadSuccessTask(ImagePickerLoadListener listener, boolean isFolderMode, List<Folder> folders, List<Image> images) {
        this.listener = listener;
        this.isFolderMode = isFolderMode;
        this.folders = folders;
        this.images = images;
    }

    @Override
    public void run() {
        ImagePickerView view = listener.presenter.view;
        view.showLoading(false);
        if (images == null || images.isEmpty()) {
            view.showEmpty();
        } else {
            view.showFetchCompleted(images, isFolderMode ? folders : null);
        }
    }
}
