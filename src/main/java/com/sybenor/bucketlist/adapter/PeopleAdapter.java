/*
 * Turns each PersonModel into a RowAdapter row: picture, name, and a detail line that joins bucket
 * count and follow state. A tap passes the person's user id to MainApplication.openProfile.
 */
package com.sybenor.bucketlist.adapter;

import android.content.Context;

import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.activity.Profile;
import com.sybenor.bucketlist.model.PersonModel;

import java.util.List;

/** A list of people with their follow status; a tap opens the person's profile. */
public class PeopleAdapter extends RowAdapter<PersonModel> {
    public PeopleAdapter(List<PersonModel> items, Context context) {
        super(context, items);
    }

    @Override
    String image(PersonModel item) { return item.getImage(); }

    @Override
    String title(PersonModel item) { return item.getName(); }

    @Override
    String detail(PersonModel item) {
        // Status "3" shows nothing and "1" shows Following. Any other value, null included, shows
        // Follow+.
        String status = "3".equals(item.getFollowStatus()) ? "" : "1".equals(item.getFollowStatus()) ? "Following" : "Follow+";
        // Without a count only the status shows. A count of 4 with status "1" gives "4 Bucketlist
        // Following".
        return item.getBucketCount() == null ? status : item.getBucketCount() + " Bucketlist  " + status;
    }

    @Override
    void onClick(PersonModel item, int position) {
        MainApplication.openProfile(item.getUserId(), context, Profile.class);
    }
}
