package com.sybenor.bucketlist.newOnBoarding;

import androidx.viewpager.widget.ViewPager;

/**
 * Only d reaches the helper, passing page index and offset; b and c ignore their events.
 */
public final class ViewPagerPageListener implements ViewPager.OnPageChangeListener {
    public final OnPageChangeListenerHelper helper;

    @Override
    public void b(int i) {

    }

    @Override
    public void d(int position, float positionOffset) {
        helper.onScrolled(position, positionOffset);
    }

    @Override
    public void c(int i) {

    }

    public ViewPagerPageListener(OnPageChangeListenerHelper helper) {
        this.helper = helper;
    }
}
