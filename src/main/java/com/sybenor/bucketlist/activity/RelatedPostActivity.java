/*
 * Shows a two-column grid of posts passed in through the launching intent, and appends more posts
 * from the related-posts endpoint as the user scrolls down. The scroll listener decides when to
 * ask for a page. loadPosts sends the request and appends results to the same list the adapter
 * shows. onPageFailed rolls the shared offset and loading flag back so the same page can be
 * requested again. Tapping a post fetches that post's feed entry, hands it over through
 * MainApplication.jsonResponse and opens FeedActivity.
 */
package com.sybenor.bucketlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.adapter.PostAdapter;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.model.FeedPost;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RelatedPostActivity extends AppCompatActivity {

    private Context context;
    RecyclerView recyclerView;
    PostAdapter adapter;
    ArrayList<FeedPost> posts = new ArrayList<>();
    ArrayList<FeedPost> relatedPosts;
    /**
     * Start index (st) of the page most recently requested; the intent's posts count as the page
     * at 0, so the first scroll-triggered request asks for st=10.
     */
    private int offset = 0;
    private int totalItemCount;
    private int visibleItemCount;
    private int firstVisibleItem;
    /**
     * True while a page request is outstanding; it starts true so the first downward scroll only
     * records the current item count before any request can be made.
     */
    private boolean loading = true;
    /**
     * Item count recorded when loading was last cleared; loading is cleared again only once the
     * count grows past this value, that is, after new items have been appended.
     */
    private int previousTotal = 0;
    /**
     * Step added to offset and also the look-ahead distance in the scroll check; the request's lt
     * parameter is written separately as the string "10".
     */
    private final int pageSize = 10;
    String bucketId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_post);
        context = this;
        recyclerView = findViewById(R.id.recyclerViewPost);
        ImageView backButton = findViewById(R.id.backBtn);

        recyclerView.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        relatedPosts = new ArrayList<>();

        // The launching intent must carry extras, because getExtras() returns null otherwise; the
        // list under "relatedPosts" replaces the empty list created just above.
        relatedPosts = getIntent().getExtras().getParcelableArrayList("relatedPosts");
        bucketId = getIntent().getStringExtra("bucket_id");
        // The adapter is set only when the intent supplied posts; with no adapter the layout
        // manager reports zero items, so the count check never passes and no page is ever
        // requested.
        if (relatedPosts != null && relatedPosts.size() > 0) {
            adapter = new PostAdapter(relatedPosts, context, 3, new PostAdapter.OnPostClickListener() {
                @Override
                public void onPostClick(FeedPost post) {
                    // Opening the feed runs asynchronously, so the click is logged before any
                    // response arrives.
                    openFeed(post.getBucketId(), post.getPostId());
                    AnalyticsLogger.logRelatedPostClick(context);
                }
            });
            recyclerView.setAdapter(adapter);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Loads the next page when scrolling down near the end of the grid
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // Only downward scrolls (positive dy) can trigger paging; upward scrolls just
                // refresh the three counts.
                if (dy > 0) {
                    if (loading) {
                        // Clears loading once new items have arrived. For example, with
                        // previousTotal 10 and 14 items now shown, loading becomes false and 14 is
                        // recorded.
                        if (totalItemCount > previousTotal) {
                            loading = false;
                            previousTotal = totalItemCount;
                        }
                    }

                    // With 20 items, 6 visible and the first visible at position 8, 20 - 6 = 14 <=
                    // 8 + 10 = 18, so the next page is requested. Setting loading right after
                    // keeps later scroll events from firing the same request again.
                    if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + pageSize)) {
                        offset = offset + pageSize;
                        loadPosts(offset);
                        loading = true;
                    }
                }
            }
        });
    }

    public void loadPosts(int offset) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bucket_id", bucketId);
        params.put("lt", "10");
        params.put("st", String.valueOf(offset));

        // The call is queued asynchronously, and Retrofit on Android delivers these callbacks on
        // the main thread, so the adapter can be notified directly.
        ApiClient.getInstance(context).getService().getRelatedPosts(params, SessionPrefs.getAuthToken(context), SessionPrefs.getUserId(context)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // A missing body or any status other than 200 rolls the page back through
                // onPageFailed.
                if (response.body() != null && response.code() == 200) {
                    if (response.body().has("error")) {
                        // The server reports success as errCode 0 inside the error object; any
                        // other code drops the page, which can then be requested again.
                        if (response.body().get("error").getAsJsonObject().get("errCode").getAsInt() == 0) {
                            if (response.body().get("result").isJsonArray()) {
                                // An empty page adds nothing, so the item count does not grow and
                                // loading stays true, which ends scroll-triggered paging.
                                if (response.body().get("result").getAsJsonArray().size() > 0) {
                                    JsonArray jsonArray = response.body().getAsJsonArray("result");
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        // only the first four results of a page are added
                                        if (i < 4) {
                                            JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                            FeedPost feedPost = new FeedPost();
                                            // Each field is copied only when present and not JSON
                                            // null; absent fields keep FeedPost's defaults.
                                            if (jsonObject.has("post_id") && !jsonObject.get("post_id").isJsonNull()) {
                                                feedPost.setPostId((jsonObject.get("post_id").getAsString()));
                                            }
                                            if (jsonObject.has("post_text") && !jsonObject.get("post_text").isJsonNull()) {
                                                feedPost.setPostText(jsonObject.get("post_text").getAsString());
                                            }
                                            if (jsonObject.has("bucket_id") && !jsonObject.get("bucket_id").isJsonNull()) {
                                                feedPost.setBucketId(jsonObject.get("bucket_id").getAsString());
                                            }
                                            if (jsonObject.has("bucket_image") && !jsonObject.get("bucket_image").isJsonNull()) {
                                                feedPost.setBucketImage(jsonObject.get("bucket_image").getAsString());
                                            }
                                            if (jsonObject.has("likeCount") && !jsonObject.get("likeCount").isJsonNull()) {
                                                feedPost.setLikeCount(jsonObject.get("likeCount").getAsString());
                                            }
                                            // Appends to relatedPosts, the list the adapter was
                                            // built with, so notifyDataSetChanged below shows the
                                            // new items.
                                            relatedPosts.add(feedPost);
                                        }
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        } else {
                            onPageFailed();
                        }
                    }
                } else {
                    onPageFailed();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A network failure rolls back the page in the same way as a bad response, then
                // shows a message while a context is set.
                onPageFailed();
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

    /**
     * Steps the offset back over a page that failed to load and allows it to be requested again.
     */
    private void onPageFailed() {
        // If the request at offset 20 fails, offset returns to 10, and the next qualifying scroll
        // adds 10 and requests 20 again.
        offset = offset - pageSize;
        loading = false;
    }

    /**
     * Asks the feed endpoint for the tapped post within its bucket (bid, pids), starting at 0 with
     * a limit of 5, and opens FeedActivity with the first result.
     */
    private void openFeed(String bucketId, String postId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", bucketId);
        params.put("pids", postId);
        params.put("lt", "5");
        params.put("st", "0");

        ApiClient.getInstance(context).getService().getPostFeed(params, SessionPrefs.getAuthToken(context), SessionPrefs.getUserId(context)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null && response.code() == 200) {
                    JsonObject jsonObject = response.body();
                    if (jsonObject.has("result")) {
                        if (jsonObject.get("result").isJsonArray()) {
                            if (jsonObject.get("result").getAsJsonArray().size() > 0) {
                                // When the result is missing or empty, nothing happens and this
                                // screen stays open.
                                finish();
                                // The first result is stored in a static field, which FeedActivity
                                // is started to display.
                                MainApplication.jsonResponse = response.body().get("result").getAsJsonArray().get(0).getAsJsonObject();
                                startActivity(new Intent(context, FeedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                            }
                        }
                    }
                } else {
                    // A missing body or a status other than 200 only shows a long toast, and the
                    // grid stays as it is.
                    if (context != null) {
                        Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context != null) {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }
}
