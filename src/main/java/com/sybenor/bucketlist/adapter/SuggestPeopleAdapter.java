/*
 * Maps each SuggestedPerson to a RowAdapter row of profile image, name and accomplished count, and
 * passes the tapped person's uid to MainApplication.openProfile.
 */
package com.sybenor.bucketlist.adapter;

import android.app.Activity;

import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.activity.Profile;
import com.sybenor.bucketlist.model.SuggestedPerson;

import java.util.List;

/** People suggested on the older bucket page; a tap opens the person's profile. */
public class SuggestPeopleAdapter extends RowAdapter<SuggestedPerson> {
    public SuggestPeopleAdapter(List<SuggestedPerson> items, Activity activity) {
        super(activity, items);
    }

    @Override
    String image(SuggestedPerson item) { return item.getProfileImage(); }

    @Override
    String title(SuggestedPerson item) { return item.getName(); }

    /**
     * The count is concatenated as it is, so 12 gives "12 accomplished".
     */
    @Override
    String detail(SuggestedPerson item) { return item.getBucketAccomplished() + " accomplished"; }

    @Override
    void onClick(SuggestedPerson item, int position) {
        MainApplication.openProfile(item.getUid(), context, Profile.class);
    }
}
