/*
 * Watches the fragment's staggered grid as it scrolls and asks the presenter for another page once
 * the last visible item nears the end of whichever of the fragment's two lists is active. It reads
 * the fragment's layout manager, list flag, lists, presenter and current page anew on every scroll
 * callback.
 */
package com.sybenor.bucketlist.profile;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sybenor.bucketlist.profile.contract.BucketListContract$IPresenter;
import com.sybenor.bucketlist.profile.presenter.BucketListPresenter;

import shared.network.request.helpers.RequestUtils;

public class BucketListFragment$1 extends RecyclerView.OnScrollListener {
    public final BucketListFragment fragment;

    public BucketListFragment$1(BucketListFragment bucketListFragment) {
        super();
        this.fragment = bucketListFragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int i) {
        super.onScrollStateChanged(recyclerView, i);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
        // last visible item position of each span
        int[] iArr = new int[2];
        StaggeredGridLayoutManager layoutManager = this.fragment.layoutManager;
        // The two-slot array can hold at most two spans, so a grid with a larger span count throws
        // before the scan.
        if (2 < layoutManager.s) {
            StringBuilder message = RequestUtils.stringBuilderOf("Provided int[]'s size must be more than or equal to span count. Expected:");
            message.append(layoutManager.s);
            message.append(", array size:");
            message.append(2);
            throw new IllegalArgumentException(message.toString());
        }
        int i3 = 0;
        while (i3 < layoutManager.s) {
            StaggeredGridLayoutManager.Span span = layoutManager.t[i3];
            // The owning layout manager's z flag decides which end of the span's views the scan
            // starts from.
            iArr[i3] = span.this$0.z ? span.i(0, span.a.size(), false) : span.i(span.a.size() - 1, -1, false);
            i3++;
        }
        if (this.fragment.useSecondList) {
            // Only the second span's position is checked, and with a single span it stays 0. With
            // 30 items, index 23 gives 30, which is not greater, while index 24 gives 31 and
            // triggers a load.
            if (iArr[1] + 7 > this.fragment.secondList.getItemCount()) {
                ((BucketListPresenter) this.fragment.presenter).loadNextPage(229);
            }
        } else if (iArr[1] + 7 > this.fragment.firstList.getItemCount()) {
            BucketListContract$IPresenter iPresenter = this.fragment.presenter;
            int i4 = this.fragment.currentPage;
            ((BucketListPresenter) iPresenter).loadNextPage(i4);
        }
    }
}
