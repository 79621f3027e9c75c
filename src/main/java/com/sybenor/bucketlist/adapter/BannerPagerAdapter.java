/*
 * Each page inflates item_legacy_card, fills it from the bucket at that position, adds it to the
 * container and returns the view itself as the page key. Because of this, isViewFromObject is an
 * identity check and destroyItem removes that same view.
 */
package com.sybenor.bucketlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.model.Bucket;

import java.util.List;

/** The banner pages of the older explore screens: one featured bucket a page. */
public class BannerPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Held by reference. Any change to the list needs notifyDataSetChanged before the pager sees
     * it.
     */
    private final List<Bucket> buckets;

    public BannerPagerAdapter(Context context, List<Bucket> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        return buckets.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching, then added explicitly just below, as PagerAdapter expects
        // instantiateItem to do.
        View page = LayoutInflater.from(context).inflate(R.layout.item_legacy_card, container, false);
        Bucket bucket = buckets.get(position);
        ((TextView) page.findViewById(R.id.legacy_card_title)).setText(bucket.getBucketName());
        ((TextView) page.findViewById(R.id.legacy_card_detail)).setText(bucket.getLinkUser() + " Bucketlisters");
        MainApplication.loadImage(context, bucket.getBucketImage(), (ImageView) page.findViewById(R.id.legacy_card_image));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the view that instantiateItem returned.
        container.removeView((View) object);
    }
}
