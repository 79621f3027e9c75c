package com.sybenor.bucketlist.post;

import com.sybenor.bucketlist.base.SybenorEventListener;

public final class EventDispatchRunnable implements Runnable {
    public final Object data;
    public final PostFragmentListener listener;

    @Override
    public final void run() {
        // The loader is hidden before the activity handles event 167; the activity must implement
        // SybenorEventListener, or the cast throws.
        listener.fragment.showLoader(false);
        ((SybenorEventListener) listener.fragment.activity).onEvent(167, data);
    }

    public EventDispatchRunnable(PostFragmentListener listener, Object data) {
        this.listener = listener;
        this.data = data;
    }
}
