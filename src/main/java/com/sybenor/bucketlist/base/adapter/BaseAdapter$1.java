/*
 * Appends a captured list of items to an adapter when run, then reports the inserted row range so
 * only those rows are refreshed.
 */
package com.sybenor.bucketlist.base.adapter;

import com.sybenor.bucketlist.post.PostAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class BaseAdapter$1 implements Runnable {
    public final BaseAdapter adapter;
    public final List newItems;

    public BaseAdapter$1(BaseAdapter baseAdapter, List list) {
        adapter = baseAdapter;
        newItems = list;
    }

    @Override
    public void run() {
        // Captured before addAll so the range starts at the first new row: with 5 existing and 3
        // new items, rows 5 to 7 are reported.
        int startPosition = adapter.items.size();
        int size = newItems.size();
        // Each item must cast to CustomRecyclerViewData and the adapter to PostAdapter, or a
        // ClassCastException is thrown before anything is added.
        Iterator it = newItems.iterator();
        while (it.hasNext()) {
            ((CustomRecyclerViewData) it.next()).getType();
            Objects.requireNonNull((PostAdapter) adapter);
        }
        adapter.items.addAll(newItems);
        adapter.notifyItemRangeInserted(startPosition, size);
    }
}
