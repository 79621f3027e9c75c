package com.sybenor.bucketlist.explore;

import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class NewCategoryAdapter extends FragmentStatePagerAdapter {

    /**
     * Abstract (it has no getItem), protected, and hands the superclass a null fragment manager.
     */
    protected NewCategoryAdapter() {
        super(null);
    }
}
