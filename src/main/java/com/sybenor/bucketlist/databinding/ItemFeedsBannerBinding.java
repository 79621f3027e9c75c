package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;

public final class ItemFeedsBannerBinding {
    public final ImageView bannerImage;

    public final LinearLayout rootLayout;

    public ItemFeedsBannerBinding(LinearLayout rootLayout, ImageView bannerImage) {
        this.rootLayout = rootLayout;
        this.bannerImage = bannerImage;
    }

    /**
     * Inflates item_feeds_banner detached from parent. The root must be a LinearLayout, and
     * banner_image must exist below it.
     */
    public static ItemFeedsBannerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_feeds_banner, parent, false);
        ImageView bannerImage = (ImageView) ViewBindings.findChildViewById(view, R.id.banner_image);
        // When banner_image is missing, inflate fails at once and the message carries the full
        // resource name.
        if (bannerImage == null) {
            throw new NullPointerException("Missing required view with ID: " + view
                    .getResources().getResourceName(R.id.banner_image));
        } else {
            return new ItemFeedsBannerBinding((LinearLayout) view,
                    bannerImage);
        }
    }
}
