package com.sybenor.bucketlist.newAddFlow.imagepicker.listeners;

import com.sybenor.bucketlist.newAddFlow.imagepicker.model.Folder;

/** Told which folder of the picker's folder list was tapped. */
public interface OnFolderClickListener {
    void onFolderClick(Folder folder);
}
