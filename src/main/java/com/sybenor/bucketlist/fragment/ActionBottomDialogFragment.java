/*
 * Shows a bottom sheet with a post's bucket title and a close control. The title comes from the
 * Bucket2 handed to newInstance. After the fragment is recreated, that object is gone, so the
 * title is read from the saved state instead.
 */
package com.sybenor.bucketlist.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.model.Bucket2;

/** The options sheet of a feed post (its arguments: user_id, post_id). */
public class ActionBottomDialogFragment extends BottomSheetDialogFragment {
    private Bucket2 bucket;
    private String bucketTitle;

    /**
     * The bucket lives only in a field of this instance, not in the arguments, so it is lost when
     * the framework recreates the fragment.
     */
    public static ActionBottomDialogFragment newInstance(Bucket2 bucket, Context context) {
        ActionBottomDialogFragment fragment = new ActionBottomDialogFragment();
        fragment.bucket = bucket;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_action_bottom_dialog, container, false);
        if (bucket != null) {
            bucketTitle = bucket.getBucketTitle();
        } else if (savedInstanceState != null) {
            bucketTitle = savedInstanceState.getString("bucket_title");
        }
        ((TextView) view.findViewById(R.id.action_bucket_title)).setText(bucket == null && bucketTitle == null ? "" : bucketTitle);
        view.findViewById(R.id.action_close).setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the title read in onCreateView, so a recreated sheet can still show it.
        outState.putString("bucket_title", bucketTitle);
    }
}
