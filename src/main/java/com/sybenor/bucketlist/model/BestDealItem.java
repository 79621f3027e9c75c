package com.sybenor.bucketlist.model;

/** A deal card of the older bucket page (the page never fills its list). */
public class BestDealItem {
    private String title;
    private String image;

    public String getTitle() { return title; }
    public String getImage() { return image; }
}
