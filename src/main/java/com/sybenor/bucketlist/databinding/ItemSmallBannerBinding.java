/*
 * Inflates item_small_banner and binds its iv_banner image under the CardView root. Every inflate
 * overload ends in bind, which casts the root and calls the private constructor.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.cardview.widget.CardView;
import com.sybenor.bucketlist.R;

/** View binding of the item_small_banner layout. */
public final class ItemSmallBannerBinding {
    public final CardView rootView;
    public final ImageView bannerImage;

    private ItemSmallBannerBinding(CardView rootView) {
        this.rootView = rootView;
        // The image is fetched in the constructor, so no binding can exist without this lookup
        // having run.
        bannerImage = RequiredViews.require(rootView, R.id.iv_banner);
    }

    public CardView getRoot() {
        return rootView;
    }

    public static ItemSmallBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_small_banner, parent, false);
        // parent must be non-null when attachToParent is true. The root is added before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemSmallBannerBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ItemSmallBannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemSmallBannerBinding bind(View view) {
        // The cast to CardView happens before iv_banner is looked up.
        return new ItemSmallBannerBinding((CardView) view);
    }
}
