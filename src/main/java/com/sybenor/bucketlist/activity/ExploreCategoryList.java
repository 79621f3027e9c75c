/*
 * Shows one explore category as a two-column grid of Bucket cards and fetches further pages of
 * eight as the user scrolls down. The launching Intent supplies the first page as a serialized
 * list, plus a category number and a title. The scroll listener advances the shared startIndex
 * offset by eight and calls loadExploreItems. That method builds query parameters through
 * buildRequestParams, sends them with the session token and user id, and parses the JSON result
 * into Buckets for the adapter. isLoading and previousTotalItemCount gate the listener between
 * requests, and a failed request rolls startIndex back.
 */
package com.sybenor.bucketlist.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sybenor.bucketlist.R;
import com.sybenor.bucketlist.adapter.ExploreAdapter;
import com.sybenor.bucketlist.model.Bucket;
import com.sybenor.bucketlist.api.ApiClient;
import com.sybenor.bucketlist.customFonts.MyTextView_Roboto_Bold;
import com.sybenor.bucketlist.prefs.SessionPrefs;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExploreCategoryList extends AppCompatActivity {

    private Context context;
    RecyclerView recyclerView;
    private ArrayList<Bucket> exploreItems;
    ExploreAdapter adapter;
    /**
     * startIndex is the server offset (sent as st) of the last requested page. It stays 0 for the
     * page supplied by the Intent, so the first scroll request asks for st=8. categoryStatus comes
     * from the cat_status extra, defaults to 0, and picks the parameter set in buildRequestParams.
     */
    private int startIndex = 0, categoryStatus = 0;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisiblePosition;
    /**
     * Starts true so the listener's first downward pass only records the current item count in
     * previousTotalItemCount before any request can fire. It clears only when the adapter reports
     * more items than that recorded count.
     */
    private boolean isLoading = true;
    private int previousTotalItemCount = 0;
    private MyTextView_Roboto_Bold titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explore_category_list);
        context = ExploreCategoryList.this;

        recyclerView = findViewById(R.id.recyclerView);
        titleText = findViewById(R.id.title_text);

        findViewById(R.id.backBtn).setOnClickListener(view -> {
            ExploreCategoryList.this.finish();
        });

        // Two columns per row; setHasFixedSize tells RecyclerView that item changes don't alter
        // its own size.
        GridLayoutManager lLayout = new GridLayoutManager(context, 2);
        lLayout.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(lLayout);
        recyclerView.setHasFixedSize(true);
        // Replaced at once by the Intent extra below, which can be null.
        exploreItems = new ArrayList<>();

        Intent intent= getIntent();
        categoryStatus = intent.getIntExtra("cat_status",0);
        titleText.setText(intent.getStringExtra("cat_title"));
        // The caller supplies the first page. When it is missing or empty no adapter is created,
        // and pages parsed later in loadExploreItems are not displayed because onResponse only
        // updates an existing adapter.
        exploreItems = (ArrayList<Bucket>) intent.getSerializableExtra("exploreData");
        if (exploreItems != null && exploreItems.size() > 0) {
            adapter = new ExploreAdapter(exploreItems, context, ExploreCategoryList.this);
            recyclerView.setAdapter(adapter);
        }

        // Loads the next page of 8 items when scrolling down near the end of the list
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Read on every scroll event, but only downward movement (dy > 0) is acted on, so
                // scrolling up never triggers a load.
                visibleItemCount = lLayout.getChildCount();
                totalItemCount = lLayout.getItemCount();
                firstVisiblePosition = lLayout.findFirstVisibleItemPosition();

                if (dy > 0) {
                    // Example: with 8 items and previousTotalItemCount 0, this clears isLoading
                    // and records 8. After a request, loading reopens only once the count exceeds
                    // 8.
                    if (isLoading && (totalItemCount > previousTotalItemCount)) {
                        isLoading = false;
                        previousTotalItemCount = totalItemCount;
                    }

                    // Rearranged, this is total - visible - first <= 8: at most eight items remain
                    // below the ones on screen. Example: 16 items, 6 visible, first visible 4
                    // gives 16 - 6 = 10 <= 4 + 8, so the next page is requested.
                    if (!isLoading && (totalItemCount -
                            visibleItemCount) <= (firstVisiblePosition + 8)) {
                        // The offset advances before the call, matching the lt=8 page size sent by
                        // buildRequestParams.
                        startIndex = startIndex + 8;
                        loadExploreItems(startIndex, categoryStatus);
                        // Set after enqueuing so no further request fires until the item count
                        // grows or the request fails.
                        isLoading = true;
                    }
                }
            }
        });
    }


    /**
     * Requests one page at startIndex for the given category. On a successful response with a
     * result array, it turns each element into a Bucket and hands the resulting list to the
     * adapter. The parameters shadow the fields of the same names, and onFailure uses the
     * parameter to reset the field.
     */
    public void loadExploreItems(int startIndex, int categoryStatus){

        HashMap<String, String> map = buildRequestParams(categoryStatus, startIndex);

                // The access token and user id are read from SessionPrefs at call time; the user
                // id is also in the map as uid.
                Call<JsonObject> responseCall = ApiClient.getInstance(context).getApi().exploreCategory(
                        map,SessionPrefs.getAccessToken(context),SessionPrefs.getUserId(context));
                responseCall.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JsonObject jsonObject = response.body();

                        // A fresh list for each response, so exploreItems holds only the page just
                        // received, not the accumulated list.
                        exploreItems = new ArrayList<Bucket>();
                        if (response.isSuccessful()) {
                            // A successful response without a result array leaves the adapter
                            // untouched.
                            if (jsonObject.has("result") && jsonObject.get("result").isJsonArray()) {
                                JsonArray jsonArray = jsonObject.get("result").getAsJsonArray();

                                for (JsonElement userjsonElement : jsonArray) {
                                    JsonObject jsonObject1 = userjsonElement.getAsJsonObject();
                                    Bucket exploreModel = new Bucket();
                                    // Each element must carry these five keys. For a missing key,
                                    // get returns null and the chained getAsString call throws.
                                    exploreModel.setBucketId(jsonObject1.get("bkt_id").getAsString());
                                    exploreModel.setBucketName(jsonObject1.get("bkt_name").getAsString());
                                    exploreModel.setLinkUser(jsonObject1.get("link_user").getAsString());
                                    exploreModel.setBucketImage(jsonObject1.get("bkt_image").getAsString());
                                    exploreModel.setLikeCount(jsonObject1.get("likeCount").getAsString());

                                    // Up to three linked users fill the card's user slots, and the
                                    // flags mark which slots are filled. A two-entry array sets
                                    // user3Flag 0 and fills slots 2 and 1. A one-entry array fills
                                    // slot 1, sets user2Flag 0 and leaves user3Flag unset. An
                                    // empty array sets only user1Flag 0. Entries past the third
                                    // are ignored, and a user value that is not an array sets no
                                    // flag.
                                    if (jsonObject1.get("user").isJsonArray()) {
                                        JsonArray inner = jsonObject1.get("user").getAsJsonArray();

                                        if (inner.size() > 0) {

                                            if (inner.size() > 1) {

                                                if (inner.size() > 2) {
                                                    JsonObject userObject3 = inner.get(2).getAsJsonObject();
                                                    exploreModel.setUser3Image(userObject3.get("uimage").getAsString());
                                                    exploreModel.setUser3Name(userObject3.get("uname").getAsString());
                                                    exploreModel.setUser3Flag(1);

                                                } else {
                                                    exploreModel.setUser3Flag(0);
                                                }

                                                JsonObject userObject2 = inner.get(1).getAsJsonObject();
                                                exploreModel.setUser2Image(userObject2.get("uimage").getAsString());
                                                exploreModel.setUser2Name(userObject2.get("uname").getAsString());
                                                exploreModel.setUser2Flag(1);

                                            } else {
                                                exploreModel.setUser2Flag(0);
                                            }

                                            JsonObject userObject1 = inner.get(0).getAsJsonObject();
                                            exploreModel.setUser1Image(userObject1.get("uimage").getAsString());
                                            exploreModel.setUser1Name(userObject1.get("uname").getAsString());
                                            exploreModel.setUser1Flag(1);

                                        } else {
                                            exploreModel.setUser1Flag(0);
                                        }
                                    }

                                    exploreItems.add(exploreModel);
                                }

                                // setItems receives only this page's list.
                                if (adapter != null) {
                                    adapter.setItems(exploreItems);
                                }
                            }
                        } else {
                            // For a non-2xx status only the toast is shown; startIndex and
                            // isLoading keep the values the scroll listener set.
                            if (context != null) {
                                Toast.makeText(context,"Something went wrong with response.",Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        // Roll back to the previous offset so the same page is requested again.
                        ExploreCategoryList.this.startIndex = startIndex - 8;
                        // Lets the next downward scroll request the same page again without
                        // waiting for the item count to grow. Example: a failed request for st=16
                        // sets startIndex to 8, and the next trigger adds 8 to ask for 16 again.
                        isLoading = false;
                        if (context != null) {
                            // Both branches show the same text; only the duration differs, short
                            // for a timeout and long otherwise.
                            if(t instanceof SocketTimeoutException){
                                Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(context, "Something went wrong Or Internet Problem.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });

    }


    /**
     * Builds the form map for exploreCategory. Every branch sends the same keys: bids as the text
     * of an empty JSON array, lt 8 as the page size, st as the offset, and uid from SessionPrefs.
     * Status 0 sends all seven category ids joined by |@| with gridC 3 and gridW 1040. Statuses 1
     * to 7 each send one of those same seven ids with gridC 2 and gridW 414.
     */
    private HashMap<String, String> buildRequestParams(int catStatus, int startIndex){
        JsonArray jsonArray = new JsonArray();
        HashMap<String, String> map = new HashMap<>();

        if (catStatus ==0) {
            map.put("bids", String.valueOf(jsonArray));
            map.put("cids", "71495794562316|@|71495794562314|@|41495794562315|@|21495794562315|@|11495794562315|@|11495794562314|@|11495794562308");
            map.put("flag", "1");
            map.put("bMobile", "true");
            map.put("gridC", "3");
            map.put("gridW", "1040");
            map.put("isUFO", "");
            map.put("isutype", "");
            map.put("lt", "8");
            map.put("st", String.valueOf(startIndex));
            map.put("str", "");
            map.put("tids", "");
            map.put("uid", SessionPrefs.getUserId(context));
            map.put("utyp", "");
        } else if (catStatus ==1) {
            map.put("bids", String.valueOf(jsonArray));
            map.put("cids", "11495794562308");
            map.put("flag", "1");
            map.put("bMobile", "true");
            map.put("gridC", "2");
            map.put("gridW", "414");
            map.put("isUFO", "");
            map.put("isutype", "");
            map.put("lt", "8");
            map.put("st", String.valueOf(startIndex));
            map.put("str", "");
            map.put("tids", "");
            map.put("uid", SessionPrefs.getUserId(context));
            map.put("utyp", "");
        } else if (catStatus ==2) {
            map.put("bids", String.valueOf(jsonArray));
            map.put("cids", "71495794562314");
            map.put("flag", "1");
            map.put("bMobile", "true");
            map.put("gridC", "2");
            map.put("gridW", "414");
            map.put("isUFO", "");
            map.put("isutype", "");
            map.put("lt", "8");
            map.put("st", String.valueOf(startIndex));
            map.put("str", "");
            map.put("tids", "");
            map.put("uid", SessionPrefs.getUserId(context));
            map.put("utyp", "");
        } else if (catStatus ==3) {
            map.put("bids", String.valueOf(jsonArray));
            map.put("cids", "11495794562314");
            map.put("flag", "1");
            map.put("bMobile", "true");
            map.put("gridC", "2");
            map.put("gridW", "414");
            map.put("isUFO", "");
            map.put("isutype", "");
            map.put("lt", "8");
            map.put("st", String.valueOf(startIndex));
            map.put("str", "");
            map.put("tids", "");
            map.put("uid", SessionPrefs.getUserId(context));
            map.put("utyp", "");
        } else if (catStatus ==4) {
            map.put("bids", String.valueOf(jsonArray));
            map.put("cids", "41495794562315");
            map.put("flag", "1");
            map.put("bMobile", "true");
            map.put("gridC", "2");
            map.put("gridW", "414");
            map.put("isUFO", "");
            map.put("isutype", "");
            map.put("lt", "8");
            map.put("st", String.valueOf(startIndex));
            map.put("str", "");
            map.put("tids", "");
            map.put("uid", SessionPrefs.getUserId(context));
            map.put("utyp", "");
        } else if (catStatus ==5) {
            map.put("bids", String.valueOf(jsonArray));
            map.put("cids", "11495794562315");
            map.put("flag", "1");
            map.put("bMobile", "true");
            map.put("gridC", "2");
            map.put("gridW", "414");
            map.put("isUFO", "");
            map.put("isutype", "");
            map.put("lt", "8");
            map.put("st", String.valueOf(startIndex));
            map.put("str", "");
            map.put("tids", "");
            map.put("uid", SessionPrefs.getUserId(context));
            map.put("utyp", "");
        } else if (catStatus ==6) {
            map.put("bids", String.valueOf(jsonArray));
            map.put("cids", "21495794562315");
            map.put("flag", "1");
            map.put("bMobile", "true");
            map.put("gridC", "2");
            map.put("gridW", "414");
            map.put("isUFO", "");
            map.put("isutype", "");
            map.put("lt", "8");
            map.put("st", String.valueOf(startIndex));
            map.put("str", "");
            map.put("tids", "");
            map.put("uid", SessionPrefs.getUserId(context));
            map.put("utyp", "");
        } else if (catStatus ==7) {
            map.put("bids", String.valueOf(jsonArray));
            map.put("cids", "71495794562316");
            map.put("flag", "1");
            map.put("bMobile", "true");
            map.put("gridC", "2");
            map.put("gridW", "414");
            map.put("isUFO", "");
            map.put("isutype", "");
            map.put("lt", "8");
            map.put("st", String.valueOf(startIndex));
            map.put("str", "");
            map.put("tids", "");
            map.put("uid", SessionPrefs.getUserId(context));
            map.put("utyp", "");
        }
        // Any status outside 0 to 7 matches no branch, so an empty map is returned and still sent.
        return map;
    }
}
