/*
 * Carries one frame's bitmap and index with its encoding session; the static enabled flag, cleared
 * by disable(), makes FrameQueue tasks skip encoding.
 */
package com.uxcam.internals;

import android.graphics.Bitmap;

public class FrameEncodeTask {
    public static final String TAG = "cp";
    public final ScreenSession encoder;
    public int frameIndex;
    public Bitmap bitmap;
    public static boolean enabled = true;

    public FrameEncodeTask(ScreenSession encoder) {
        Logger2.trace();
        this.encoder = encoder;
    }

    public static void disable() {
        enabled = false;
    }
}
