/*
 * Shows post search results as a two-column grid of FeedPost tiles. Tapping a tile fetches that
 * post's feed details from the API. On a usable reply, the first result object is stored in the
 * static MainApplication.jsonResponse, FeedActivity is started, and the host activity is finished.
 * The results array is kept across re-creation through the SearchPeopleFragment helpers.
 */
package com.sybenor.bucketlist.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.adapter.PostAdapter;
import com.sybenor.bucketlist.activity.FeedActivity;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.model.FeedPost;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressLint("ValidFragment")
public class SearchPostFragment extends Fragment {
    private static final String TAG = "SearchPostFragment";
    /**
     * These fields are static and shared by every instance; each onCreateView replaces them with
     * its own view and adapter.
     */
    private static RecyclerView recyclerView_posts;
    private static PostAdapter adapter;
    List<FeedPost> postModels;
    private JsonArray jsonArray;
    private Context context;

    public SearchPostFragment() {
    }

    public SearchPostFragment(JsonArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        jsonArray = SearchPeopleFragment.restoreResults(jsonArray, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SearchPeopleFragment.saveResults(outState, jsonArray);
    }

    @SuppressLint("WrongConstant")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View view = inflater.inflate(R.layout.fragment_search_post, container, false);
        recyclerView_posts = view.findViewById(R.id.recyclerView_posts);
        recyclerView_posts.setHasFixedSize(true);

        //Applying two-column grid layout
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView_posts.setLayoutManager(manager);

        //getting post details
        postModels = new ArrayList<>();
        Log.e(TAG, "onCreateView:$$$$$$$$$$$$$ "+jsonArray);
        // id, p and the oname key must be present in every element (oname may be JSON null), while
        // oimage and bid are optional.
        for (JsonElement jsonElement : jsonArray) {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            FeedPost model = new FeedPost();
            model.setId(jsonObject.get("id").getAsString());

            if (!jsonObject.get("oname").isJsonNull()) {
                model.setOname(jsonObject.get("oname").getAsString());
            }

            if (jsonObject.has("oimage") && !jsonObject.get("oimage").isJsonNull()) {
                model.setOimage(jsonObject.get("oimage").getAsString());
            }

            model.setP(jsonObject.get("p").getAsString());

            if (jsonObject.has("bid")) {
                model.setBid(jsonObject.get("bid").getAsString());
            }


            postModels.add(model);
        }
        // postModels is never null here. With no results no adapter is attached at all, and the
        // grid stays empty.
        if (postModels != null && postModels.size() > 0) {
            adapter = new PostAdapter(postModels, context, 0,
                    new PostAdapter.OnPostClickListener() {
                        @Override
                        public void onPostClick(FeedPost post) {
                            // The post's bid and id become the bucket and post-id parameters of
                            // the details request.
                            retroCallGetFeedDetails(post.getBid(), post.getId());
                            AnalyticsLogger.logSearchPostClick(context);
                        }

                    });
            recyclerView_posts.setAdapter(adapter);
        }

        return view;
    }

    private void retroCallGetFeedDetails(String bucketId, String postIds) {
        HashMap<String, String> params = new HashMap<>();
        params.put("bid", bucketId);
        params.put("pids", postIds);
        params.put("lt", "5");
        params.put("st", "0");

        // The auth token and user id from session prefs are sent with the request, and the reply
        // arrives asynchronously on the callback below.
        Call<JsonObject> call = ApiClient.getInstance(context).getService().getFeedDetails(params,
                SessionPrefs.getAuthToken(context),
                SessionPrefs.getUserId(context));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // This branch is taken for a non-null 200 body that contains an error key at all;
                // the key's value is not read. Any other reply shows the toast.
                if (response.body() != null && response.code() == 200 && response.body().has("error")) {
                    JsonObject jsonObject = response.body();
                    // A missing, non-array or empty result does nothing: no navigation and no
                    // toast.
                    if (jsonObject.has("result") && jsonObject.get("result").isJsonArray() && jsonObject.get("result").getAsJsonArray().size() > 0) {
                        // Only the first element of result is kept, and it is stored in the static
                        // field before FeedActivity starts.
                        MainApplication.jsonResponse = response.body().get("result").getAsJsonArray().get(0).getAsJsonObject();

                        // go to next activity
                        ((AppCompatActivity) context).startActivity(new Intent(context, FeedActivity.class)
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        );
                        ((AppCompatActivity) context).finish();
                    }
                } else {
                    // context is the activity captured in onCreateView, so the toast is skipped
                    // only when that lookup returned null.
                    if (context != null) {
                        Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (context != null) {
                    // Both branches show the same text; a timeout just shows it for a shorter
                    // time.
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG)
                                .show();
                    }
                }
            }
        });
    }
}
