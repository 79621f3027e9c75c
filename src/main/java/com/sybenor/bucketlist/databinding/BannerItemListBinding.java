/*
 * Binds layout banner_item_list. inflate creates the view, looks up each required child by id and
 * wraps them in a binding whose fields give direct access. If any required child is missing,
 * inflate throws NullPointerException naming that id's resource name instead of returning a
 * partial binding. The root must be a LinearLayout, or the cast throws ClassCastException.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.MediumBoldTV;
import com.sybenor.bucketlist.uitools.RegTV;

/**
 * ViewBinding implementation for item {@link R.layout.banner_item_list}
 */
public final class BannerItemListBinding {

    /**
     * The root view.
     */
    public final LinearLayout rootLayout;
    public final ShimmerFrameLayout shimmerLayout;

    public final RecyclerView recyclerView;
    public final MediumBoldTV proTitle;
    public final RegTV subTitle;


    /**
     * Arguments come in a different order than the fields are declared, and frameLayout is stored
     * as shimmerLayout.
     */
    public BannerItemListBinding(
            @NonNull LinearLayout rootLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull ShimmerFrameLayout frameLayout,
            @NonNull RegTV subTitle,
            @NonNull MediumBoldTV proTitle
    ) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.shimmerLayout = frameLayout;
        this.subTitle = subTitle;
        this.proTitle = proTitle;
    }

    /**
     * Public factory method, used when inflating the item view using a {@link LayoutInflater}.
     */
    @NonNull
    public static BannerItemListBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        // attachToRoot is false, so parent only supplies layout parameters and the caller adds the
        // view itself.
        View view = inflater.inflate(R.layout.banner_item_list, parent, false);
        int id;
        // The labeled block is left with break at the first missing child. id then still holds
        // that child's id, which the code after the block turns into a resource name for the
        // message. Lookups run in the order shown, so only the first absent id is reported.
        missingId:
        {

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) break missingId;

            id = R.id.shimmer_layout;
            ShimmerFrameLayout frameLayout = ViewBindings.findChildViewById(view, id);
            if (frameLayout == null) break missingId;

            id = R.id.tv_sub_title;
            RegTV subTitle = ViewBindings.findChildViewById(view, id);
            if (subTitle == null) break missingId;

            id = R.id.tvProTitle;
            MediumBoldTV proTitle = ViewBindings.findChildViewById(view, id);
            if (proTitle == null) break missingId;

            // The view with id vProPic must be present too, or inflate throws, although the
            // binding does not keep it.
            id = R.id.vProPic;
            View vProPic = ViewBindings.findChildViewById(view, id);
            if (vProPic == null) break missingId;

            return new BannerItemListBinding((LinearLayout) view, recyclerView, frameLayout, subTitle, proTitle);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
