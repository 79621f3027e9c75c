/*
 * Maps a deal to the shared card: its picture and title, with an empty detail line. Taps keep
 * CardAdapter's default onClick, which does nothing.
 */
package com.sybenor.bucketlist.adapter;

import android.app.Activity;

import com.sybenor.bucketlist.model.BestDealItem;

import java.util.List;

/** Deal cards of the older bucket page. */
public class BestDealsAdapter extends CardAdapter<BestDealItem> {
    public BestDealsAdapter(List<BestDealItem> items, Activity activity) {
        // The arguments arrive in the opposite order to CardAdapter's constructor.
        super(activity, items);
    }

    @Override
    String image(BestDealItem item) { return item.getImage(); }

    @Override
    String title(BestDealItem item) { return item.getTitle(); }

    @Override
    String detail(BestDealItem item) { return ""; }
}
