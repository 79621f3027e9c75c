/*
 * Adapts ViewPager2's page-scroll callback to an OnPageChangeListenerHelper, passing only the page
 * index and fractional offset; the pixel offset is dropped.
 */
package com.sybenor.bucketlist.newOnBoarding;

import androidx.viewpager2.widget.ViewPager2;

public final class ViewPager2PageListener extends ViewPager2.OnPageChangeCallback {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        helper.onScrolled(position, positionOffset);
    }

    public final OnPageChangeListenerHelper helper;

    public ViewPager2PageListener(OnPageChangeListenerHelper helper) {
        this.helper = helper;
    }
}
