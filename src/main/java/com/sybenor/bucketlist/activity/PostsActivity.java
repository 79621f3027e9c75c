/*
 * Shows posts in a two-column grid taken from one of two sources, chosen by the page extra. A page
 * of 0, or a missing extra, fetches the posts from the API through fetchPosts; page 1 copies the
 * in-memory Profile.feedPosts. Both paths fill the same posts list and attach a new PostAdapter
 * only when the list has at least one entry. Other page values leave the grid empty.
 */
package com.sybenor.bucketlist.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.adapter.PostAdapter;
import com.sybenor.bucketlist.model.FeedPost;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PostsActivity extends AppCompatActivity {
    RecyclerView postsGrid;
    PostAdapter adapter;
    List<FeedPost> posts;
    private Context context;
    private static final String TAG = "PostsActivity";

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posts);
        context = this;
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        postsGrid = (RecyclerView) findViewById(R.id.recyclerView);
        postsGrid.setHasFixedSize(true);
        GridLayoutManager staggeredLayoutManager2 = new GridLayoutManager(this, 2);
        staggeredLayoutManager2.setOrientation(GridLayoutManager.VERTICAL);
        postsGrid.setLayoutManager(staggeredLayoutManager2);
        posts = new ArrayList<>();
        Integer page = getIntent().getIntExtra("page", 0);
        if (page == 0) {
            fetchPosts();
        } else if (page == 1) {
            loadProfilePosts();
        }
    }

    private void loadProfilePosts() {
        // An empty Profile.feedPosts leaves the grid with no adapter.
        if (Profile.feedPosts.size() > 0) {
            posts.addAll(Profile.feedPosts);
            if (posts != null && posts.size() > 0) {
                adapter = new PostAdapter(posts, context, 1, null);
                // setHasStableIds throws once an adapter has observers; a freshly built adapter
                // has none, so the call goes through before setAdapter registers one.
                if (!adapter.hasObservers())
                    adapter.setHasStableIds(true);
                postsGrid.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sends one getPosts request with the fixed arguments "1", "0" and "10" plus the stored user
     * id and auth token. The reply is handled asynchronously, so the grid stays empty until it
     * arrives.
     */
    public void fetchPosts() {
        ApiClient.getInstance(context).getApi().getPosts("1", "0", "10", SessionPrefs.getUserId(context), SessionPrefs.getAuthToken(context)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only an HTTP 200 whose body holds a result array is parsed; any other reply
                // leaves the grid unchanged and shows no message.
                if (response.body() != null && response.code() == 200 && response.body().has("result")) {
                    JsonArray resultsArray = response.body().getAsJsonArray("result");
                    Log.e("TAG", "onResponse: =>>>>>>>>>>>>>>" + resultsArray);
                    for (JsonElement resultsObject : resultsArray) {
                        // Each entry must carry bktId, bkt_name and likeCount. JsonObject.get
                        // returns null for a missing key, so the getAsString call that follows
                        // throws out of onResponse.
                        JsonObject eachResult = resultsObject.getAsJsonObject();
                        FeedPost post = new FeedPost();
                        Log.e("TAG", "onResponse: " + eachResult.get("bktId").getAsString());
                        post.setBucketId(eachResult.get("bktId").getAsString());
                        post.setBucketName(eachResult.get("bkt_name").getAsString());
                        // bkt_image is optional. A value that is present but is JSON null or an
                        // object makes getAsString throw; that exception is caught and the image
                        // is left unset.
                        try {
                            if (eachResult.has("bkt_image"))
                                post.setBucketImage(eachResult.get("bkt_image").getAsString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        post.setLikeCount(eachResult.get("likeCount").getAsString());
                        posts.add(post);

                    }
                    // The adapter is attached only when at least one post was parsed.
                    if (posts != null && posts.size() > 0) {
                        adapter = new PostAdapter(posts, PostsActivity.this, 1, null);
                        postsGrid.setAdapter(adapter);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // context is the activity stored in onCreate. A timeout and any other failure show
                // the same toast.
                if (context != null) {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
