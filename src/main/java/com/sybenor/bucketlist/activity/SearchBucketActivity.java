/*
 * Shows search results for the text passed in the launching intent, split into three pages:
 * buckets, people and posts. onCreate wires the header and the three tab buttons, then calls
 * search, which sends one request with the session user id and access token while a loader is
 * shown. When the response body is not null, the "bucket", "user" and "post" arrays are stored in
 * fields that the pager adapter hands to one fragment each, and the "page" extra picks the
 * starting tab. Tab clicks and page swipes both go through the select*Tab methods, which restyle
 * the three tabs so only one is highlighted.
 */
package com.sybenor.bucketlist.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.MainApplication;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Regular;
import com.sybenor.bucketlist.fragment.SearchPeopleFragment;
import com.sybenor.bucketlist.fragment.SearchPostFragment;
import com.sybenor.bucketlist.fragment.SerachBucketFragment;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchBucketActivity extends AppCompatActivity {
    private Context context;
    MyTextView_Roboto_Regular searchedText;
    /**
     * Static, so it outlives this instance; onDestroy clears it only while it still refers to this
     * activity's pager, so a pager stored by a newer instance is left alone.
     */
    public static ViewPager viewPager;
    LinearLayout bucketTab, peopleTab, postsTab;
    TextView bucketText, peopleText, postsText;
    RelativeLayout mainLayout;
    /**
     * Set only in onResponse, before the adapter is created, so fragments receive the arrays of
     * the latest response; Gson's getAsJsonArray gives null for an absent key, and that null is
     * passed to the fragment as is.
     */
    private JsonArray bucketData, userData, postData;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bucket);
        context = this;
        searchedText = findViewById(R.id.searched_text);
        mainLayout = findViewById(R.id.main_layout);
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // "page" chooses the starting tab ("1" to "3") and "search_text" is both shown in the
        // header and sent as the query.
        Intent i = getIntent();
        String page = i.getStringExtra("page");
        String searchText = i.getStringExtra("search_text");
        searchedText.setText(searchText);
        bucketTab = findViewById(R.id.lini_bucket);
        peopleTab = findViewById(R.id.lini_people);
        postsTab = findViewById(R.id.lini_posts);
        bucketText = findViewById(R.id.txt_bucket);
        peopleText = findViewById(R.id.txt_people);
        postsText = findViewById(R.id.txt_posts);
        viewPager = findViewById(R.id.viewpager_search);
        // Before the adapter is set, ViewPager ignores setCurrentItem because it has no pages, but
        // the tab still restyles; afterwards the move also fires onPageSelected, which repeats the
        // same styling with no further effect.
        bucketTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(0);
                selectBucketTab();
            }
        });
        peopleTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
                selectPeopleTab();
            }
        });
        postsTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(2);
                selectPostsTab();
            }
        });
        search(searchText, page);
    }

    public void search(String searchText, final String page) {
        Call<JsonObject> call;
        // Both a null and an empty string take the fallback branch.
        if (searchText!=null && !searchText.equals("")) {
            // The paging arguments go as strings, and the user id and access token are read from
            // SessionPrefs on every call.
            call = ApiClient.getInstance(context).getApi().search(searchText,"0", "50", SessionPrefs.getUserId(this), SessionPrefs.getAccessToken(this));
        } else {
            // empty search text falls back to a fixed query
            call = ApiClient.getInstance(context).getApi().search("aa","0", "50", SessionPrefs.getUserId(this), SessionPrefs.getAccessToken(this));
        }
        mainLayout.addView(MainApplication.showLoader(context,0));
        // Retrofit's enqueue runs the request in the background and delivers these callbacks on
        // the Android main thread, so views can be changed here directly.
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject responseData = response.body();
                if (responseData != null) {
                    postData = responseData.getAsJsonArray("post");
                    userData = responseData.getAsJsonArray("user");
                    bucketData = responseData.getAsJsonArray("bucket");
                    // The adapter is only set up once a non-null body has arrived; the static
                    // viewPager is looked up in onCreate so the tab click handlers reach this pager.
                    ViewPager viewPager = findViewById(R.id.viewpager_search);
                    SearchPagerAdapter adapter = new SearchPagerAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(adapter);
                    // Maps the one-based extra to the zero-based pager index, e.g. "2" selects
                    // index 1, the people page; any other value calls no select method, so the
                    // tabs keep their layout styling.
                    if (page.equalsIgnoreCase("1")) {
                        viewPager.setCurrentItem(0);
                        selectBucketTab();
                    }else if (page.equalsIgnoreCase("2")) {
                        viewPager.setCurrentItem(1);
                        selectPeopleTab();
                    } else if (page.equalsIgnoreCase("3")) {
                        viewPager.setCurrentItem(2);
                        selectPostsTab();
                    }
                    // Keeps tab highlighting in step when the user swipes; only onPageSelected
                    // does any work.
                    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            if(position==0) {
                                selectBucketTab();
                            } else if(position==1) {
                                selectPeopleTab();
                            } else if(position==2) {
                                selectPostsTab();
                            }
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    // The loader added before the call is removed here, on a null body and on a
                    // failed call.
                    mainLayout.removeView(MainApplication.loaderView);
                } else {
                    mainLayout.removeView(MainApplication.loaderView);
                    // Guards the toast against a missing context.
                    if (context!=null)
                        Toast.makeText(context, "Something went wrong with response.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                mainLayout.removeView(MainApplication.loaderView);
                if (context!=null) {
                    // Both branches show the same message; a timeout only gets the short duration
                    // instead of the long one.
                    if (t instanceof SocketTimeoutException) {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Each select method sets all three tabs, the chosen one to corner_curv with white text and
     * the other two to corner_curv_5 with black text, so the resulting look depends only on the
     * last call.
     */
    @SuppressLint("NewApi")
    public void selectBucketTab(){
        bucketTab.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
        bucketText.setTextColor(getResources().getColor(android.R.color.white));
        peopleTab.setBackgroundDrawable(getDrawable(R.drawable.corner_curv_5));
        peopleText.setTextColor(getResources().getColor(android.R.color.black));
        postsTab.setBackgroundDrawable(getDrawable(R.drawable.corner_curv_5));
        postsText.setTextColor(getResources().getColor(android.R.color.black));
    }

    @SuppressLint("NewApi")
    public void selectPeopleTab(){
        peopleTab.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
        peopleText.setTextColor(getResources().getColor(android.R.color.white));
        bucketTab.setBackgroundDrawable(getDrawable(R.drawable.corner_curv_5));
        bucketText.setTextColor(getResources().getColor(android.R.color.black));
        postsTab.setBackgroundDrawable(getDrawable(R.drawable.corner_curv_5));
        postsText.setTextColor(getResources().getColor(android.R.color.black));
    }

    @SuppressLint("NewApi")
    public void selectPostsTab(){
        postsTab.setBackgroundDrawable(getDrawable(R.drawable.corner_curv));
        postsText.setTextColor(getResources().getColor(android.R.color.white));
        bucketTab.setBackgroundDrawable(getDrawable(R.drawable.corner_curv_5));
        bucketText.setTextColor(getResources().getColor(android.R.color.black));
        peopleTab.setBackgroundDrawable(getDrawable(R.drawable.corner_curv_5));
        peopleText.setTextColor(getResources().getColor(android.R.color.black));
    }

    /**
     * An inner class, so getItem reads the activity's current bucketData, userData and postData
     * fields when it builds a page.
     */
    public class SearchPagerAdapter extends FragmentPagerAdapter {

        /**
         * Fixed at three to match the three cases in getItem; a larger count would reach the
         * default path and return null.
         */
        private int pageCount = 3;

        SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for that position already exists
         * in the FragmentManager, so each fragment keeps the array it was created with.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch (position) {


                case 0:
                    fragment = new SerachBucketFragment(bucketData);
                    break;
                case 1:
                    fragment = new SearchPeopleFragment(userData);
                    break;

                case 2:
                    fragment = new SearchPostFragment(postData);
                    break;

            }

            return fragment;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions are zero-based, so position 0 gives "Tab 1" and position 2 gives "Tab 3".
            return "Tab " + (position+1);
        }
    }

    @Override
    protected void onDestroy() {
        // The identity check compares the static pager with this activity's own view, so only this
        // instance's reference is dropped.
        if (viewPager != null && viewPager == findViewById(R.id.viewpager_search)) {
            viewPager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; FeedActivity is then started with CLEAR_TOP,
        // so an existing FeedActivity in the task is brought forward and the activities above it
        // are closed.
        super.onBackPressed();
        startActivity(new Intent(SearchBucketActivity.this, FeedActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
}
