package com.sybenor.bucketlist.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/** The look-up the hand-kept bindings share: a required child view by id, as view binding does. */
final class RequiredViews {
    private RequiredViews() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    static <T extends View> T require(@NonNull View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return (T) view;
    }
}
