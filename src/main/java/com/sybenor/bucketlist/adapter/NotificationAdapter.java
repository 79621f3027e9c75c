/*
 * Extends RowAdapter with notification values: the person's name followed by the notification
 * text, the date and time, and their picture. A tap opens that person's profile through
 * MainApplication.openProfile.
 */
package com.sybenor.bucketlist.adapter;

import android.app.Activity;

import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.activity.Profile;
import com.sybenor.bucketlist.model.NotificationItem;

import java.util.List;

/** The notification rows: who did what, and when; a tap opens that person's profile. */
public class NotificationAdapter extends RowAdapter<NotificationItem> {
    public NotificationAdapter(Activity activity, List<NotificationItem> items) {
        super(activity, items);
    }

    @Override
    String image(NotificationItem item) { return item.getImage(); }

    /**
     * The name and text are joined with no separator. A null text leaves just the name.
     */
    @Override
    String title(NotificationItem item) { return item.getName() + (item.getNotificationText() == null ? "" : item.getNotificationText()); }

    /**
     * The date and time are joined with a single space.
     */
    @Override
    String detail(NotificationItem item) { return item.getDate() + " " + item.getTime(); }

    @Override
    void onClick(NotificationItem item, int position) {
        // Opens the Profile screen for the notification's user id.
        MainApplication.openProfile(item.getUserId(), context, Profile.class);
    }
}
