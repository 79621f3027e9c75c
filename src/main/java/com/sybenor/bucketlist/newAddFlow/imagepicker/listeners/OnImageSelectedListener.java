package com.sybenor.bucketlist.newAddFlow.imagepicker.listeners;

/**
 * Set on the picker grid's adapter to keep the picker screen in step with the selection; the
 * adapter casts it to ImagePickerSelectionListener, which carries the screen and its config.
 */
public interface OnImageSelectedListener {
}
