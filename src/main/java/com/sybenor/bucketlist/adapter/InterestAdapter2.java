package com.sybenor.bucketlist.adapter;

import android.app.Activity;

import java.util.ArrayList;

/** The list of the interests screen before sign-in; it is given no items to show. */
public class InterestAdapter2 extends CardAdapter<String> {
    public InterestAdapter2(Activity activity) {
        super(activity, new ArrayList<>());
    }

    @Override
    String image(String item) { return null; }

    @Override
    String title(String item) { return item; }

    @Override
    String detail(String item) { return ""; }
}
