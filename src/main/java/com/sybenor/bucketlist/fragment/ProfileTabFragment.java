/*
 * Builds a vertical list of post cards from the JSON timeline held by the Profile activity.
 * onCreateView fills the list at once if Profile already has timelineFeeds. Otherwise show has to
 * be called later with the array, and it does nothing until the view exists. The tab number and
 * uid go into the fragment's arguments, so they survive recreation.
 */
package com.sybenor.bucketlist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.activity.Profile;
import com.sybenor.bucketlist.adapter.PostAdapter;
import com.sybenor.bucketlist.model.FeedPost;

import java.util.ArrayList;

/**
 * One tab page of the older profile: 0 bucket list, 1 accomplished, 2 mutual, for a user (null:
 * the signed-in user). It lists the user's posts of its tab from the timeline Profile loaded
 * (every post, the accomplished ones, or those on buckets the viewer has too).
 */
public class ProfileTabFragment extends Fragment {
    private RecyclerView list;

    public static ProfileTabFragment newInstance(int tab, String uid) {
        ProfileTabFragment fragment = new ProfileTabFragment();
        Bundle args = new Bundle();
        args.putInt("tab", tab);
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext(), RecyclerView.VERTICAL, false));
        // Fills the list only when the host is Profile and its timeline is loaded; any other host
        // leaves the list empty.
        if (getActivity() instanceof Profile && ((Profile) getActivity()).timelineFeeds != null) {
            show(((Profile) getActivity()).timelineFeeds);
        }
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        list = null;
    }

    /** Lists the timeline's posts (allFeedsData) that belong to this tab. */
    public void show(JsonArray feeds) {
        // Before onCreateView or after onDestroyView the list is null, so the call is ignored.
        if (list == null) {
            return;
        }
        int tab = requireArguments().getInt("tab");
        ArrayList<FeedPost> posts = new ArrayList<>();
        for (JsonElement element : feeds) {
            JsonObject feed = element.getAsJsonObject();
            // Tab 0 takes every post. Tab 1 skips posts whose bAccomplished is not 1, and tab 2
            // skips those whose isMutual is not 1. For example, a feed with bAccomplished 1 and
            // isMutual 0 appears in tabs 0 and 1 only.
            if ((tab == 1 && feed.get("bAccomplished").getAsInt() != 1) || (tab == 2 && feed.get("isMutual").getAsInt() != 1)) {
                continue;
            }
            FeedPost post = new FeedPost();
            // These keys (post_id, bucket_id, post_image) differ from the feed API's pid, bid and
            // pimage; a missing key makes the chained call throw.
            post.setPostId(feed.get("post_id").getAsString());
            post.setBucketId(feed.get("bucket_id").getAsString());
            post.setLikeCount(feed.get("likeCount").getAsString());
            JsonArray images = feed.get("post_image").getAsJsonArray();
            if (images.size() > 0) {
                post.setImageKey(images.get(0).getAsJsonObject().get("key").getAsString());
            }
            posts.add(post);
        }
        // The tab number goes to PostAdapter as its third argument.
        list.setAdapter(new PostAdapter(posts, getContext(), tab, null));
    }
}
