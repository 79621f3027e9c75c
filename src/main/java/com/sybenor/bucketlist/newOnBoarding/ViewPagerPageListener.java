package com.sybenor.bucketlist.newOnBoarding;

import androidx.viewpager.widget.ViewPager;

/**
 * Only onPageScrolled reaches the helper, passing page index and offset; the other two ignore
 * their events.
 */
public final class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    public final OnPageChangeListenerHelper helper;

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        helper.onScrolled(position, positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public ViewPagerPageListener(OnPageChangeListenerHelper helper) {
        this.helper = helper;
    }
}
