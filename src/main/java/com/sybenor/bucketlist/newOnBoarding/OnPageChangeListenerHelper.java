/*
 * Turns a pager's scroll position into progress between two neighbouring pages and reports the
 * pages the scroll has left behind. Subclasses supply the page count and receive onPageProgress on
 * each scroll and onPageVisited for passed pages. prevPage and prevNextPage keep the last reported
 * pair, so the next call can tell which pages were skipped in either direction.
 */
package com.sybenor.bucketlist.newOnBoarding;

import kotlin.ranges.RangesKt;

public abstract class OnPageChangeListenerHelper {
    abstract public void onPageVisited(int page);

    abstract public void onPageProgress(int page, int nextPage, float progress);

    abstract public int getPageCount();

    public int prevPage = -1;
    public int prevNextPage = -1;

    public final void onScrolled(final int position, float positionOffset) {
        float pagePosition = position + positionOffset;
         final float lastPage = getPageCount()-1;
         // Example: with 3 pages, position 2 and offset 0 give 2.0; it is pulled back to 1.9999,
         // so the pair stays 1 and 2 and no page 3 is reported.
         if(pagePosition == lastPage)
             pagePosition = lastPage - 0.0001f;
        final int pageNum = (int) pagePosition;
        final int nextPage = pageNum+1;

        if(nextPage > lastPage || pageNum == -1)
            return;

        onPageProgress(pageNum, nextPage, pagePosition%1);


        // -1 means there was no earlier call. A forward jump from prevPage 0 to pageNum 3 reports
        // 0, 1 and 2; a backward move from prevNextPage 4 to nextPage 1 reports 4, then 2 and 3.
        if (prevPage != -1){
            if(pageNum > prevPage){
                for (int page : RangesKt.until(prevPage, pageNum))
                    onPageVisited(page);
            }

            if(nextPage < prevNextPage) {
                onPageVisited(prevNextPage);
                for (int page : RangesKt.until(nextPage + 1, prevNextPage))
                    onPageVisited(page);
            }
        }
        prevPage = pageNum;
        prevNextPage = nextPage;
    }
}
