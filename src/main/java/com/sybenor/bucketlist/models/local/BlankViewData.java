/*
 * An empty recycler item that only hands the fixed value 184 to its base class.
 */
package com.sybenor.bucketlist.models.local;

import com.sybenor.bucketlist.base.adapter.CustomRecyclerViewData;

public class BlankViewData extends CustomRecyclerViewData {

    public BlankViewData() {
        super(184);
    }
}
