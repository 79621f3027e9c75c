/*
 * Keeps a row of slider dot images in step with a ViewPager. When a page is selected, every dot is
 * reset to the inactive drawable and the dot at the selected position is set active; scrolling
 * callbacks are ignored.
 */
package com.sybenor.bucketlist.post.view;

import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.sybenor.bucketlist.R;

class DotPageChangeListener implements ViewPager.OnPageChangeListener {
    public final PostViewHolder holder;
    public final int count;
    public final ImageView[] dots;

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Resetting all dots first leaves exactly one dot active after each selection. The
        // position must be below the array length: with count 3, positions 0 to 2 are valid.
        for (int i = 0; i < count; i++) {
            dots[i].setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.slider_dot_inactive));
        }
        dots[position].setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(), R.drawable.slider_dot_active));
    }

    public DotPageChangeListener(PostViewHolder holder, int count, ImageView[] dots) {
        this.holder = holder;
        this.count = count;
        this.dots = dots;
    }
}
