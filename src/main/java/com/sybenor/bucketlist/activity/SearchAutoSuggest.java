/*
 * Search screen that shows preset topic tags until the user types, then, once typing pauses for
 * three seconds, queries the search-all endpoint and lists up to four posts, buckets and people in
 * separate sections. The text watcher toggles the tag list, the clear button and the result area
 * on every edit and restarts the debounce timer. searchSuggestions rebuilds the three sections
 * from each response. Each "load more" link opens SearchBucketActivity with the current text and a
 * page code. Tapping a post fetches its feed entry and opens FeedActivity. Tapping a bucket passes
 * its id through static fields to FeedActivity. Tapping a person opens that profile.
 */
package com.sybenor.bucketlist.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.AnalyticsLogger;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.adapter.SearchTag;
import com.sybenor.bucketlist.adapter.SearchTagAdapter;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.customFonts.MyEditText_Roboto_Regular;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Bold;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Regular;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchAutoSuggest extends AppCompatActivity {
    private static final String TAG = "SearchAutoSuggest";
    /**
     * Set to this activity in onCreate and used as the context for requests, toasts, image loading
     * and starting activities from callbacks.
     */
    private static Context appContext;
    LinearLayout listLayout, bucketListLayout, postsLayout, peopleLayout, peopleMainLayout, postMainLayout, bucketMainLayout;
    MyTextView_Roboto_Bold clearSearchText, loadMorePeople, loadMoreBucket, loadMorePosts;
    MyEditText_Roboto_Regular searchText;
    ImageView backButton;
    private RecyclerView tagsRecyclerView;

    /**
     * Number of search responses handled so far; the first response skips clearing the sections,
     * since they start empty.
     */
    int searchCount = 0;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_auto_suggest);
        appContext = SearchAutoSuggest.this;

        listLayout = findViewById(R.id.lini_list);
        bucketListLayout = findViewById(R.id.bucket_list_lini);
        postsLayout = findViewById(R.id.posts_lini);
        peopleLayout = findViewById(R.id.people_lini);

        bucketMainLayout = findViewById(R.id.bucket_main_lini);
        postMainLayout = findViewById(R.id.post_main_lini);
        peopleMainLayout = findViewById(R.id.people_main_lini);

        clearSearchText = findViewById(R.id.clear_search_text);
        searchText = findViewById(R.id.search_text);
        backButton = findViewById(R.id.backBtn);

        loadMorePeople = findViewById(R.id.load_more_people);
        loadMoreBucket = findViewById(R.id.load_more_bucket);
        loadMorePosts = findViewById(R.id.load_more_posts);

        tagsRecyclerView = findViewById(R.id.searchTagsRecyclerview);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(appContext);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setJustifyContent(0);
        tagsRecyclerView.setLayoutManager(flexboxLayoutManager);

        // Fixed topic suggestions shown as chips before anything is typed; tapping one fills the
        // search field.
        ArrayList<SearchTag> searchTags = new ArrayList<>();

        SearchTag tag1 = new SearchTag("Disneyland");
        SearchTag tag2 = new SearchTag("Goa");
        SearchTag tag3 = new SearchTag("Europe");
        SearchTag tag4 = new SearchTag("Dubai");
        SearchTag tag5 = new SearchTag("Skydiving");
        SearchTag tag6 = new SearchTag("Wildlife");
        SearchTag tag7 = new SearchTag("Scuba Diving");
        SearchTag tag8 = new SearchTag("Hiking");
        SearchTag tag9 = new SearchTag("Camping");
        SearchTag tag10 = new SearchTag("Thailand");
        SearchTag tag11 = new SearchTag("Leh Ladakh");
        SearchTag tag12 = new SearchTag("Rafting");

        searchTags.add(tag1);
        searchTags.add(tag2);
        searchTags.add(tag3);
        searchTags.add(tag4);
        searchTags.add(tag5);
        searchTags.add(tag6);
        searchTags.add(tag7);
        searchTags.add(tag8);
        searchTags.add(tag9);
        searchTags.add(tag10);
        searchTags.add(tag11);
        searchTags.add(tag12);

        SearchTagAdapter tagAdapter = new SearchTagAdapter(searchTags, appContext, new SearchTagAdapter.OnTagClickListener() {
            @Override
            public void onTagClick(SearchTag tag) {
                // Setting the text fires the text watcher, so a tag tap schedules a search like
                // typing does; the cursor is moved to the end and the tags are hidden.
                searchText.setText(tag.getName());
                searchText.setSelection(searchText.getText().length());
                tagsRecyclerView.setVisibility(View.GONE);
            }
        });
        tagsRecyclerView.setAdapter(tagAdapter);


        // The clear button starts hidden; the watcher switches it to VISIBLE or INVISIBLE as the
        // text changes.
        clearSearchText.setVisibility(View.GONE);


        clearSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text goes through the watcher's empty-text branch, which removes
                // all result rows and shows the tags again.
                searchText.setText("");
                AnalyticsLogger.logSearchClear(appContext);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                AnalyticsLogger.logSearchBack(appContext);
            }
        });
        // The result area stays hidden until there is text.
        listLayout.setVisibility(View.GONE);
        // request focus on searchTextView
        searchText.requestFocus();
        searchText.addTextChangedListener(new TextWatcher() {
            // Replaced on every non-empty edit, because a cancelled Timer cannot schedule new
            // tasks.
            private Timer timer = new Timer();
            // Debounce delay in milliseconds: typing "goa" with keystrokes less than 3 seconds
            // apart runs a single search for "goa", 3 seconds after the last key.
            private final long delay = 3000L;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // beforeTextChanged sees the text before the edit. When the first character is
                // typed, this branch briefly hides the results, and onTextChanged then shows them
                // again for the new text.
                if (charSequence.toString().length() == 0) {
                    clearSearchText.setVisibility(View.INVISIBLE);
                    bucketListLayout.removeAllViews();
                    peopleLayout.removeAllViews();
                    postsLayout.removeAllViews();
                    tagsRecyclerView.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                } else {
                    clearSearchText.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Typing alone never hides the tag list; only a tag tap does, while emptying the
                // field shows it again.
                if (charSequence.toString().length() == 0) {
                    clearSearchText.setVisibility(View.INVISIBLE);
                    bucketListLayout.removeAllViews();
                    peopleLayout.removeAllViews();
                    postsLayout.removeAllViews();
                    tagsRecyclerView.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.GONE);
                } else {
                    clearSearchText.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // An empty field schedules no search, but a search already scheduled is not
                // cancelled here.
                if (editable.toString().length() == 0) {
                    clearSearchText.setVisibility(View.INVISIBLE);
                    bucketListLayout.removeAllViews();
                    peopleLayout.removeAllViews();
                    postsLayout.removeAllViews();
                    listLayout.setVisibility(View.GONE);
                    tagsRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    clearSearchText.setVisibility(View.VISIBLE);
                    listLayout.setVisibility(View.VISIBLE);
                    // restart the delay so the search only runs once typing pauses
                    timer.cancel();
                    // Cancelling the previous timer drops its pending search, so only the task
                    // scheduled by the latest edit runs.
                    timer = new Timer();
                    timer.schedule(
                            new TimerTask() {
                                @Override
                                public void run() {
                                    // Runs on the Timer's background thread and reads the field's
                                    // text at the moment the task fires; the request is queued,
                                    // and its callbacks come back on the main thread.
                                    searchSuggestions(editable.toString());
                                }
                            },
                            delay
                    );
                }
            }
        });


        // Each "load more" link opens SearchBucketActivity with the current text and a page code:
        // "1" for buckets, "3" for posts and "2" for people.
        loadMoreBucket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchAutoSuggest.this, SearchBucketActivity.class);
                intent.putExtra("page", "1");
                intent.putExtra("search_text", searchText.getText().toString());
                startActivity(intent);
                AnalyticsLogger.logLoadMoreBuckets(appContext);
            }
        });

        loadMorePosts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchAutoSuggest.this, SearchBucketActivity.class);
                intent.putExtra("page", "3");
                intent.putExtra("search_text", searchText.getText().toString());
                startActivity(intent);
                AnalyticsLogger.logLoadMorePosts(appContext);
            }
        });

        loadMorePeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SearchAutoSuggest.this, SearchBucketActivity.class);
                intent.putExtra("page", "2");
                intent.putExtra("search_text", searchText.getText().toString());
                startActivity(intent);
                AnalyticsLogger.logLoadMorePeople(appContext);
            }
        });

    }

    /**
     * Requests results for the query with start "0" and limit "4", then rebuilds the post, bucket
     * and people sections from the response. The three sections follow the same rule for how many
     * rows to show.
     */
    public void searchSuggestions(String query) {
        ApiClient.getInstance(appContext).getService().searchAll(query, "0", "4", SessionPrefs.getAuthToken(appContext), SessionPrefs.getUserId(appContext)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Rows from the previous response are removed only when the next response arrives,
                // so old results stay on screen while a new search is pending.
                if (searchCount > 0) {
                    bucketListLayout.removeAllViews();
                    peopleLayout.removeAllViews();
                    postsLayout.removeAllViews();
                }

                searchCount++;

                JsonObject jsonObject = response.body();

                // A null body, such as on an error status, leaves the sections unchanged; the
                // response counter has still been incremented.
                if (jsonObject != null) {
                    int count = 0;
                    // The "post", "bucket" and "user" members are read without a presence check,
                    // so each response must contain all three as arrays.
                    JsonArray postArray = jsonObject.get("post").getAsJsonArray();
                    // Caps rows at four and hides a section with no results: 6 posts show 4 rows,
                    // 3 show 3, and 0 hides the post section.
                    if (postArray.size() > 4) {
                        postMainLayout.setVisibility(View.VISIBLE);
                        count = 4;
                    } else if (postArray.size() == 0) {
                        postMainLayout.setVisibility(View.GONE);
                        count = 0;
                    } else {
                        postMainLayout.setVisibility(View.VISIBLE);
                        count = postArray.size();
                    }
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            final JsonObject post = postArray.get(i).getAsJsonObject();
                            LayoutInflater inflater = LayoutInflater.from(SearchAutoSuggest.this);
                            // Each row is inflated without a parent and then added to the section
                            // layout below.
                            View view = inflater.inflate(R.layout.custom_posts_auto_suggest, null);

                            MyTextView_Roboto_Regular htmlTextView = view.findViewById(R.id.post_title);
                            MyTextView_Roboto_Regular emojiTextView = view.findViewById(R.id.post_text);
                            ImageView imageView = view.findViewById(R.id.imageViewone);

                            // Fields that are JSON null are skipped, leaving the row's default
                            // text or image.
                            if (!post.get("bnameSeo").isJsonNull()) {
                                htmlTextView.setText(post.get("bnameSeo").getAsString());
                            }

                            if (!post.get("text").isJsonNull()) {
                                // The post text is parsed as HTML, so its markup is shown as
                                // styled text.
                                emojiTextView.setText(Html.fromHtml(post.get("text").getAsString()));
                            }

                            if (!post.get("oimage").isJsonNull()) {
                                MainApplication.loadImage(appContext, post.get("oimage").getAsString(), imageView);
                            }

                            // The listener captures this row's JSON object, and reads the bucket
                            // and post ids from it only when tapped.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String bid = post.get("bid").getAsString();
                                    String postId = post.get("id").getAsString();
                                    openPostFeed(bid, postId);
                                    AnalyticsLogger.logPostSuggestionClick(appContext);
                                }
                            });
                            postsLayout.addView(view);
                        }
                    }

                    JsonArray bucketArray = jsonObject.get("bucket").getAsJsonArray();

                    // count is reused here and reassigned by every branch, so the post section's
                    // value never carries over.
                    if (bucketArray.size() > 4) {
                        bucketMainLayout.setVisibility(View.VISIBLE);
                        count = 4;
                    } else if (bucketArray.size() == 0) {
                        bucketMainLayout.setVisibility(View.GONE);
                        count = 0;
                    } else {
                        bucketMainLayout.setVisibility(View.VISIBLE);
                        count = bucketArray.size();
                    }
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            final JsonObject bucket = bucketArray.get(i).getAsJsonObject();
                            LayoutInflater inflater = LayoutInflater.from(SearchAutoSuggest.this);
                            View view = inflater.inflate(R.layout.custom_bucket_list_auto_suggest, null);

                            MyTextView_Roboto_Regular htmlTextView = view.findViewById(R.id.cust_item_text);
                            if (!bucket.get("name").isJsonNull()) {
                                htmlTextView.setText(bucket.get("name").getAsString());
                            }

                            // A bucket tap opens FeedActivity directly, with no request, and
                            // passes the bucket id through static fields.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent i = new Intent(appContext, FeedActivity.class);
                                    appContext.startActivity(i);
                                    // startActivity returns before the new activity is created, so
                                    // these static fields are set by the time FeedActivity starts.
                                    FeedActivity.startPageFlag = 1;
                                    MainApplication.searchText = bucket.get("id").getAsString();
                                    AnalyticsLogger.logBucketSuggestionClick(appContext);
                                }
                            });
                            bucketListLayout.addView(view);
                        }
                    }

                    JsonArray userArray = jsonObject.get("user").getAsJsonArray();
                    if (userArray.size() > 4) {
                        peopleMainLayout.setVisibility(View.VISIBLE);
                        count = 4;
                    } else if (userArray.size() == 0) {
                        peopleMainLayout.setVisibility(View.GONE);
                        count = 0;
                    } else {
                        peopleMainLayout.setVisibility(View.VISIBLE);
                        count = userArray.size();
                    }
                    if (count > 0) {
                        for (int i = 0; i < count; i++) {
                            final JsonObject user = userArray.get(i).getAsJsonObject();
                            LayoutInflater inflater = LayoutInflater.from(SearchAutoSuggest.this);
                            // People reuse the post row layout, with the second text line hidden
                            // and the name in the title.
                            View view = inflater.inflate(R.layout.custom_posts_auto_suggest, null);

                            MyTextView_Roboto_Regular htmlTextView = view.findViewById(R.id.post_title);
                            MyTextView_Roboto_Regular emojiTextView = view.findViewById(R.id.post_text);
                            ImageView imageView = view.findViewById(R.id.imageViewone);
                            emojiTextView.setVisibility(View.GONE);
                            if (!user.get("image").isJsonNull()) {
                                MainApplication.loadImage(appContext, user.get("image").getAsString(), imageView);
                            }
                            if (!user.get("name").isJsonNull()) {
                                htmlTextView.setText(user.get("name").getAsString());
                            }

                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The user's id is read from the captured JSON only when the
                                    // row is tapped.
                                    MainApplication.openProfile(user.get("id").getAsString(), appContext, Profile.class);
                                    AnalyticsLogger.logPeopleSuggestionClick(appContext);
                                    AnalyticsLogger.logProfileOpen(appContext);
                                }
                            });
                            peopleLayout.addView(view);
                        }
                    }

                    // If the field was emptied while the request was in flight, the rows just
                    // added are removed again, so an empty field shows no results.
                    if (searchText.getText().toString().length() == 0) {
                        clearSearchText.setVisibility(View.INVISIBLE);
                        bucketListLayout.removeAllViews();
                        peopleLayout.removeAllViews();
                        postsLayout.removeAllViews();
                    }
                }
            }


            // A network failure shows a message and leaves the sections as they were.
            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (appContext != null) {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(appContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(appContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Asks the feed endpoint for one post within its bucket (bid, pids), starting at 0 with a
     * limit of 5, and opens FeedActivity with the first result.
     */
    private void openPostFeed(String bId, String postId) {

        HashMap<String, String> params = new HashMap<>();
        params.put("bid", bId);
        params.put("pids", postId);
        params.put("lt", "5");
        params.put("st", "0");
        ApiClient.getInstance(appContext).getService().getPostFeed(params, SessionPrefs.getAuthToken(appContext), SessionPrefs.getUserId(appContext)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.body() != null && response.code() == 200) {
                    JsonObject data = response.body();
                    if (data.has("result")) {
                        if (data.get("result").isJsonArray()) {
                            if (data.get("result").getAsJsonArray().size() > 0) {
                                // The first result is stored in a static field, which FeedActivity
                                // is started to display, and this search screen then closes.
                                MainApplication.jsonResponse = response.body().get("result").getAsJsonArray().get(0).getAsJsonObject();
                                startActivity(new Intent(appContext, FeedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                finish();
                            }
                        }
                    }
                } else {
                    // A missing body or a status other than 200 shows a long toast, and the search
                    // screen stays open.
                    if (appContext != null) {
                        Toast.makeText(appContext, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (appContext != null) {
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(appContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(appContext, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * The system back key closes the screen and logs the same event as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        AnalyticsLogger.logSearchBack(appContext);
    }
}
