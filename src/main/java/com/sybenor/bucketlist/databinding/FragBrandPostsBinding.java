/*
 * Binds layout frag_brand_posts. inflate creates the view without attaching it, finds the icon,
 * header text and posts list by id, and returns a binding holding them with the root. The first
 * missing child stops the search and raises NullPointerException with its resource name.
 */
package com.sybenor.bucketlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.uitools.RegTV;

public final class FragBrandPostsBinding {

    @NonNull
    public final ConstraintLayout rootLayout;

    public final ImageView icon;

    public final RegTV headerText;

    public final RecyclerView postsList;

    public FragBrandPostsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView icon,
            @NonNull RegTV headerText,
            @NonNull RecyclerView postsList
    ) {
        this.rootLayout = rootView;
        this.icon = icon;
        this.headerText = headerText;
        this.postsList = postsList;
    }

    @NonNull
    public static FragBrandPostsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {

        // With attachToRoot false, parent, which may be null, only shapes the root's layout
        // parameters, and the caller adds the view.
        View view = inflater.inflate(R.layout.frag_brand_posts, parent, false);
        int id;
        missingId:
        {
            // icon is read from id iv_ncv and headerText from id ncvHeaderTv. If the layout drops
            // either id, inflate throws instead of returning.
            id = R.id.iv_ncv;
            ImageView icon = ViewBindings.findChildViewById(view, id);
            if (icon == null) break missingId;

            id = R.id.ncvHeaderTv;
            RegTV headerText = ViewBindings.findChildViewById(view, id);
            if (headerText == null) break missingId;

            id = R.id.postsList;
            RecyclerView postsList = ViewBindings.findChildViewById(view, id);
            if (postsList == null) break missingId;

            return new FragBrandPostsBinding((ConstraintLayout) view, icon, headerText, postsList);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
