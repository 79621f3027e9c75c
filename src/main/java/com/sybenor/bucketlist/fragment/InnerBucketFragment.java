/*
 * Fetches the posts of the bucket whose id is in MainApplication.searchText, each time the page
 * resumes, and lists them as FeedPost cards through a PostAdapter. The list lives in a static
 * field that onCreateView sets and onDestroyView clears. Both async callbacks check that field for
 * null, so a reply arriving after the view is gone is dropped.
 */
package com.sybenor.bucketlist.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.adapter.PostAdapter;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.model.FeedPost;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The older feed's second page (a swipe left of a post): the inner page of the post's bucket. Each
 * time it is shown it lists the posts of the current bucket (MainApplication.searchText, which the
 * feed and search set).
 */
public class InnerBucketFragment extends Fragment {
    /** The page's list, while the page is shown. */
    public static RecyclerView innerRecyclerView;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is just the list; no layout file is inflated.
        innerRecyclerView = new RecyclerView(inflater.getContext());
        innerRecyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return innerRecyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Query parameters: bid carries the bucket id, and st and lt are sent as the strings "0"
        // and "10".
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", MainApplication.searchText);
        params.put("st", "0");
        params.put("lt", "10");
        // The call carries the stored auth token and user id from SessionPrefs. The reply comes
        // back later through enqueue, possibly after the view was destroyed.
        ApiClient.getInstance(requireContext()).getService().getPostFeed(params, SessionPrefs.getAuthToken(requireContext()),
                SessionPrefs.getUserId(requireContext())).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // innerRecyclerView is null once onDestroyView has run; a missing body or a body
                // without "result" leaves the shown list unchanged.
                if (innerRecyclerView == null || response.body() == null || !response.body().has("result")) {
                    return;
                }
                ArrayList<FeedPost> posts = new ArrayList<>();
                for (JsonElement element : response.body().getAsJsonArray("result")) {
                    JsonObject item = element.getAsJsonObject();
                    FeedPost post = new FeedPost();
                    // Each item needs pid, bid, addeduser_name, likeCount and pimage: Gson's get
                    // returns null for a missing key, and the following getAsString or
                    // getAsJsonArray then throws.
                    post.setPostId(item.get("pid").getAsString());
                    post.setBucketId(item.get("bid").getAsString());
                    post.setOname(item.get("addeduser_name").getAsString());
                    post.setLikeCount(item.get("likeCount").getAsString());
                    JsonArray images = item.get("pimage").getAsJsonArray();
                    // Only the first image's key is kept; a post with an empty pimage array gets
                    // no image key.
                    if (images.size() > 0) {
                        post.setImageKey(images.get(0).getAsJsonObject().get("key").getAsString());
                    }
                    posts.add(post);
                }
                // A new adapter replaces the old one on every resume rather than updating it.
                innerRecyclerView.setAdapter(new PostAdapter(posts, innerRecyclerView.getContext(), 2, null));
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // The same guard as in onResponse: no toast once the view is gone.
                if (innerRecyclerView == null) {
                    return;
                }
                Toast.makeText(innerRecyclerView.getContext(), "Could not load posts", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the static field releases the view and makes late callbacks return early.
        innerRecyclerView = null;
    }
}
