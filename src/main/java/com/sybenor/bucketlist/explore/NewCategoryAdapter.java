package com.sybenor.bucketlist.explore;

import androidx.fragment.app.FragmentStatePagerAdapter;

public final class NewCategoryAdapter extends FragmentStatePagerAdapter {

    /**
     * Protected, and hands the superclass a null fragment manager.
     */
    protected NewCategoryAdapter() {
        super(null);
    }
}
