package com.sybenor.bucketlist.model;

/** A picture or video file of the device gallery; the empty item is the camera cell. */
public class MediaItem {
    private String path;
    private String name;

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
