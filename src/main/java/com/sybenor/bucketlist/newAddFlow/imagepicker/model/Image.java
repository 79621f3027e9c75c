package com.sybenor.bucketlist.newAddFlow.imagepicker.model;

/**
 * A photo or video of the device's media store, as DefaultImageFileLoader reads it: its row id,
 * display name, file path, date added and duration (0 for photos).
 */
public class Image {
    public final long id;
    public final String name;
    public final String path;
    public final long date;
    public final long duration;

    public Image(long id, String name, String path, long date, long duration) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.date = date;
        this.duration = duration;
    }
}
