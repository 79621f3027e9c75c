package com.sybenor.bucketlist.base.adapter;

/**
 * An item of a {@link BaseAdapter} list. Its type is the view type that picks the item's holder
 * (119 post, 152 comment, 182 tag, 184 blank, 191 image).
 */
public class CustomRecyclerViewData {
    private final int type;

    public CustomRecyclerViewData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
