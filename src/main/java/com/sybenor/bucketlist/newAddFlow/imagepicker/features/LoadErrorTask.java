package com.sybenor.bucketlist.newAddFlow.imagepicker.features;

/** Tells the picker screen that reading the media store failed. */
public class LoadErrorTask implements Runnable {

    public final ImagePickerLoadListener listener;
    public final Throwable throwable;

    public LoadErrorTask(ImagePickerLoadListener listener, Throwable throwable) {
        this.listener = listener;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        listener.presenter.view.showError(throwable);
    }
}
