package com.sybenor.bucketlist.newAddFlow.imagepicker.features;

/** Runs a result task on the presenter's thread, only while a screen is attached to it. */
public class PostToPresenterTask implements Runnable {

    public final ImagePickerPresenter presenter;
    public final Runnable task;

    public PostToPresenterTask(ImagePickerPresenter presenter, Runnable task) {
        this.presenter = presenter;
        this.task = task;
    }

    @Override
    public void run() {
        if (presenter.view != null) task.run();
    }
}
