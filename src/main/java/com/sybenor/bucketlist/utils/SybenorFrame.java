package com.sybenor.bucketlist.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The frame the app's layouts put around an image; its foreground marks a selected item. */
public class SybenorFrame extends FrameLayout {
    public SybenorFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
