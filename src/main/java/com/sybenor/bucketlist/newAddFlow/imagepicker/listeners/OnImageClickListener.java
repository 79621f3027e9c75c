package com.sybenor.bucketlist.newAddFlow.imagepicker.listeners;

/** Asked by the picker grid before a tap changes the selection. */
public interface OnImageClickListener {
    /** isSelected: whether the tapped item is picked now; false refuses the change. */
    boolean onImageClick(boolean isSelected);
}
