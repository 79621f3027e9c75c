package com.sybenor.bucketlist.adapter;

/** A suggested search word shown while the search box is empty. */
public class SearchTag {
    private final String name;

    public SearchTag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
