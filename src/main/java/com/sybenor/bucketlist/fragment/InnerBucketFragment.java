package com.sybenor.bucketlist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** The older feed's second page (a swipe left of a post): the inner page of the post's bucket. */
public class InnerBucketFragment extends Fragment {
    /** The page's list, while the page is shown. */
    public static RecyclerView innerRecyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        innerRecyclerView = new RecyclerView(inflater.getContext());
        innerRecyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return innerRecyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        innerRecyclerView = null;
    }
}
