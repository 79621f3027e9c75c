package com.sybenor.bucketlist;

import android.os.CountDownTimer;

/**
 * A countdown that can be paused and resumed: the older feed's video hint timers. onTick runs
 * every interval while counting, onFinish once when the time is up.
 */
public abstract class PlaybackTimer {
    private final long interval;
    private long remaining;
    private CountDownTimer timer;

    public PlaybackTimer(long millisInFuture, long interval) {
        this.remaining = millisInFuture;
        this.interval = interval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized void start() {
        cancel();
        timer = new CountDownTimer(remaining, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                remaining = millisUntilFinished;
                PlaybackTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                remaining = 0;
                timer = null;
                PlaybackTimer.this.onFinish();
            }
        }.start();
    }

    /** Stops counting and keeps the time left. */
    public synchronized void pause() {
        cancel();
    }

    /** Goes on counting from the time left at the last pause. */
    public synchronized void resume() {
        if (timer == null && remaining > 0) {
            start();
        }
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
