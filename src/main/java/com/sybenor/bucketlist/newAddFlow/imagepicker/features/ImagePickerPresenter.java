package com.sybenor.bucketlist.newAddFlow.imagepicker.features;

import android.os.Handler;
import android.os.Looper;

import com.sybenor.bucketlist.newAddFlow.imagepicker.features.common.BasePresenter;
import com.sybenor.bucketlist.newAddFlow.imagepicker.features.fileloader.DefaultImageFileLoader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads the media store for the picker screen on a worker thread; the loader posts the result back
 * through handler (the main thread).
 */
public class ImagePickerPresenter extends BasePresenter<ImagePickerView> {

    public final DefaultImageFileLoader imageLoader;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public ImagePickerPresenter(DefaultImageFileLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void loadImages(ImagePickerConfig config, boolean isFolderMode) {
        if (view == null) return;
        view.showLoading(true);
        if (imageLoader.executor == null) imageLoader.executor = Executors.newSingleThreadExecutor();
        imageLoader.executor.execute(imageLoader.new ImageLoadRunnable(isFolderMode, config.onlyVideo,
                config.includeVideo, config.includeAnimation, null, new ImagePickerLoadListener(this, isFolderMode)));
    }

    /** Stops a read in progress; its result is dropped. */
    public void abortLoad() {
        ExecutorService executor = imageLoader.executor;
        if (executor != null) {
            executor.shutdownNow();
            imageLoader.executor = null;
        }
    }
}
