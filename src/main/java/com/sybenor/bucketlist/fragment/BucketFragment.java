package com.sybenor.bucketlist.fragment;

import androidx.fragment.app.Fragment;

import com.sybenor.bucketlist.model.FeedPost;

import java.util.ArrayList;

/** A bucket's page of the older app; its posts are what the bucket gallery (page 2) shows. */
public class BucketFragment extends Fragment {
    public static ArrayList<FeedPost> feedPosts = new ArrayList<>();
}
