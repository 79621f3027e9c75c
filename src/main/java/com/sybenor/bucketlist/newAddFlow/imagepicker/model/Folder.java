package com.sybenor.bucketlist.newAddFlow.imagepicker.model;

import java.util.ArrayList;

/** A media-store bucket (folder) and its pictures, newest first, dated by its newest one. */
public class Folder {
    public final String folderName;
    public final long modifiedDate;
    public final ArrayList<Image> images = new ArrayList<>();

    public Folder(String folderName, long modifiedDate) {
        this.folderName = folderName;
        this.modifiedDate = modifiedDate;
    }
}
