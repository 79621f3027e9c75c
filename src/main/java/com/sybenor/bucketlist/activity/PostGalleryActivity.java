/*
 * Shows a three-column grid of posts already held in memory, chosen by the page extra. Page 1
 * copies Profile.feedPosts and passes "profile" to the adapter; page 2 copies
 * BucketFragment.feedPosts and passes "bucket".
 */
package com.sybenor.bucketlist.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.adapter.PostGridAdapter;
import com.sybenor.bucketlist.model.FeedPost;
import com.sybenor.bucketlist.fragment.BucketFragment;

import java.util.ArrayList;

public class PostGalleryActivity extends AppCompatActivity {
    RecyclerView postGrid;
    PostGridAdapter adapter;
    ArrayList<FeedPost> posts;
    private Context context;
    private static final String TAG = "PostGalleryActivity";

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_gallery);
        context = this;
        postGrid = (RecyclerView) findViewById(R.id.recyclerView);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        postGrid.setHasFixedSize(true);
        GridLayoutManager staggeredLayoutManager2 = new GridLayoutManager(this, 3);
        staggeredLayoutManager2.setOrientation(GridLayoutManager.VERTICAL);
        postGrid.setLayoutManager(staggeredLayoutManager2);
        posts = new ArrayList<>();
        // Any other page value, including a missing extra read as 0, leaves the grid with no
        // adapter.
        Integer page = getIntent().getIntExtra("page", 0);

        if (page == 1) {
            // An empty profile list leaves an empty grid with no message, while the bucket branch
            // below shows a toast instead.
            if (Profile.feedPosts.size() > 0) {
                // addAll copies the entries into this activity's own list, so later additions or
                // removals on the static list do not change the grid.
                posts.addAll(Profile.feedPosts);
                adapter = new PostGridAdapter(posts, context, "profile");
                // Set before setAdapter, because RecyclerView rejects a change to stable ids once
                // the adapter has observers.
                adapter.setHasStableIds(true);
                postGrid.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        } else if (page == 2) {
            if (BucketFragment.feedPosts.size() > 0) {
                posts.addAll(BucketFragment.feedPosts);
                adapter = new PostGridAdapter(posts, context,"bucket");
                postGrid.setAdapter(adapter);
               adapter.notifyDataSetChanged();
            } else
                Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops this activity's list and passes the stored context to AnalyticsLogger.flush.
        posts = new ArrayList<>();
        AnalyticsLogger.flush(context);
    }

}
