package com.sybenor.bucketlist.newAddFlow.imagepicker.features;

/** Tells the picker screen that reading the media store failed. */
public class LoadErrorTask implements Runnable {

    public final ImagePickerPresenter$1 listener;
    public final Throwable throwable;

    public LoadErrorTask(ImagePickerPresenter$1 listener, Throwable throwable) {
        this.listener = listener;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        listener.this$0.view.showError(throwable);
    }
}
